/*
 * Base activity for the VoIP screens. It sets the window's layout direction from VoipUiUtils.isRtl
 * before super.onCreate runs, so views and fragments created afterwards inherit the forced
 * direction.
 */
package ctrip.voip.uikit.ui;

import android.content.res.Configuration;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;

import ui.util.VoipUiUtils;

public class VoipBaseActivity extends FragmentActivity {

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {

        // Setting the direction on the decor view before super.onCreate means restored fragments
        // already see it when they are created.
        if (VoipUiUtils.isRtl()) {
            getWindow().getDecorView().setLayoutDirection(View.LAYOUT_DIRECTION_RTL);
        } else {
            getWindow().getDecorView().setLayoutDirection(View.LAYOUT_DIRECTION_LTR);
        }
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }
}
