/*
 * A plain host that shows a HotPointFragment in an otherwise empty layout. show starts it from
 * another activity, and onCreate swaps a fresh fragment into the container each time it runs.
 */
package com.preference.driver.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.preference.driver.R;
import com.preference.driver.ui.activity.fragment.HotPointFragment;

public class HotPointActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_empty);
        // commitAllowingStateLoss lets the replace go through even if the activity's state was
        // already saved.
        getSupportFragmentManager().beginTransaction().replace(R.id.container, HotPointFragment.newInstance())
                .commitAllowingStateLoss();
    }

    public static void show(Activity activity) {
        Intent intent = new Intent(activity, HotPointActivity.class);
        activity.startActivity(intent);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}
