/*
 * Turns a fastjson message into a question/answer model by reading its "ext" payload. It reads
 * "ext" twice: once bound to QAMsgModel for the question list and suggest flag, and once as a raw
 * object for the resource, disclaimer and optional "decorates" array. The "decorates" array is
 * re-parsed with org.json and turned into rich-text answer parts. Null input yields null, and any
 * missing piece leaves its field at the default.
 */
package com.ctrip.implus.kit.model;

import android.text.SpannableStringBuilder;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.ctrip.implus.lib.model.QAMsgModel;
import com.ctrip.implus.lib.model.QuestionItemModel;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;

public class QAMessageModel {

    public ChatQAResource resource;
    public List<QuestionItemModel> qaList;
    public SpannableStringBuilder anserSpan;
    public int switchHuman;
    public List<RichTextMsgModel.Answer> answerList;
    public String qaTitle;
    public String disclaimer;
    public static QAMessageModel parseJson(JSONObject jsonObject){
        if(jsonObject == null)
            return null;
        QAMessageModel message = new QAMessageModel();
        // Binds "ext" to QAMsgModel, which supplies the structured question list and the suggest
        // value.
        QAMsgModel qaExt = jsonObject.getObject("ext", QAMsgModel.class);
        if(qaExt!=null){
            if(qaExt.getQuestion() != null) {
                message.qaList = qaExt.getQuestion().getQuestionList();
                // When there is no structured list, items are built from the plain question
                // strings, and guids are paired with them by index.
                if(message.qaList == null || message.qaList.size() == 0){
                    if(message.qaList == null)
                        message.qaList = new ArrayList<>();
                    // Fall back to the plain question strings and their guids
                    if (qaExt.getQuestion().getQuestions()!=null && qaExt.getQuestion().getQuestions().size() > 0) {
                        for (int i = 0; i < qaExt.getQuestion().getQuestions().size(); i++) {
                            QuestionItemModel questionItemModel = new QuestionItemModel();
                            questionItemModel.setQuestionStr(qaExt.getQuestion().getQuestions().get(i));
                            // Guids can be fewer than questions; for ["A","B"] with guids ["g1"],
                            // A gets g1 and B gets no guid.
                            if(qaExt.getQuestion().getqGuids()!=null && qaExt.getQuestion().getqGuids().size() > i)
                                questionItemModel.setRelationGuid(qaExt.getQuestion().getqGuids().get(i));
                            message.qaList.add(questionItemModel);
                        }
                    }
                }
            }

            message.switchHuman = qaExt.getSuggest();
        }
        // Reads "ext" again as a raw object so keys that the bound model does not carry can be
        // read.
        JSONObject extJson = jsonObject.getJSONObject("ext");
        if(extJson == null)
            return message;
        try{
            // "resource" holds a JSON string; if parsing fails, resource stays null and is passed
            // on as null to QADecorate.parseJson.
            message.resource = JSON.parseObject(extJson.getString("resource"), ChatQAResource.class);
        }catch (Exception e){
            e.printStackTrace();
        }
        try{
            message.disclaimer = extJson.getString("disclaimer");
        }catch (Exception e){}
        if (!extJson.containsKey("decorates"))
            return message;
        // QADecorate.parseJson takes an org.json array, so "ext" is serialised and re-parsed here.
        String json = extJson.toJSONString();
        JSONArray jsonArray = null;
        try {
            org.json.JSONObject object = new org.json.JSONObject(json);
            jsonArray = object.getJSONArray("decorates");
        } catch (JSONException e) {
            e.printStackTrace();
            return message;
        }
        List<QADecorate> decorateList =  QADecorate.parseJson(null, jsonArray, message.resource).decorates;
        // answerList stays null when the decorate list is null or empty.
        message.answerList = RichTextMsgModel.parseRichText(decorateList);

            return message;
    }

}
