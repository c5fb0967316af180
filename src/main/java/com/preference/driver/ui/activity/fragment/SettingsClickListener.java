/*
 * Click handler that opens the device's system settings screen from the home fragment's activity.
 */
package com.preference.driver.ui.activity.fragment;

import android.content.Intent;
import android.provider.Settings;
import android.view.View;

final class SettingsClickListener implements View.OnClickListener
{
    final HomeFragment2 fragment;
    
    SettingsClickListener(HomeFragment2 fragment)
    {
        this.fragment = fragment;
    }
    
    @Override
    public final void onClick(View view)
    {
        // ACTION_SETTINGS opens the platform's general settings, not a page inside this app.
        Intent intent = new Intent(Settings.ACTION_SETTINGS);
        this.fragment.getActivity().startActivity(intent);
    }
}
