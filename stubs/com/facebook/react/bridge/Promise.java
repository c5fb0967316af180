// Stands in for React Native (com.facebook.react): only what the app calls.
package com.facebook.react.bridge;

/** The answer of a native method; whoever called the method passes the Promise and receives it. */
public interface Promise {
    void resolve(Object value);
    void reject(String code, String message);
    void reject(String code, Throwable e);
    void reject(String code, String message, Throwable e);
    void reject(Throwable e);
}
