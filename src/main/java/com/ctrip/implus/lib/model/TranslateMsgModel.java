/*
 * Converts to and from fastjson text. serialTranslateMsg maps null to null, and obtainTranslateMsg
 * returns null for any input that fails to parse.
 */
package com.ctrip.implus.lib.model;

import com.alibaba.fastjson.JSON;

/** Translation state of a message (the kit's model) plus the target language; stored as JSON. */
public class TranslateMsgModel extends com.ctrip.implus.kit.model.TranslateMsgModel {
    private String translateLang;
    /**
     * A plain boolean that defaults to false until set.
     */
    private boolean sameWithOrigin;

    public static String serialTranslateMsg(TranslateMsgModel model) {
        return model == null ? null : JSON.toJSONString(model);
    }

    public static TranslateMsgModel obtainTranslateMsg(String json) {
        try {
            // Any exception thrown by the parser, including one from malformed text, becomes a
            // null result, so callers cannot tell a failed parse apart from null input.
            return JSON.parseObject(json, TranslateMsgModel.class);
        } catch (Exception e) {
            return null;
        }
    }

    public String getTranslateLang() { return translateLang; }
    public void setTranslateLang(String v) { translateLang = v; }
    public boolean isSameWithOrigin() { return sameWithOrigin; }
    public void setSameWithOrigin(boolean v) { sameWithOrigin = v; }
}
