/*
 * Hosts one fragment chosen by a FragmentEnums value passed in the Intent under "activity_extra".
 * The launch helpers put that value, and for one overload a from_key string, into the Intent.
 * onCreate reads it back, getFragment creates and caches the fragment, and the fragment replaces
 * the container. If there is no type or no fragment, the activity finishes instead.
 */
package com.preference.driver.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import androidx.fragment.app.Fragment;

import com.preference.driver.R;
import com.preference.driver.ui.activity.fragment.PhoneBoxFramgment;

public class FragmentContainerActivity extends BaseActivity {
	/**
	 * The extra key under which showDialBox(Activity, String) passes the caller's string.
	 */
	public final static String FROM_KEY = "from_key";
	public static enum FragmentEnums {
		PHONE_BOX,
	}
	
	Fragment fragment;
	FragmentEnums fragmentType;

	/**
	 * Created on the first call and reused afterwards. It needs fragmentType set first, which
	 * onCreate checks. A type with no case returns null, and onCreate then finishes.
	 */
	public synchronized Fragment getFragment() {
		if (fragment == null) {
			switch (fragmentType) {
			case PHONE_BOX:
				fragment = new PhoneBoxFramgment();
				break;
			default:
				break;
			}
		}
		return fragment;
	}
	
	/**
	 * Unlike show, this overload adds the from key and sets no transition animation.
	 */
	public static void showDialBox(Activity _this, String fromKey) {
		if (null != _this) {
			Intent intent = new Intent(_this, FragmentContainerActivity.class);
			intent.putExtra("activity_extra", FragmentEnums.PHONE_BOX);
			intent.putExtra(FROM_KEY, fromKey);
			_this.startActivity(intent);
		}
	}

	public static void showDialBox(Activity _this) {
		show(_this, FragmentEnums.PHONE_BOX);
	}

	public static void show(Activity _this, FragmentEnums fragmentType) {
		if (null != _this && fragmentType != null) {
			Intent intent = new Intent(_this, FragmentContainerActivity.class);
			intent.putExtra("activity_extra", fragmentType);
			_this.startActivity(intent);
			_this.overridePendingTransition(R.anim.slide_in_right, R.anim.hold);
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_1fragment_container);
		// The enum travels as a Serializable extra and is null when the activity was started
		// without one.
		fragmentType = (FragmentEnums) getIntent().getSerializableExtra("activity_extra");
		if (fragmentType != null && getFragment() != null) {
			// The fragment's tag is the enum name, for example PHONE_BOX. commitAllowingStateLoss
			// lets the commit go through even after state has been saved.
			getSupportFragmentManager().beginTransaction().replace(R.id.container, fragment, fragmentType.name()).commitAllowingStateLoss();
		} else {
			finish();
		}
	}

	@Override
	public void finish() {
		super.finish();
	}
}
