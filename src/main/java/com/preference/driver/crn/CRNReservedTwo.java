/*
 * Declares an empty final class with no fields, methods or behavior.
 */
package com.preference.driver.crn;

public final class CRNReservedTwo {
}
