/*
 * A template base: onCallBack passes the data map and view unchanged to the abstract callBack that
 * subclasses implement.
 */
package com.vallalia.listener;

import android.view.View;

import java.util.HashMap;

public abstract class QOnCallBackListener {
    public void onCallBack(HashMap<String,Object> backData,View v) {
        this.callBack(backData,v);
    }
    protected abstract void callBack(HashMap<String, Object> backData,
                                     View v) ;


}
