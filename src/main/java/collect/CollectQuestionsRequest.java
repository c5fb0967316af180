package collect;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.ctrip.implus.lib.callback.ResultCallBack;

import java.util.ArrayList;
import java.util.List;

import request.ApiRequest;

/**
 * Questions the agent can send to collect the customer's demand, for the conversation given by
 * the "bizType", "gid" and "category" params. The reply's "questions" array becomes the list; a
 * reply without it gives an empty list.
 */
public class CollectQuestionsRequest extends ApiRequest<List<CollectQuestionModel>> {
    @Override
    public String getMethodName() {
        return "getCollectQuestions";
    }

    @Override
    public void onSuccess(JSONObject data) {
        List<CollectQuestionModel> questions = new ArrayList<>();
        JSONArray array = data.getJSONArray("questions");
        if (array != null) {
            for (int i = 0; i < array.size(); i++) {
                JSONObject item = array.getJSONObject(i);
                if (item == null) {
                    continue;
                }
                CollectQuestionModel model = new CollectQuestionModel();
                model.setTitle(item.getString("title"));
                model.setMessageBody(item.getString("messageBody"));
                questions.add(model);
            }
        }
        deliverOnUiThread(ResultCallBack.StatusCode.SUCCESS, questions);
    }
}
