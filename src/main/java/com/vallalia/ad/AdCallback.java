/*
 * Empty marker interface; implementers take on no methods.
 */
package com.vallalia.ad;

public interface AdCallback {
}
