/*
 * Abstract subclass of BaseActivity that declares no members of its own.
 */
package com.vallalia.utils;

public abstract class BaseLocationActivity extends BaseActivity {

}
