/*
 * Abstract subclass of BaseLocationFragment that declares no members of its own.
 */
package com.vallalia.utils;

public abstract class BaseMapFragment extends BaseLocationFragment {

}
