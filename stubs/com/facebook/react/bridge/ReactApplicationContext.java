// Stands in for React Native (com.facebook.react): only what the app calls.
package com.facebook.react.bridge;

import android.content.Context;

public class ReactApplicationContext extends ReactContext {
    public ReactApplicationContext(Context context) { super(context.getApplicationContext() != null ? context.getApplicationContext() : context); }
}
