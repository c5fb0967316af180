package com.ctrip.implus.kit.presenter;

/** Presenter base holding the attached view; the page lifecycle needs no work by default. */
public abstract class LifecyclePresenter<V> implements BasePresenter {
    protected V view;

    @SuppressWarnings("unchecked")
    @Override
    public void attachView(Object v) {
        view = (V) v;
    }

    public void onCreate() {
    }

    public void onCreateView() {
    }

    public void onStart() {
    }

    public void onResume() {
    }

    public void onPause() {
    }

    public void onStop() {
    }

    public void onDestroyView() {
    }

    public void onDestroy() {
        view = null;
    }

    public void onHiddenChanged(boolean hidden) {
    }
}
