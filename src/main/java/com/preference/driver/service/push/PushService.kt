/*
 * Subclasses the push SDK's PushService, adding no behavior of its own.
 */
package com.preference.driver.service.push

class PushService : com.igexin.sdk.PushService() {

}
