package ctrip.business.pic.support;

import androidx.fragment.app.FragmentActivity;

/** Base activity of the picture screens. */
public class GSBaseActivity extends FragmentActivity {
}
