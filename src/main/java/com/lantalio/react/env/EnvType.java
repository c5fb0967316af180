package com.lantalio.react.env;

/** Where RN bundles come from: the dev server, the beta server or the release packages. */
public enum EnvType {
    DEV, BETA, RELEASE
}
