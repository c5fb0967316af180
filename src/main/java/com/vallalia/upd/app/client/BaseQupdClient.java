/*
 * Package-private class with no fields or methods of its own.
 */
package com.vallalia.upd.app.client;

class BaseQupdClient {
}
