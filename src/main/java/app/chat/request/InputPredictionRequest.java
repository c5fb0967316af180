/*
 * Calls getInputPredictions and delivers the parsed list of predicted questions to the callback
 * off the UI thread.
 */
package app.chat.request;

import com.alibaba.fastjson.JSONObject;
import com.ctrip.implus.lib.callback.ResultCallBack;
import com.ctrip.implus.lib.model.InputPrediction;
import java.util.List;

import request.ApiRequest;

/**
 * Questions predicted from the text being typed.
 */
public class InputPredictionRequest extends ApiRequest<List<InputPrediction>> {

    @Override
    public String getMethodName() {
        return "getInputPredictions";
    }

    @Override
    public void onSuccess(JSONObject data) {
        // A null body or a missing "predictions" array gives an empty list, and null entries are
        // skipped.
        deliverOnBackground(ResultCallBack.StatusCode.SUCCESS, ResponseReader.readList(data, "predictions", InputPrediction.class));
    }
}
