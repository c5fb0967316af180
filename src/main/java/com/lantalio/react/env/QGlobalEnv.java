/*
 * Holds one process-wide pair of the Application and an IEnv provider, and answers environment
 * questions by delegating to that provider on every call. init must run before any getter, since
 * the getters dereference these fields directly. The ids and the environment type are not cached,
 * so each call reflects what the IEnv returns at that moment.
 */
package com.lantalio.react.env;

import android.app.Application;
import android.content.Context;

public class QGlobalEnv {
    /**
     * Created eagerly when the class loads, so getInstance never returns null.
     */
    private static QGlobalEnv qGlobalEnv = new QGlobalEnv();

    private Application mApplication;
    /**
     * Volatile, so an IEnv installed by init on one thread is visible to getters on other threads.
     */
    private volatile IEnv mEnvInterface;

    public static QGlobalEnv getInstance() {
        return qGlobalEnv;
    }

    /**
     * Maps the legacy QEnvironment one to one onto EnvType, for example BETA to EnvType.BETA; a
     * null argument makes the switch throw a NullPointerException.
     */
    public static EnvType convertEnvType(QEnvironment oldEnvType) {
        EnvType envType;
        switch (oldEnvType) {
            case DEV:
                envType = EnvType.DEV;
                break;
            case BETA:
                envType = EnvType.BETA;
                break;
            case RELEASE:
                envType = EnvType.RELEASE;
                break;
            default:
                throw new IllegalStateException("Can't convert old env type!");
        }

        return envType;
    }

    public void init(Application appContext, IEnv envInterface) {
        this.mApplication = appContext;
        this.mEnvInterface = envInterface;
    }

    public Application getApplication() {
        return mApplication;
    }

    public Context getContext() {
        return mApplication.getBaseContext();
    }

    public String getPid() {
        return mEnvInterface.getPid();
    }

    public String getVid() {
        return mEnvInterface.getVid();
    }

    public String getUid() {
        return mEnvInterface.getUid();
    }

    public String getUUid() {
        return mEnvInterface.getUUid();
    }

    public String getGid() {
        return mEnvInterface.getGid();
    }

    public String getCid() {
        return mEnvInterface.getCid();
    }

    public String getMac() {
        return mEnvInterface.getMac();
    }

    public String getSid() {
        return mEnvInterface.getSid();
    }

    public String getUserId() {
        return mEnvInterface.getUserId();
    }

    public String getScheme() {
        return mEnvInterface.getScheme();
    }

    /**
     * Each isX check calls getType again instead of using a stored value.
     */
    public boolean isRelease() {
        return mEnvInterface.getType() == EnvType.RELEASE;
    }

    public boolean isBeta() {
        return mEnvInterface.getType() == EnvType.BETA;
    }

    public boolean isDev() {
        return mEnvInterface.getType() == EnvType.DEV;
    }

    /**
     * True for both DEV and BETA, because it is only the negation of isRelease.
     */
    public boolean isNativeDebug() {
        return !isRelease();
    }

    public EnvType getEnvType() {
        return mEnvInterface.getType();
    }

    public enum QEnvironment {
        DEV, BETA, RELEASE
    }
}
