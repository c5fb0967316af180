package com.ctrip.implus.lib.manager;

public class AccountManager {
}
