package ctrip.base.ui.mediatools.base;

import android.os.Build;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;

import androidx.fragment.app.FragmentActivity;

import java.util.Map;

import ctrip.foundation.util.UBTLogUtil;

/** Base screen of the media tools: logs its page view and sets light or dark system bars. */
public class CTMediaToolsBaseActivity extends FragmentActivity {

    /** UBT page id; null logs no page view. */
    public String getPageCode() {
        return null;
    }

    public Map<String, Object> getPageCodeData() {
        return null;
    }

    /** True for dark bar icons on a light page, false for light icons, null to keep the theme's. */
    protected Boolean isLightBars() {
        return null;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Boolean light = isLightBars();
        if (light != null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            View decor = getWindow().getDecorView();
            int flags = decor.getSystemUiVisibility();
            flags = light ? flags | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR : flags & ~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
            decor.setSystemUiVisibility(flags);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        String page = getPageCode();
        if (page != null) UBTLogUtil.logPageView(page, getPageCodeData());
    }

    /**
     * Whether the back key gets the default handling (closing the screen). A screen that handles
     * back itself returns false; the key is then consumed here.
     */
    public boolean needDefaultKeyDown() {
        return true;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK && !needDefaultKeyDown()) {
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
