/*
 * Shows the introduction layout under a title bar with the fixed title and an empty array of title
 * bar items.
 */
package com.vallalia;

import android.os.Bundle;

import com.preference.driver.R;
import com.vallalia.utils.BaseFlipActivity;
import com.vallalia.view.TitleBarItem;

public class QunarIntroductionActivity extends BaseFlipActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.introduction);
		setTitleBar("去哪儿网介绍", true, new TitleBarItem[0]);
	}

}
