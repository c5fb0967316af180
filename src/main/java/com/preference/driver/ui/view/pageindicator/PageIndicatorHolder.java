/*
 * Declares an empty package-private final class with no members.
 */
package com.preference.driver.ui.view.pageindicator;

final class PageIndicatorHolder {
}
