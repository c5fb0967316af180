/*
 * Login contract: supplies user name, password and Prenum; takes a result and int error.
 */
package com.vallalia.im.base.presenter.views;

public interface ILoginView {
    public String getUserName();

    public String getPassword();

    public String getPrenum();

    public void setLoginResult(boolean result, int err);
}
