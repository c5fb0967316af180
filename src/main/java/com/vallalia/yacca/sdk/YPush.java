/*
 * Serves as the app-facing entry point of the push SDK: a single instance turns each public call
 * into an Intent for the push service in the app's own package. Every request passes through
 * startService, which sends nothing while the Session reports push as switched off. Registration
 * carries the app key and package name from the Session; the other requests carry an operation
 * code and payload in a Bundle. Data calls go straight to the Session, and two nested interfaces
 * hold the action strings and extra keys the service reads.
 */
package com.vallalia.yacca.sdk;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.vallalia.yacca.sdk.kernel.IPush;
import com.vallalia.yacca.sdk.utils.RLog;

public class YPush implements IPush {

    private static YPush mYPush = null;

    /**
     * Created lazily; the first caller's context is kept, and the constructor creates or reuses
     * the Session singleton.
     */
    public static YPush get(Context context) {
        if (mYPush == null) {
            mYPush = new YPush(context);
        }
        return mYPush;
    }

    private Session mSession = null;
    private Context mContext = null;

    private YPush(Context context) {
        this.mContext = context;
        this.mSession = Session.getInstance(context);
    }

    /**
     * 发送注册请求，携带AppKey与PackageName
     */
    @Override
    public void init() {
        startService(Action.REGISTER, null, true);
    }

    private void startService(String tag, Bundle bundle) {
        startService(tag, bundle, false);
    }

    /**
     * When isSign is true, the intent also carries the app key and package name from the Session.
     * Extras from the bundle are added afterwards, so a bundle entry with the same key replaces
     * them.
     */
    private void startService(String tag, Bundle bundle, boolean isSign) {
        if (!mSession.isOpenPush()) {
            RLog.D.p("the push has been stop...");
            return;
        }
        Intent intent = new Intent(tag).setPackage(mContext.getPackageName());
        if (isSign) {
            intent.putExtra(Key.APPKEY, mSession.getAppKey());
            intent.putExtra(Key.PACKAGENAME, mSession.getPackageName());
        }
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        mContext.startService(intent);
    }

    /**
     * 设置调试模式，并将变化通知推送服务
     */
    @Override
    public void setDebugMode(boolean isDebug) {
        // Only a real change is sent to the service, so repeated calls with the same value send
        // nothing.
        if (RLog.isDebugMode != isDebug) {
            RLog.isDebugMode = isDebug;
            Bundle bundle = new Bundle();
            bundle.putInt(Key.TAG_OPERATE, 10001);
            bundle.putBoolean(Key.DATA, isDebug);
            startService(Action.DISTRIBUTE_YACCA_MSG, bundle);
        }
    }

    public void publish(byte[] ctKey, byte[] content) {
        // The byte key travels under the APPKEY extra and the content under DATA, next to the
        // operation code.
        Bundle bundle = new Bundle();
        bundle.putInt(Key.TAG_OPERATE, 20014);
        bundle.putByteArray(Key.APPKEY, ctKey);
        bundle.putByteArray(Key.DATA, content);
        startService(Action.DISTRIBUTE_YACCA_MSG, bundle);
    }

    public void joinAgent(byte[] datatoken) {
        Bundle bundle = new Bundle();
        bundle.putInt(Key.TAG_OPERATE, 20016);
        bundle.putByteArray(Key.DATA, datatoken);
        startService(Action.DISTRIBUTE_YACCA_MSG, bundle);
    }


    @Override
    public boolean setEnabled(boolean enable) {
        if (enable) {
            init();
        } else {
            // The sign-out is sent before the flag is stored, so it still passes the isOpenPush
            // check in startService when push was on.
            startService(Action.SIGN_OUT, null);
        }
        mSession.setEnable(enable);
        return false;
    }

    @Override
    public boolean updateData(String key, String data) {
        mSession.updateData(key, data);
        return true;
    }

    @Override
    public String getData(String key, String value) {
        return mSession.getData(key, value);
    }

    /**
     * 推送所传递信息的Tag标签
     * */
    public interface Action {

        /**
         * 注册app信息
         */
        final public String REGISTER = "register.qpush.appkey";
        /**
         * 登出（该应用将不在接受任何推送）
         */
        final public String SIGN_OUT = "sign.out.qpush.sdk";
        final public String ACTIVE = "activce.qpush.sdk";
        final public String DISCONN = "disconn.qpush.sdk";
        final public String OPERATE = "operate.qpush.sdk";
        /**
         * 事件分发
         */
        final public String DISTRIBUTE_YACCA_MSG = "distribute.qpush.sdk";
        final public String DISTRIBUTE_TOKEN = "distribute.qpush.token";
        final public String SEND_MSG = ".msg.qunar.push";

        final public String ALARM_ACTIVE = "alarm.active.qpush.sdk";
    }

    /**
     * 关于Push内部传递数据所使用的Key值
     *
     */
    public interface Key {

        /**
         * 操作标识
         */
        final public String TAG_OPERATE = "qpush.key.tag";

        /**
         * 应用为该推送系统所定义的唯一键
         */
        final public String APPKEY = "qpush.key.appkey";

        /**
         * 发送的原数据
         */
        final public String DATA = "qpush.key.data";
        final public String PACKAGENAME = "qpush.key.packagename";
        /**
         * Meta-data name that Session.initAppKey looks up in the manifest.
         */
        final public String MANIFEST_APPKEY = "QPUSH_APPKEY";
        final public String TAG_STR_ARRAY = "qpush.key.tag.str.array";

        final public String TOKEN = "qpush.key.data.token";

        final public String VIEW = "qpush.key.data.view";
    }
}
