package com.lantalio.react.env;

/** The ids and environment the host app gives the RN side. */
public interface IEnv {
    String getPid();

    String getVid();

    String getUid();

    String getUUid();

    String getGid();

    String getCid();

    String getMac();

    String getSid();

    String getScheme();

    EnvType getType();

    String getUserId();
}
