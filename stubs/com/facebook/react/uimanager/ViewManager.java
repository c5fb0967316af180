// Stands in for React Native (com.facebook.react): only what the app calls.
package com.facebook.react.uimanager;

import android.view.View;

import com.facebook.react.uimanager.annotations.ReactProp;

import java.lang.reflect.Method;

/** Makes a kind of native view for JS and sets its @ReactProp properties. */
public abstract class ViewManager<T extends View> {
    public abstract String getName();

    protected abstract T createViewInstance(ThemedReactContext reactContext);

    public T createView(ThemedReactContext reactContext) {
        T view = createViewInstance(reactContext);
        addEventEmitters(reactContext, view);
        return view;
    }

    protected void addEventEmitters(ThemedReactContext reactContext, T view) { }

    protected ViewManagerDelegate<T> getDelegate() { return null; }

    /** Sets one property through the delegate if there is one, else through its @ReactProp setter. */
    public void updateProperty(T view, String propName, Object value) {
        ViewManagerDelegate<T> delegate = getDelegate();
        if (delegate != null) {
            delegate.setProperty(view, propName, value);
            return;
        }
        for (Method m : getClass().getMethods()) {
            ReactProp p = m.getAnnotation(ReactProp.class);
            if (p == null || !p.name().equals(propName)) continue;
            try {
                Class<?> t = m.getParameterTypes()[1];
                Object v = value instanceof Number && t == int.class ? ((Number) value).intValue()
                        : value instanceof Number && t == float.class ? ((Number) value).floatValue() : value;
                m.invoke(this, view, v);
            } catch (ReflectiveOperationException e) {
                throw new RuntimeException(e);
            }
            return;
        }
    }

    public void onDropViewInstance(T view) { }
}
