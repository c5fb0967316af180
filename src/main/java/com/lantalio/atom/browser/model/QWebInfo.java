package com.lantalio.atom.browser.model;

/** The "qweb" part of a page's open parameters (a QWeb page; its patch does nothing). */
public class QWebInfo {
    public static final String TAG = "qweb";
    public String url;
}
