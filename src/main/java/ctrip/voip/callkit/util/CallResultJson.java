/*
 * Turns PSTN and VoIP call results into small JSON strings tagged with a callType, and returns
 * null for a null result.
 */
package ctrip.voip.callkit.util;

import ctrip.voip.callkit.result.PSTNCallResult;
import ctrip.voip.callkit.result.VoipCallResult;

import org.json.JSONException;
import org.json.JSONObject;

public class CallResultJson {
    public static String toPstnJson(PSTNCallResult result) {
        if (result == null) {
            return null;
        }
        JSONObject json = new JSONObject();
        try {
            json.put("callType", "PSTN");
            // JSONObject.put with a null value removes the key, so a null message leaves
            // errorMessage out, for example {"callType":"PSTN"}.
            json.put("errorMessage", result.message);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return json.toString();
    }

    public static String toVoipJson(String callId, VoipCallResult result) {
        if (result == null) {
            return null;
        }
        JSONObject json = new JSONObject();
        try {
            // A null callId is left out in the same way.
            json.put("callId", callId);
            json.put("callType", "VOIP");
            json.put("errorMessage", result.message);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return json.toString();
    }
}
