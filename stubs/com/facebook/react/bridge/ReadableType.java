// Stands in for React Native (com.facebook.react): only what the app calls.
package com.facebook.react.bridge;

public enum ReadableType { Null, Boolean, Number, String, Map, Array }
