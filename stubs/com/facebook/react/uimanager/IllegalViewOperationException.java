// Stands in for React Native (com.facebook.react): only what the app calls.
package com.facebook.react.uimanager;

public class IllegalViewOperationException extends RuntimeException {
    public IllegalViewOperationException(String msg) { super(msg); }
}
