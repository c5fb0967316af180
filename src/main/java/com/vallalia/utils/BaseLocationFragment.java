/*
 * Abstract subclass of BaseFragment that declares no members of its own.
 */
package com.vallalia.utils;

public abstract class BaseLocationFragment extends BaseFragment {


}
