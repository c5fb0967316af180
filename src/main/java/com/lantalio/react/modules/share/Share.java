/*
 * Performs the actual share actions behind the bridge module and reports each outcome to a
 * Callback as a string map. QQ, Weibo, SMS and email start system intents and report success as
 * soon as the activity launch returns. WeChat sharing goes through WeChatShare, and its callback
 * is also stored in cb so that getWeChatErrCode can report a result code that arrives later.
 * Failures carry a map with a desc text and a code taken from the constants below.
 */
package com.lantalio.react.modules.share;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import java.util.HashMap;
import java.util.Map;

public class Share {

    /**
     * Failure codes for setup problems, sent back as strings in the code field.
     */
    public static final int NOT_INSTALL_APP = -101;
    public static final int INVALID_ARGUMENT = -102;
    public static final int INVALID_SEN_MESS = -103;

    /**
     * WeChat result codes that getWeChatErrCode maps to success, cancel and failure. FAIL_SHARE is
     * also used when SMS or email fails to launch.
     */
    public static final int SUCCESS_SHARE = -401;
    public static final int CANCEL_SHARE = -301;
    public static final int FAIL_SHARE = -201;

    private String appid;

    /**
     * Callback of the latest timeline or wechatMessage call. The instance is shared, so a newer
     * call replaces it before an older result code is reported.
     */
    private WeChatShare.Callback cb;

    public String getAppid() {
        return appid;
    }

    protected void setAppid(String appid) {
        this.appid = appid;
    }

    public void timeline(Map<String, String> map, WeChatShare.Callback cb, Context context){
        this.cb = cb;
        // An empty app id or a null context fails with INVALID_ARGUMENT before any WeChat object
        // is built.
        if(TextUtils.isEmpty(this.getAppid()) || context == null){
            cb.fail(encapsulationErrorMess("分享参数错误，没有appid" + "$" + INVALID_ARGUMENT));
        }else {
            WeChatShare wxShare = new WeChatShareFactory(context,this.getAppid()).getInstance();
            // Timeline sharing needs WeChat installed and timeline support, while wechatMessage
            // below checks only that WeChat is installed.
            if (wxShare.hasInstallWeixin() && wxShare.isSupportTimeLine()) {
                // 1: 朋友圈
                wxShare.share(1, map, cb);
            } else {
                cb.fail(encapsulationErrorMess("没有安装微信" + "$" + NOT_INSTALL_APP));
            }
        }
    }

    public void wechatMessage(Map<String, String> map, WeChatShare.Callback cb, Context context){
        this.cb = cb;
        if(TextUtils.isEmpty(this.getAppid()) || context == null){
            cb.fail(encapsulationErrorMess("分享参数错误，没有appid" + "$" + INVALID_ARGUMENT));
        }else {
            WeChatShare wxShare = new WeChatShareFactory(context,this.getAppid()).getInstance();
            if (wxShare.hasInstallWeixin()) {
                // 0: 好友
                wxShare.share(0, map, cb);
            } else {
                cb.fail(encapsulationErrorMess("没有安装微信" + "$" + NOT_INSTALL_APP));
            }
        }
    }

    public void qqMessage(Map<String, String> map, Callback cb, Context context){
        if (map == null) {
            cb.fail(encapsulationErrorMess("分享参数错误，分享QQ好友没有数据" + "$" + INVALID_ARGUMENT));
            return;
        }
        // QQ counts as present only if its package and the JumpActivity class are found, and the
        // intent then targets that activity directly. Weibo below only limits the intent to its
        // package.
        if (AppInstallHelper.isInstalled(context,"com.tencent.mobileqq", "com.tencent.mobileqq.activity.JumpActivity")) {
            Intent intent = new Intent();
            intent.setClassName("com.tencent.mobileqq", "com.tencent.mobileqq.activity.JumpActivity");
            shareComment(intent, map, cb, context);
        }else {
            cb.fail(encapsulationErrorMess("您还没有安装QQ" + "$" + NOT_INSTALL_APP));
        }
    }

    public void weibo(Map<String, String> map, Callback cb, Context context){
        if (map == null){
            cb.fail(encapsulationErrorMess("分享参数错误，分享微博没有数据" + "$" + INVALID_ARGUMENT));
            return;
        }
        if(AppInstallHelper.isInstalled(context,"com.sina.weibo", "com.sina.weibo.EditActivity")){
            Intent intent = new Intent();
            intent.setPackage("com.sina.weibo");
            shareComment(intent, map, cb, context);
        }else{
            cb.fail(encapsulationErrorMess("您还没有安装weibo" + "$" + NOT_INSTALL_APP));
        }
    }

    public void sms(Map<String, String> map, Callback cb, Context context, StringBuffer content){
        Uri smsToUri = Uri.parse("smsto:");
        Intent intent = new Intent(Intent.ACTION_VIEW, smsToUri);
        if(content != null)
            intent.putExtra("sms_body", content.toString());
        intent.setType("vnd.android-dir/mms-sms");
        try {
            // startActivity throws when no app handles the intent, and that is turned into a
            // FAIL_SHARE failure. Success means only that the SMS app was opened.
            context.startActivity(intent);
            cb.success(new HashMap<String, String>());
        } catch (Exception e){
            cb.fail(encapsulationErrorMess("短信分享失败，没有找到短信软件" + "$" + FAIL_SHARE));
        }
    }

    public void email(Map<String, String> map, Callback cb, Context context){
        Intent intent = new Intent(Intent.ACTION_SENDTO);
        intent.setData(Uri.parse("mailto:"));
        // Only title and desc are passed on, as subject and body; the mailto URI carries no
        // address.
        if(map.containsKey("title")){
            intent.putExtra(Intent.EXTRA_SUBJECT, map.get("title"));
        }
        if(map.containsKey("desc")){
            intent.putExtra(Intent.EXTRA_TEXT, map.get("desc"));
        }
        try {
            context.startActivity(Intent.createChooser(intent, "请选择邮件发送内容"));
            cb.success(new HashMap<String, String>());
        } catch (Exception e){
            cb.fail(encapsulationErrorMess("邮件分享失败，没有找到邮件软件" + "$" + FAIL_SHARE));
        }
    }

    private void shareComment(Intent intent, Map<String, String> map, Callback cb, Context context){
        intent.setType("text/*");
        intent.setAction(Intent.ACTION_SEND);
        if(map.containsKey("title")){
            intent.putExtra(Intent.EXTRA_TITLE, map.get("title"));
        }
        // Text is added only when both desc and link exist, joined as desc, a space, a comma and
        // link. For example, desc "Hi" and link "L" give "Hi ,L".
        if(map.containsKey("desc") && map.containsKey("link")){
            intent.putExtra(Intent.EXTRA_TEXT, map.get("desc") + " ," + map.get("link"));
        }
        context.startActivity(Intent.createChooser(intent,"分享"));
        cb.success(new HashMap<String, String>());
    }

    /**
     * Splits a message at its first '$': the left part becomes desc and the rest becomes code. So
     * "No app$-101" yields desc "No app" and code "-101". An empty message yields null, which is
     * what getWeChatErrCode passes on success.
     */
    private Map<String, String> encapsulationErrorMess(String errorMess){
        Map<String, String> errorMap = null;
        if (!TextUtils.isEmpty(errorMess)){
            int index = errorMess.indexOf("$");
            errorMap = new HashMap<String, String>();
            errorMap.put("desc", errorMess.substring(0, index));
            errorMap.put("code", errorMess.substring(index + 1));
            return errorMap;
        }else {
            return errorMap;
        }
    }

    /**
     * Only SUCCESS_SHARE, CANCEL_SHARE and FAIL_SHARE are handled. Each reports to the stored callback once
     * and then clears it. Other codes leave the callback in place.
     */
    protected void getWeChatErrCode(int errCode){
        switch (errCode) {
            case SUCCESS_SHARE:
                if (cb != null)
                    cb.success(encapsulationErrorMess(""));
                cb = null;
                break;
            case CANCEL_SHARE:
                if (cb != null)
                    cb.fail(encapsulationErrorMess("微信分享取消" + "$" + errCode));
                cb = null;
                break;
            case FAIL_SHARE:
                if (cb != null)
                    cb.fail(encapsulationErrorMess("微信分享失败" + "$" + errCode));
                cb = null;
                break;
        }
    }

    /**
     * 自定义接口
     */
    public interface Callback {

        void success(Map<String, String> errorMap);

        void fail(Map<String, String> errorMap);

    }
}
