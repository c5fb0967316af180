package ctrip.android.view.slideviewlib.model;

import android.graphics.Rect;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.List;

/** The answer to a challenge: value (the marked points in picture pixels) and inputTime (ms). */
public class VerifyMsgModel {
    public String value;
    public String inputTime;

    /**
     * The centre of each marked rectangle, scaled from view to picture pixels, as "x,y;x,y;...".
     */
    public String getValueStr(List<Rect> rectList, float scaleW, float scaleH) {
        StringBuilder sb = new StringBuilder();
        if (rectList == null) {
            return "";
        }
        for (Rect rect : rectList) {
            if (sb.length() > 0) {
                sb.append(';');
            }
            sb.append(Math.round(rect.centerX() * scaleW)).append(',').append(Math.round(rect.centerY() * scaleH));
        }
        return sb.toString();
    }

    public JSONObject toJSONObject() {
        JSONObject object = new JSONObject();
        try {
            object.put("value", value);
            object.put("inputTime", inputTime);
        } catch (JSONException ignored) {
        }
        return object;
    }
}
