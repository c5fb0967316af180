/*
 * Abstract subclass of BaseLocationActivity that declares no members of its own.
 */
package com.vallalia.utils;

public abstract class BaseMapActivity extends BaseLocationActivity {

}
