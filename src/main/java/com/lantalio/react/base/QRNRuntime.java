/*
 * Holds the process's one QRNConfigure in a volatile field, so a value set on one thread is seen
 * by others; it reads null until set.
 */
package com.lantalio.react.base;

/** Holds the QRNConfigure that ReactSdk.init was given. */
public class QRNRuntime {
    private static final QRNRuntime INSTANCE = new QRNRuntime();
    private volatile QRNConfigure configure;

    public static QRNRuntime getInstance() {
        return INSTANCE;
    }

    public QRNConfigure getQRNConfigure() {
        return configure;
    }

    public void setQRNConfigure(QRNConfigure configure) {
        this.configure = configure;
    }
}
