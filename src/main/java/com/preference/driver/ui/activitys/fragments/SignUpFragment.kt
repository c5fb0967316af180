/*
 * Shows the sign-up web page from ApiConfig.SIGN_UP_URL in a WebView with JavaScript enabled. The
 * WebView is configured and loaded in onActivityCreated, once the inflated view exists.
 */
package com.preference.driver.ui.activitys.fragments

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.WebChromeClient
import android.webkit.WebView

import com.preference.driver.R
import com.preference.driver.AppResources.ViewIds
import com.preference.driver.config.ApiConfig
import com.preference.driver.ui.activity.fragment.BaseFragment

class SignUpFragment : BaseFragment() {

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_sign_up, container,false)
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)

        view!!.findViewById<WebView>(ViewIds.webview).settings.javaScriptEnabled = true
        // Installs a default WebChromeClient so browser-UI callbacks from the page, such as
        // JavaScript dialogs, have a handler.
        view!!.findViewById<WebView>(ViewIds.webview).webChromeClient = WebChromeClient()
        view!!.findViewById<WebView>(ViewIds.webview).loadUrl(ApiConfig.SIGN_UP_URL)

    }

    override fun onDestroyView() {

        super.onDestroyView()
    }

    companion object {
        /**
         * Factory that takes no parameters, so the fragment gets no arguments bundle.
         */
        fun newInstance(): SignUpFragment {
            return SignUpFragment()
        }
    }

}
