/*
 * Turns a list of QADecorate sections into Answer parts for display. A markdown section keeps its
 * raw text. Every other section gets a SpannableString of its text with a base text appearance,
 * either dark or white. parseAnswer then walks that section's decorate tree, moving a character
 * cursor through the text and putting clickable or highlight-color spans on consecutive ranges. A
 * tap on a clickable span is routed by clickType to the in-app URL opener, an email chooser or a
 * telephone dialog.
 */
package com.ctrip.implus.kit.model;

import android.common.lib.logcat.L;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.net.Uri;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.text.style.TextAppearanceSpan;
import android.view.View;

import com.ctrip.implus.kit.manager.ChatPageConfig;
import com.ctrip.implus.kit.utils.URLUtils;
import com.ctrip.implus.kit.view.widget.RichTextClickableSpan;
import com.ctrip.implus.lib.utils.ContextHolder;
import com.ctrip.implus.lib.utils.StringUtils;

import res.DimenRes2;
import java.util.ArrayList;
import java.util.List;

public class RichTextMsgModel {

    /**
     * One display part: partAnswer is set for styled sections, originAnswerString for markdown,
     * and imgUrl when an image decorate is met.
     */
    public static class Answer{
        public Spannable partAnswer;
        public String imgUrl;
        public String originAnswerString;
        public IMAISectionType type = IMAISectionType.TEXT;
        public int partIndex;

        /**
         * Cursor into partAnswer that counts the characters consumed so far; each leaf decorate
         * adds its text length to it.
         */
        private int spannableIndex;
    }

    public static List<Answer> parseRichText(List<QADecorate> decorateList){
        return parseRichText(decorateList, false);
    }

    /**
     * Returns null, not an empty list, for a null or empty input.
     */
    public static List<Answer> parseRichText(List<QADecorate> decorateList, boolean isWhiteText){
        if(decorateList == null || decorateList.size() == 0)
            return null;
        List<Answer> answerList = new ArrayList<>();
        for(int i = 0; i < decorateList.size(); ++i){
            QADecorate decorate = decorateList.get(i);
            Answer answer = new Answer();
            answer.partIndex = i;
            answer.type = decorate.dcType;
            if (answer.type == IMAISectionType.MARKDOWN) {
                answer.originAnswerString = decorate.text;
                answerList.add(answer);
            } else {
                // The section's text must hold its children's texts in order, because spans are
                // placed by running length; for "Call 123 now" with children "Call ", "123"
                // (clickable) and " now", the cursor goes 0→5, the span covers 5..8, and the
                // cursor then moves to 8 and to 12.
                answer.partAnswer = new SpannableString(decorate.text);
                // Uses ARGB hex for Color.parseColor: opaque dark gray by default, opaque white
                // for white text.
                String textColor = "#FF333333";
                if (isWhiteText) {
                    textColor = "#FFFFFFFF";
                }
                // A failure here only drops the base styling; the section is still walked and
                // added.
                try {
                    ColorStateList colorStateList = ColorStateList.valueOf(Color.parseColor(textColor));

                    Context context = ContextHolder.getContext();
                    int textSize = context.getResources().getDimensionPixelSize(DimenRes2.implus_message_text_size);
                    TextAppearanceSpan textAppearanceSpan = new TextAppearanceSpan("default", 0, textSize,
                            colorStateList, null);
                    answer.partAnswer.setSpan(textAppearanceSpan, 0, answer.partAnswer.toString().length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                } catch (Exception e) {
                    e.printStackTrace();
                }

                parseAnswer(answer, decorate, isWhiteText);
                answerList.add(answer);
            }
        }
        for(Answer answer : answerList){
            // Answer does not override equals, so indexOf finds each part by identity.
            answer.partIndex = answerList.indexOf(answer);
        }
        return answerList;
    }

    private static void parseAnswer(Answer answer, QADecorate decorate) {
        parseAnswer(answer, decorate, false);
    }

    private static void parseAnswer(Answer answer, QADecorate decorate, boolean isWhiteText){
        if(decorate == null || answer == null)
            return;
        // Image decorates record only their URL; they get no span and do not move the cursor.
        if(StringUtils.isEquals(decorate.tag,"img")){
            answer.imgUrl = decorate.clickUrl;
            return;
        }
        if (answer.partAnswer == null){
            answer.partAnswer = new SpannableString(decorate.text);
        }
        // Stop when this decorate's text would run past the end of the spannable
        if(answer.partAnswer.toString().length() < answer.spannableIndex + decorate.text.length()){
            // Returning here leaves the cursor where it was, so later siblings are checked from
            // the same position.
            return;
        }
        // 点击事件
        if(!TextUtils.isEmpty(decorate.clickUrl)){
            // clickType 1 opens the URL in the app, 2 composes an email and 3 makes a telephone
            // call; any other value makes the span do nothing when tapped.
            RichTextClickableSpan clickableSpan= new RichTextClickableSpan(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(decorate.clickType == 1) {  //内部跳转
                        // Uses the context from ContextHolder rather than the clicked view's
                        // context.
                        ChatPageConfig.getInstance().openUrl(ContextHolder.getContext(), decorate.clickUrl, null);
                        return;
                    }else if(decorate.clickType == 2){ // 邮件
                        makeEmail(v.getContext(), decorate.clickUrl);
                    }else if(decorate.clickType == 3){ // 电话
                         URLUtils.creatTelDialog(v.getContext(), decorate.clickUrl);
                    }
                    return;
                }
            }, isWhiteText);
            answer.partAnswer.setSpan(
                    clickableSpan,
                    answer.spannableIndex,
                    answer.spannableIndex+decorate.text.length(),
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            // The cursor moves past the linked text so the next sibling starts right after it.
            answer.spannableIndex+=decorate.text.length();
        }
        // 高亮颜色
        else if(!TextUtils.isEmpty(decorate.highLightColor)){
            try {
                // parseColor throws for an unknown color string; that is caught, and the cursor
                // still moves forward so later ranges stay aligned.
                int highLightcolor =  Color.parseColor(decorate.highLightColor);
                ForegroundColorSpan highLightColorSpan = new ForegroundColorSpan(highLightcolor);
                answer.partAnswer.setSpan(
                        highLightColorSpan,
                        answer.spannableIndex,
                        answer.spannableIndex+decorate.text.length(),
                        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            } catch (Exception e) {
                e.printStackTrace();
            }
            answer.spannableIndex+=decorate.text.length();

        }
        // 递归
        else if(decorate.decorates != null && decorate.decorates.size()>0){
            // A container moves the cursor only through its children, so its own text length is
            // never added on top.
            for (QADecorate decorate1: decorate.decorates) {
                // Nested decorates keep the caller's isWhiteText for their clickable spans.
                parseAnswer(answer, decorate1, isWhiteText);
            }
        }
        // 普通文本
        else{
            // Plain text uses up its range without a span, which keeps later spans in step.
            answer.spannableIndex+=decorate.text.length();
        }

    }

    private static void makeEmail(Context context, String email){
        // ACTION_SENDTO with a mailto URI, shown through a chooser, so only apps that handle that
        // scheme are offered; if no app handles it, the error is logged instead of crashing.
        Uri uri = Uri.parse("mailto:" + email);
        Intent intent = new Intent(Intent.ACTION_SENDTO);
        intent.setData(uri);

        try {
            context.startActivity(Intent.createChooser(intent, "留言"));
        } catch (ActivityNotFoundException ex) {
            L.e("makeEmail exception:"+ex.getMessage());
        }
    }

}
