package com.ctrip.implus.lib.account;

public class AccountManager {
}
