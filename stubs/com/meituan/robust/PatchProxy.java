// Stand-in for Meituan Robust (hot-patch SDK). No patch is ever loaded, so every call is
// answered "not supported" and each method runs its own body.
package com.meituan.robust;

public class PatchProxy {
    public static PatchProxyResult proxy(Object[] args, Object thiz, ChangeQuickRedirect redirect,
                                         boolean isStatic, int methodNumber, Class[] paramTypes) {
        return new PatchProxyResult();
    }

    public static PatchProxyResult proxy(Object[] args, Object thiz, ChangeQuickRedirect redirect,
                                         boolean isStatic, int methodNumber, Class[] paramTypes, Class returnType) {
        return proxy(args, thiz, redirect, isStatic, methodNumber, paramTypes);
    }
}
