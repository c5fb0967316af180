/*
 * Checks that the host-address hook returns an empty string while the privacy agreement is pending
 * and the real address once it is accepted. The firewall config is initialised with a provider and
 * then started before the hook is first called. The provider reads its pending flag from a
 * one-element array, so the test can change consent between two hook calls without initialising
 * the config again.
 */
package com.ctrip.ubt.mobile.metric;

import static org.junit.Assert.assertEquals;


import config.FirewallConfig;
import config.FirewallConfigProvider;

import java.net.InetAddress;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** IM-25: the InetAddress.getHostAddress hook answers "" while the privacy agreement is pending, the real address once it is accepted. */
@RunWith(RobolectricTestRunner.class)
public class CDNCheckHookTest {
    @Test
    public void hostAddressIsHiddenUntilThePrivacyAgreementIsAccepted() throws Exception {
        InetAddress address = InetAddress.getByAddress(new byte[]{127, 0, 0, 1});
        // A one-element array lets the anonymous provider read a value the test changes later; a
        // plain local variable captured by the provider would have to be effectively final.
        boolean[] pending = {true};
        FirewallConfig.init(RuntimeEnvironment.getApplication(), new FirewallConfigProvider() {
            public String getAppId() { return "5125"; }
            public String getClientId() { return "c"; }
            public String getAppVersion() { return "1"; }
            public String getEnv() { return "PRD"; }
            public String getSourceId() { return "s"; }
            public Boolean isAppOnForeground() { return true; }
            public Boolean isAgreementPending() { return pending[0]; }
        });
        FirewallConfig.start();
        assertEquals("", CDNCheckHook.hookGetHostAddress(address));

        pending[0] = false;
        assertEquals("127.0.0.1", CDNCheckHook.hookGetHostAddress(address));
    }
}
