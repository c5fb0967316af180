/*
 * Lets the user name a page before saving it as a favorite: the title and address arrive as intent
 * extras, the title stays editable while the address is shown read-only, and the keyboard opens on
 * the title. On confirm, a non-blank title goes back to the caller in a RESULT_OK intent aimed at
 * WebActivity, and the screen closes.
 */
package com.vallalia;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;

import com.preference.driver.R;
import com.preference.driver.listener.SafeClickListener;
import com.vallalia.utils.BaseActivity;
import com.vallalia.utils.inject.From;
import com.vallalia.view.InputView;
import com.vallalia.view.ItemLayout;

/**
 * 添加收藏界面
 */
public class AddFavoriteActivity extends BaseActivity {
	@From(R.id.favorite_title)
	private InputView favoriteTitle;
	@From(R.id.favorite_url)
	private ItemLayout favoriteUrl;
	@From(R.id.btn_ok)
	private Button btnOK;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.add_favorite);
		setTitleBar(getString(R.string.add_favorite), true);

		Intent intent = getIntent();
		if (intent != null) {
			favoriteTitle.setInput(intent.getStringExtra("title"));
			favoriteUrl.setText(intent.getStringExtra("url"));
			favoriteUrl.setShowArrow(false);
			btnOK.setOnClickListener(new SafeClickListener(this));
			
			favoriteTitle.requestFocus();
			// Posted 100 ms later so the keyboard request runs after onCreate has returned, not
			// while the layout is still being set up.
			mHandler.postDelayed(new Runnable() {
				
				@Override
				public void run() {
					InputMethodManager inputMethodManager = (InputMethodManager)favoriteTitle.getContext().getSystemService(Activity.INPUT_METHOD_SERVICE);
					inputMethodManager.showSoftInput(favoriteTitle, InputMethodManager.SHOW_FORCED);
					inputMethodManager.toggleSoftInput(InputMethodManager.SHOW_IMPLICIT, InputMethodManager.HIDE_NOT_ALWAYS);
				}
			}, 100);
		}
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		if (v.getId() == btnOK.getId()) {
			String title = favoriteTitle.getInput();
			// A title of only spaces, such as "  ", trims to empty and is rejected the same way as
			// a missing one.
			if(TextUtils.isEmpty(title == null ? null : title.trim())){
				qShowAlertMessage("提示", "标题不能为空！");
				favoriteTitle.requestFocus();
			}else{
				// The launching intent is reused, so the result still carries its original extras,
				// such as "url", with "title" replaced by the edited text.
				Intent intent = getIntent();
				intent.setClass(this, WebActivity.class);
				intent.putExtra("title", title);
				setResult(RESULT_OK, intent);
				finish();
			}
		}
	}

}
