package com.lantalio.hy.res.model;

/** The app ids sent with every offline-package update request. */
public class CommonParam {
    public String pid;
    public String vid;
}
