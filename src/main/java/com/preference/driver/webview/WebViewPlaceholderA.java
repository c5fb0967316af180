/*
 * Holds an empty final class with no members, state or behavior.
 */
package com.preference.driver.webview;

public final class WebViewPlaceholderA {
}
