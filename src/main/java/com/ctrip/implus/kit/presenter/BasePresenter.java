package com.ctrip.implus.kit.presenter;

/**
 * Presenter of an MVP page. The hosting MVPBaseFragment attaches its view and forwards its
 * lifecycle; the defaults do nothing.
 */
public interface BasePresenter {
    void attachView(Object view);

    Object getView();

    default void onCreate() {
    }

    default void onCreateView() {
    }

    default void onStart() {
    }

    default void onResume() {
    }

    default void onPause() {
    }

    default void onStop() {
    }

    default void onDestroyView() {
    }

    default void onDestroy() {
    }

    default void onHiddenChanged(boolean hidden) {
    }
}
