package com.vallalia.im.base.structs;

/**
 * Outcome of an IM login attempt, as the login data model reports it.
 */
public class LoginState {
}
