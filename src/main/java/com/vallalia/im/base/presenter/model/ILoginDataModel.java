/*
 * Declares credential login and relogin, both returning a LoginState, and logout.
 */
package com.vallalia.im.base.presenter.model;

import com.vallalia.im.base.structs.LoginState;

public interface ILoginDataModel {

    LoginState firstLogin(String username, String pwd);

    void logout();

    LoginState relogin(String username, String pwd);
}
