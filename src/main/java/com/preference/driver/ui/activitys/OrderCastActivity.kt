/*
 * Keeps the OrderCastActivity name while all of its behaviour comes from OrderCastNewActivity.
 */
package com.preference.driver.ui.activitys

class OrderCastActivity : OrderCastNewActivity()
