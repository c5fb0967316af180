/*
 * Declares an empty class with no fields or methods.
 */
package ctrip.android.devtool.mock;

public class MockDataResponseBean {
}
