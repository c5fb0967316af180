package ctrip.base.ui.sidetoolbox.data;

/** Result of one side toolbox request, delivered on the UI thread. */
public interface CTSideToolBoxCallback<T> {
    void onSuccess(T response);

    void onFail();
}
