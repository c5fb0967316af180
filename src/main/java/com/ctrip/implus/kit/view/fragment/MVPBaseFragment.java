package com.ctrip.implus.kit.view.fragment;

import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.ctrip.implus.kit.presenter.BasePresenter;

/** Kit page with a presenter: creates it, attaches this view and forwards the lifecycle to it. */
public abstract class MVPBaseFragment<P extends BasePresenter, V> extends BaseFragment {
    protected P mPresenter;
    /** This page as its view interface. */
    protected V mView;

    public abstract P createPresenter();

    /** The view the presenter talks to (this page). */
    @SuppressWarnings("unchecked")
    public V createView() {
        return (V) this;
    }

    private java.util.Map reSendCiteInfo;

    // Common view methods of the MVP contracts.
    public void showToast(String msg) {
        if (getContext() != null && msg != null) android.widget.Toast.makeText(getContext(), msg, android.widget.Toast.LENGTH_SHORT).show();
    }

    public void closeView() {
        dismissSelf();
    }

    public android.content.Context getAppContext() {
        return getContext() == null ? null : getContext().getApplicationContext();
    }

    /** Pages without an input bar return null. */
    public com.ctrip.implus.kit.view.widget.chatedittext.ChatInputBar getInputBar() {
        return null;
    }

    /** Quote info kept for re-sending a quoted message. */
    public void setReSendCiteInfo(java.util.Map info) {
        reSendCiteInfo = info;
    }

    public java.util.Map getReSendCiteInfo() {
        return reSendCiteInfo;
    }

    public void clearResendCiteInfo() {
        reSendCiteInfo = null;
    }

    /** Whether messages can be quoted here (chat pages override). */
    public boolean supportCite() {
        return false;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mView = createView();
        mPresenter = createPresenter();
        if (mPresenter != null) {
            mPresenter.attachView(mView);
            mPresenter.onCreate();
        }
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        if (mPresenter != null) mPresenter.onCreateView();
    }

    @Override
    public void onStart() {
        super.onStart();
        if (mPresenter != null) mPresenter.onStart();
    }

    @Override
    public void onResume() {
        super.onResume();
        if (mPresenter != null) mPresenter.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
        if (mPresenter != null) mPresenter.onPause();
    }

    @Override
    public void onStop() {
        super.onStop();
        if (mPresenter != null) mPresenter.onStop();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (mPresenter != null) mPresenter.onHiddenChanged(hidden);
    }

    @Override
    public void onDestroyView() {
        if (mPresenter != null) mPresenter.onDestroyView();
        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        if (mPresenter != null) mPresenter.onDestroy();
        super.onDestroy();
    }
}
