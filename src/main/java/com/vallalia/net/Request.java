package com.vallalia.net;

import android.os.Handler;

import com.vallalia.model.param.BaseParam;

/**
 * Builds a NetworkParam from a param, a service key and features, and hands it to NetworkManager.
 * The reply reaches the handler as a message (TaskStatus codes, obj = the NetworkParam).
 */
public final class Request {

    private Request() {
    }

    public enum RequestFeature {
        /** Shows a progress dialog while the request runs. */
        BLOCK,
        /** The user (or the screen closing) may cancel it. */
        CANCELABLE,
        /** Joins the queue behind the others (the default). */
        ADD_ONORDER,
        /** Cancels earlier requests of the same service first. */
        ADD_CANCELSAMET,
        /** Cancels every earlier cancelable request first. */
        ADD_CANCELPRE
    }

    /** A null param (a request without fields) is sent as an empty one. */
    public static NetworkParam getRequest(BaseParam param, IServiceMap key, RequestFeature... features) {
        NetworkParam np = new NetworkParam(param == null ? new BaseParam() : param, key);
        if (features != null) {
            for (RequestFeature feature : features) {
                switch (feature) {
                    case BLOCK:
                        np.block = true;
                        break;
                    case CANCELABLE:
                        np.cancelAble = true;
                        break;
                    default:
                        np.addType = feature;
                        break;
                }
            }
        }
        return np;
    }

    public static void startRequest(NetworkParam param, Handler handler) {
        NetworkManager.getInstance().addTask(param, handler);
    }

    public static NetworkParam startRequest(BaseParam param, IServiceMap key, Handler handler, RequestFeature... features) {
        return startRequest(param, null, key, handler, null, features);
    }

    public static NetworkParam startRequest(BaseParam param, IServiceMap key, Handler handler, String progressMessage,
            RequestFeature... features) {
        return startRequest(param, null, key, handler, progressMessage, features);
    }

    public static NetworkParam startRequest(BaseParam param, Object ext, IServiceMap key, Handler handler,
            RequestFeature... features) {
        return startRequest(param, ext, key, handler, null, features);
    }

    /** A null progressMessage keeps the key's own text. */
    public static NetworkParam startRequest(BaseParam param, Object ext, IServiceMap key, Handler handler,
            String progressMessage, RequestFeature... features) {
        NetworkParam np = getRequest(param, key, features);
        np.ext = (java.io.Serializable) ext;
        if (progressMessage != null) {
            np.progressMessage = progressMessage;
        }
        startRequest(np, handler);
        return np;
    }
}
