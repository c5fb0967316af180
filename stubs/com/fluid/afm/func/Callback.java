// Stand-in for the fluid AFM asynchronous result callback.
package com.fluid.afm.func;

public interface Callback<T> {
    void onSuccess(T result);

    void onFail();
}
