// Stands in for React Native (com.facebook.react): only what the app calls.
package com.facebook.react.uimanager;

import android.app.Activity;
import android.view.View;

import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReadableMap;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class UIManagerModule extends ReactContextBaseJavaModule {
    private final UIImplementation mUIImplementation = new UIImplementation();

    private final Map<String, ViewManager> mViewManagers = new HashMap<>();
    private final Map<Integer, View> mViews = new HashMap<>();

    public UIManagerModule(ReactApplicationContext reactContext, List<ViewManager> viewManagers) {
        super(reactContext);
        for (ViewManager manager : viewManagers) mViewManagers.put(manager.getName(), manager);
    }

    /** JS creates a native view of the named manager with its tag and sets its properties. */
    @SuppressWarnings("unchecked")
    public void createView(int tag, String className, int rootViewTag, ReadableMap props) {
        ViewManager manager = mViewManagers.get(className);
        if (manager == null) throw new IllegalViewOperationException("No ViewManager found for class " + className);
        Activity activity = getReactApplicationContext().getCurrentActivity();
        ThemedReactContext themed = new ThemedReactContext(getReactApplicationContext(),
                activity != null ? activity : getReactApplicationContext());
        View view = manager.createView(themed);
        view.setId(tag);
        if (props != null) {
            for (Map.Entry<String, Object> e : props.toHashMap().entrySet()) manager.updateProperty(view, e.getKey(), e.getValue());
        }
        mViews.put(tag, view);
    }

    @Override
    public String getName() { return "UIManager"; }

    public UIImplementation getUIImplementation() { return mUIImplementation; }

    /** The native view with this react tag (RN gives each view its tag as view id) in the current activity. */
    public View resolveView(int tag) {
        Activity activity = getReactApplicationContext().getCurrentActivity();
        View view = mViews.get(tag);
        if (view == null && activity != null) view = activity.getWindow().getDecorView().findViewById(tag);
        if (view == null) throw new IllegalViewOperationException("Trying to resolve view with tag " + tag + " which doesn't exist");
        return view;
    }
}
