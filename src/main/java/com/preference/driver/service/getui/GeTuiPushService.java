package com.preference.driver.service.getui;

import com.igexin.sdk.PushService;

/**
 * GetuiSdk核心组件
 */
public class GeTuiPushService extends PushService {
}
