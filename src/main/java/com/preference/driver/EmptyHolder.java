/*
 * Declares a final class with no fields, constructors or methods.
 */
package com.preference.driver;

public final class EmptyHolder {
}
