/*
 * Collects fast-login options through a builder and turns them into a Bundle of extras. The
 * builder takes an activity or fragment host, a login type and a for-result flag, plus an optional
 * request code, redirect target and parameter JSON. Its constructors and setParamJsonStr write the
 * login type and the JSON into UCUtils storage at once. So those stored values change as soon as
 * the builder is set up, before build or startActivity runs. startActivity then puts the login
 * type, the JSON and a phone number under keys defined in UCUtils.
 */
package com.vallalia.utils.uc;

import android.os.Bundle;
import android.text.TextUtils;

import com.vallalia.utils.BaseActivity;
import com.vallalia.utils.BaseFragment;
import com.vallalia.utils.MainConstants;

public class UCFastLoginHelper {
    private final boolean isForReultOrNot;

    private final int requestCode;
    private final int notForResultForWhere;

    private final int loginT;

    private BaseActivity mActivity;

    private BaseFragment mFragment;

    private final String paramJsonStr;


    private UCFastLoginHelper(UCFastLoginHelperBuilder builder){
        if (builder.mActivity != null) {
            this.mActivity = builder.mActivity;
        }
        if (builder.mFragment != null) {
            this.mFragment = builder.mFragment;
        }
        this.loginT = builder.loginT;
        this.paramJsonStr = builder.paramJsonStr;
        this.isForReultOrNot = builder.isForReultOrNot;
        this.requestCode = builder.requestCode;
        this.notForResultForWhere = builder.notForResultForWhere;
    }

    public void startActivity() {
        // Passing an empty string means no REGISTER_PHONE entry is added to the bundle.
        startActivity("");
    }

    public void startActivity(String phoneNum) {
        Bundle bundle = new Bundle();
        bundle.putInt(UCUtils.FASTLOGIN_LOGINTYPE, this.loginT);

        // A null or empty JSON string is left out rather than stored as an empty extra.
        if (this.paramJsonStr != null && !"".equals(this.paramJsonStr)) {
            bundle.putString(UCUtils.JSONDATA, this.paramJsonStr);
        }
        if (!TextUtils.isEmpty(phoneNum)) {
            bundle.putString(UCUtils.REGISTER_PHONE, phoneNum);
        }
    }

    public static class UCFastLoginHelperBuilder {
        private BaseActivity mActivity;
        private BaseFragment mFragment;

        private final int loginT;

        private String paramJsonStr;

        private final boolean isForReultOrNot;

        private int requestCode;
        private int notForResultForWhere;

        public UCFastLoginHelperBuilder(BaseActivity mActivity, int loginT, boolean isForReultOrNot) {
            this.mActivity = mActivity;
            this.loginT = loginT;
            this.isForReultOrNot = isForReultOrNot;
            // Stored right away, so a later UCUtils.getLoginT call sees this type even if build is
            // never reached; the fragment constructor does the same.
            UCUtils.getInstance().saveLoginT(loginT);
        }

        public UCFastLoginHelperBuilder(BaseFragment mFragment, int loginT, boolean isForReultOrNot) {
            this.mFragment = mFragment;
            this.loginT = loginT;
            this.isForReultOrNot = isForReultOrNot;
            UCUtils.getInstance().saveLoginT(loginT);
        }

        public UCFastLoginHelperBuilder setParamJsonStr(String paramJsonStr) {
            this.paramJsonStr = paramJsonStr;
            // Goes through UCUtils.saveUCPramJsonStr, which stores an empty string for null or
            // empty input.
            UCUtils.getInstance().saveUCPramJsonStr(paramJsonStr);
            return this;
        }

        public UCFastLoginHelperBuilder setRequestCode(MainConstants.RequestCode requestCode) {
            // Same effect as the int overload, using the enum's getCode value; a request code that
            // is never set stays 0.
            this.requestCode = requestCode.getCode();
            return this;
        }

        public UCFastLoginHelperBuilder setRequestCode(int requestCode) {
            this.requestCode = requestCode;
            return this;
        }

        public UCFastLoginHelperBuilder setNotForResultForWhere(int notForResultForWhere) {
            this.notForResultForWhere = notForResultForWhere;
            return this;
        }

        public UCFastLoginHelper build() {
            return new UCFastLoginHelper(this);
        }
    }

}
