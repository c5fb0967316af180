package com.lantalio.atom.browser.activity;

import com.lantalio.atom.browser.HyWebBaseActivity;

/** Pooled hybrid browser activity 15 of 20 (HyActivityManager starts the next free one). */
public class HyWebActivity15 extends HyWebBaseActivity {
}
