/*
 * Hosts SettingsFragment in a FrameLayout built in code, giving it the frag_nearby id so the
 * transaction can target it.
 */
package com.vallalia;

import android.os.Bundle;
import androidx.fragment.app.FragmentTransaction;
import android.widget.FrameLayout;

import com.preference.driver.R;
import com.vallalia.utils.BaseFlipActivity;

public class SettingsActivity extends BaseFlipActivity {

    private static final String TAG_SETTINGS = "TAG_SETTINGS";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        FrameLayout container = new FrameLayout(this);
        container.setId(R.id.frag_nearby);
        setContentView(container);
        // After recreation the tagged fragment already exists, so a new one is added only when
        // none is found.
        if (getSupportFragmentManager().findFragmentByTag(TAG_SETTINGS) == null) {
            FragmentTransaction tr = getSupportFragmentManager().beginTransaction();
            tr.replace(R.id.frag_nearby, new SettingsFragment(), TAG_SETTINGS);
            tr.commit();
        }
    }

}
