/*
 * Holds the privacy-policy URL as a package-private constant for classes in this package.
 */
package com.preference.driver.ui.dialog;

public class CTSplashConstants {

    static final String PRIVACY_POLICY_URL = "https://m.travel.example/tangram/MTM1NTQ5?ctm_ref=vactang_page_135549&isHideNavBar=YES&apppgid=10650019968&statusBarStyle=1";

    CTSplashConstants() {
    }
}
