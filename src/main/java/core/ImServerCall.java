/*
 * Builds and runs a one-off ApiRequest for a named IM server method. send wraps the method name,
 * the parameter map and an optional callback. On success it passes a SUCCESS status and the
 * reader's result to deliverOnUiThread; without a reader that result is null. params builds the
 * map that send takes.
 */
package core;

import com.alibaba.fastjson.JSONObject;
import com.ctrip.implus.lib.callback.ResultCallBack;

import java.util.HashMap;
import java.util.Map;

import request.ApiRequest;

/** One call of the IM server by method name: the answer is read by the given reader. */
final class ImServerCall {
    interface Reader<T> {
        T read(JSONObject data);
    }

    private ImServerCall() {
    }

    @SuppressWarnings("unchecked")
    static <T> void send(final String method, Map<String, Object> params, final Reader<T> reader, ResultCallBack<?> callBack) {
        ApiRequest<T> request = new ApiRequest<T>() {
            @Override
            public String getMethodName() {
                return method;
            }

            @Override
            public void onSuccess(JSONObject data) {
                deliverOnUiThread(ResultCallBack.StatusCode.SUCCESS, reader == null ? null : reader.read(data));
            }
        };
        request.setParams(params);
        if (callBack != null) {
            // The unchecked cast assumes the callback's type argument matches the reader's result
            // type; a mismatch fails later, where the result is used, not here.
            request.setCallBack((ResultCallBack<T>) callBack);
        }
        request.execute();
    }

    /** Key/value pairs; null values are left out. */
    static Map<String, Object> params(Object... keyValues) {
        Map<String, Object> map = new HashMap<>();
        // Walks key/value pairs; with an odd count the trailing key is dropped, so params("a", 1,
        // "b", null, "c") gives {a=1}.
        for (int i = 0; i + 1 < keyValues.length; i += 2) {
            if (keyValues[i + 1] != null) {
                // A key that is not a String throws ClassCastException.
                map.put((String) keyValues[i], keyValues[i + 1]);
            }
        }
        return map;
    }
}
