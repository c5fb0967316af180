package com.vallalia.net;

import android.content.DialogInterface;
import android.view.WindowManager;

/** What a screen hears about its requests, as BaseActivity and BaseFragment dispatch them. */
public interface NetworkListener {

    void onMsgSearchComplete(NetworkParam param);

    void onCacheHit(NetworkParam param);

    void onNetStart(NetworkParam param) throws WindowManager.BadTokenException;

    void onNetEnd(NetworkParam param);

    void onNetError(NetworkParam param, int errType);

    void onNetCancel();

    void onShowProgress(NetworkParam param);

    void onCloseProgress(NetworkParam param);
}
