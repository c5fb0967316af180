package com.ctrip.implus.lib;

public interface ContactService {
}
