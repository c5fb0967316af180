/*
 * Thread-safe Apache connection manager that keeps its HttpClientFactory and replaces the default
 * connection operator with HostRewritingConnectionOperator.
 */
package com.preference.driver.http;

import org.apache.http.conn.ClientConnectionOperator;
import org.apache.http.conn.scheme.SchemeRegistry;
import org.apache.http.impl.conn.tsccm.ThreadSafeClientConnManager;
import org.apache.http.params.HttpParams;

final class ClientConnManager extends ThreadSafeClientConnManager {

    final HttpClientFactory dispatcher;

    ClientConnManager(HttpClientFactory httpClientFactory, HttpParams httpparams, SchemeRegistry schemeregistry) {
        super(httpparams, schemeregistry);
        dispatcher = httpClientFactory;
    }

    /**
     * The superclass constructor calls this before dispatcher is assigned, so the operator must
     * not read dispatcher while it is being built.
     */
    protected final ClientConnectionOperator createConnectionOperator(SchemeRegistry schemeregistry) {
        return new HostRewritingConnectionOperator(this, schemeregistry);
    }
}
