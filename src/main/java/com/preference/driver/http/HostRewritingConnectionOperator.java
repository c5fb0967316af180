package com.preference.driver.http;

import org.apache.http.HttpHost;
import org.apache.http.conn.OperatedClientConnection;
import org.apache.http.conn.scheme.SchemeRegistry;
import org.apache.http.impl.conn.DefaultClientConnectionOperator;
import org.apache.http.params.HttpParams;
import org.apache.http.protocol.HttpContext;

import java.io.IOException;
import java.net.InetAddress;

/**
 * Opens plain http connections to the HttpDNS address of the target host (the request keeps its
 * host name). The manager's dispatcher is read at connect time, since it is still null while the
 * manager's constructor creates this operator.
 */
final class HostRewritingConnectionOperator extends DefaultClientConnectionOperator {

    private final ClientConnManager manager;

    HostRewritingConnectionOperator(ClientConnManager manager, SchemeRegistry schemeregistry) {
        super(schemeregistry);
        this.manager = manager;
    }

    @Override
    public void openConnection(OperatedClientConnection conn, HttpHost target, InetAddress local,
            HttpContext context, HttpParams params) throws IOException {
        HttpClientFactory dispatcher = manager.dispatcher;
        String address = dispatcher == null ? null : dispatcher.resolve(target.getHostName());
        if (address != null && "http".equalsIgnoreCase(target.getSchemeName())) {
            target = new HttpHost(address, target.getPort(), target.getSchemeName());
        }
        super.openConnection(conn, target, local, context, params);
    }
}
