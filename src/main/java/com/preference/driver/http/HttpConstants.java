/*
 * Declares an empty final holder class with no members.
 */
package com.preference.driver.http;

public final class HttpConstants {
}
