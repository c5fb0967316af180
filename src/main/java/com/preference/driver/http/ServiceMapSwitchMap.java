/*
 * Declares an empty package-private class with no fields or methods.
 */
package com.preference.driver.http;

final class ServiceMapSwitchMap {

}
