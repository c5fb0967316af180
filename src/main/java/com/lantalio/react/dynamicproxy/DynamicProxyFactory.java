/*
 * Creates a java.lang.reflect.Proxy for an interface annotated with DynamicProxySupport and
 * forwards each call, matched by method name and parameter types, to the class named in that
 * annotation. produce first resolves the target class by name and returns null if the annotation
 * is absent or the class cannot be loaded. It then may obtain a target instance by calling the
 * static target-class method that matches the interface method marked DPTargetObjectGetFrom,
 * passing produce's varargs. Lookup failures are logged and swallowed, so the handler can end up
 * holding a null target, which only static target methods can serve.
 */
package com.lantalio.react.dynamicproxy;

import android.text.TextUtils;

import com.cyvabex.core.log.Timber;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.lang.reflect.Proxy;
import java.util.Locale;

public class DynamicProxyFactory {

    public static <T> T produce(Class<T> dpSupportCls, Object... args) {
        Object targetObj = null;

        // Null here means the interface has no DynamicProxySupport annotation or its class name
        // could not be resolved, and produce then returns null instead of a proxy.
        Class targetCls = tryGetTargetClass(dpSupportCls);
        if (targetCls != null) {
            targetObj = tryGetTargetObject(targetCls, dpSupportCls, args);

            // The proxy implements only dpSupportCls, so that type must be an interface, as
            // Proxy.newProxyInstance requires; it is loaded through the interface's own class
            // loader.
            T dpObj = (T) Proxy.newProxyInstance(
                    dpSupportCls.getClassLoader(),
                    new Class[]{dpSupportCls},
                    new DPInvocationHandler(targetCls, targetObj)
            );

            return dpObj;
        } else {
            return null;
        }
    }

    private static <T> Class tryGetTargetClass(Class<T> dpSupportCls) {
        DynamicProxySupport dcAnno = dpSupportCls.getAnnotation(DynamicProxySupport.class);

        if (dcAnno == null) {
            return null;
        }

        Class targetCls = null;
        try {
            // The targetClass attribute is read reflectively from the annotation instance and must
            // hold a fully qualified name usable by Class.forName.
            String targetClsPath = (String) dcAnno.getClass().getDeclaredMethod("targetClass").invoke(dcAnno);
            if (TextUtils.isEmpty(targetClsPath)) {
                // This exception is caught just below, so an empty name is only logged and the
                // method returns null.
                throw new IllegalStateException("DynamicProxySupport's targetClass can't be empty!");
            }

            targetCls = Class.forName(targetClsPath);
        } catch (Exception e) {
            Timber.tag("YRN").e(e);
        }

        return targetCls;
    }

    private static <T> T tryGetTargetObject(Class targetCls, Class<T> dpSupportCls, Object... args) {
        Object targetObj = null;

        try {
            Method targetCallMethod = null;

            // 通过反射获得目标类的对应方法
            Method[] methods = dpSupportCls.getDeclaredMethods();
            // At most one declared method may carry DPTargetObjectGetFrom; a second one throws,
            // which the outer catch logs, leaving the target object null.
            for (Method method : methods) {
                DPTargetObjectGetFrom dcgfAnno = method.getAnnotation(DPTargetObjectGetFrom.class);
                if (dcgfAnno != null) {
                    if (targetCallMethod != null) {
                        throw new IllegalStateException("DPTargetObjectGetFrom annotation can only have one!");
                    }
                    targetCallMethod = method;
                }
            }

            // 调用目标方法
            if (targetCallMethod != null) {
                // The lookup uses getMethod, so only public methods of the target class, including
                // inherited ones, with the same name and parameter types qualify.
                Method targetMethod =
                        targetCls.getMethod(targetCallMethod.getName(), targetCallMethod.getParameterTypes());

                if (targetMethod == null) {
                    throw new IllegalStateException(
                            String.format(
                                    Locale.US,
                                    "Can't find method(%s) in target class(%s)!",
                                    targetCallMethod.getName(),
                                    targetCls.getName()
                            )
                    );
                }

                int modifiers = targetMethod.getModifiers();
                // The factory method is invoked with a null receiver, so it must be static;
                // produce's args are passed as its arguments and must fit its parameter types.
                if ((modifiers & Modifier.STATIC) != 0) {
                    targetObj = targetMethod.invoke(null, args);
                } else {
                    throw new IllegalStateException(
                            "DPTargetObjectGetFrom annotation can only used in static methods!"
                    );
                }
            }
        } catch (Exception e) {
            Timber.tag("YRN").e(e);
        }

        return (T) targetObj;
    }

    private static class DPInvocationHandler implements InvocationHandler {
        private Class mTargetCls;
        private Object mTargetObj;

        public DPInvocationHandler(Class targetCls, Object targetObj) {
            mTargetCls = targetCls;
            mTargetObj = targetObj;
        }

        /**
         * Each proxied call resolves its public target method again by name and parameter types,
         * then runs it on the stored target object; exceptions thrown by the target arrive wrapped
         * in InvocationTargetException.
         */
        @Override
        public Object invoke(Object proxy, Method method, Object[] args) throws Throwable {
            // 通过反射获得目标类的对应方法
            Method targetMethod = mTargetCls.getMethod(method.getName(), method.getParameterTypes());

            // 调用目标方法
            return targetMethod.invoke(mTargetObj, args);
        }

    }
}
