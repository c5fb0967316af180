/*
 * Shows an on-screen digit keypad in a bottom dialog that writes into a SafeEditText. init must
 * run before show, dismiss or any key press, because it stores the target field and builds the
 * layout. The layout is a 1dp line, a title row with a done button, and four rows of three keys
 * whose digits come from mNumberBase, shuffled in random mode. onClick appends a digit or X,
 * deletes the last character, or dismisses the dialog, then puts the cursor at the end. show and
 * dismiss hide the system soft keyboard, call AndroidBug5497Workaround, and set or clear the
 * static INSTANCE_SHOW.
 */
package com.vallalia.pay.view;

import android.app.Dialog;
import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.preference.driver.R;
import com.vallalia.pay.utils.AndroidBug5497Workaround;

import java.util.Random;

import qunar.legoOld.compat.BitmapHelper;

/**
 * 小键盘
 */
public class NumberKeyboardView extends Dialog implements View.OnClickListener, View.OnFocusChangeListener {
	private SafeEditText mSafeEditText;
	/**
	 * Ten digits in key order: entries 0 to 8 fill the first three rows left to right, and entry 9
	 * sits in the middle of the bottom row.
	 */
	private int[] mNumberBase;
	private Context mContext;
	private LinearLayout contentView;
	public static final int MODE_NORMAL = 0;
	public static final int MODE_RANDOM = 1;
	private int mMode = MODE_NORMAL;
	/**
	 * When false, the bottom-left key has no text, and a click on it changes nothing but the
	 * cursor position.
	 */
	private boolean mDisplayX = false;
	
	/**
	 * Holds the keypad that is currently showing; show sets it and dismiss clears it, so it is
	 * null when none is showing.
	 */
	public static NumberKeyboardView INSTANCE_SHOW;

	public NumberKeyboardView(Context context) {
		super(context, R.style.dialog_fullscreen);
		mContext = context;
	}

	/**
	 * Builds the whole view, so mode and X must be passed here; each call builds a new content
	 * view and, in random mode, a new digit order.
	 */
	public void init(int mode, boolean X, SafeEditText safeEditText) {
		mMode = mode;
		mDisplayX = X;
		mSafeEditText = safeEditText;
		contentView = new LinearLayout(getContext());

		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		params.gravity = Gravity.CENTER;
		contentView.setLayoutParams(params);
		contentView.setOrientation(LinearLayout.VERTICAL);
		contentView.setOnFocusChangeListener(this);
		contentView.setBackgroundColor(Color.RED);
		setContentView(contentView);
		generateNumberKeyboard();
		initWindow();
		setCanceledOnTouchOutside(true);
	}

	private void initWindow() {
		Window window = getWindow();
		WindowManager.LayoutParams lp = window.getAttributes();
		lp.gravity = Gravity.BOTTOM;
		lp.width = WindowManager.LayoutParams.MATCH_PARENT;
		lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
		window.setAttributes(lp);
		// setFlags changes only the bits in the mask. NOT_FOCUSABLE and LAYOUT_IN_SCREEN are set,
		// while DIM_BEHIND is in the mask but not in the value, so it is cleared and the screen
		// behind is not dimmed. NOT_FOCUSABLE keeps the dialog from taking input focus.
		window.setFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
						| WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN,
				WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
						| WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN
						| WindowManager.LayoutParams.FLAG_DIM_BEHIND);
	}

	private void generateNumberBase() {
		int[] base = new int[] {1, 2, 3, 4, 5, 6, 7, 8, 9, 0};
		if (mMode == MODE_RANDOM) {
			Random random = new Random();
			// swap a random key with the first one, ten times
			for (int i = 0; i < 10; i++) {
				int randomKey = Math.abs(random.nextInt()) % 10;
				int swapped = base[randomKey];
				base[randomKey] = base[0];
				base[0] = swapped;
			}
		}
		mNumberBase = base;
	}

	private void generateNumberKeyboard() {
		LinearLayout line = new LinearLayout(getContext());
		line.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, BitmapHelper.dip2px(getContext(), 1f)));
		line.setBackgroundResource(R.color.background_color_blue);
		contentView.addView(line);
		contentView.addView(generateTitle());
		
		generateNumberBase();
		// Rows 0 to 2 read mNumberBase[i * 3 + k], which covers indices 0 to 8; row 3 holds the X
		// key, the last digit and delete.
		for (int i = 0; i < 4; i++) {
			LinearLayout layout = new LinearLayout(getContext());
			LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.MATCH_PARENT,
					LinearLayout.LayoutParams.WRAP_CONTENT);
			layout.setLayoutParams(layoutParams);
			layout.setBackgroundColor(Color.parseColor("#e5e5e5"));
			for (int k = 0; k < 3; k++) {
				TextView keyTextView = generateKeyButton();
				keyTextView.setOnClickListener(this);
				switch (i) {
				case 3:
					switch (k) {
					case 0:// X
						if (mDisplayX) {
							keyTextView.setText("字母X");
						}
						break;
					case 1:// last digit
						keyTextView.setText(String.valueOf(mNumberBase[mNumberBase.length - 1]));
						break;
					case 2:// delete
						ImageView keyDeleteTextView = generateKeyDeleteButton();
						keyDeleteTextView.setOnClickListener(this);
						layout.addView(keyDeleteTextView);
						// continue skips adding the unused keyTextView, so the delete image takes
						// the third slot instead.
						continue;
					}
					break;
				default:
					keyTextView.setText(String.valueOf(mNumberBase[i * 3 + k]));
					break;
				}
				layout.addView(keyTextView);
			}
			contentView.addView(layout);
		}
	}

	private TextView generateKeyButton() {
		TextView keyTextView = new TextView(getContext());
		int margin = BitmapHelper.dip2px(getContext(), 1f);
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1f);
		lp.gravity = Gravity.CENTER;
		lp.setMargins(margin, margin, margin, margin);
		keyTextView.setLayoutParams(lp);
		keyTextView.setGravity(Gravity.CENTER);
		keyTextView.setBackgroundColor(Color.WHITE);
		keyTextView.setTextSize(BitmapHelper.dip2px(getContext(), 16));
		keyTextView.setTextColor(Color.BLACK);
		return keyTextView;
	}

	private ImageView generateKeyDeleteButton() {
		ImageView keyDeleteTextView = new ImageView(getContext());
		int margin = BitmapHelper.dip2px(getContext(), 1f);
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT, 1f);
		lp.gravity = Gravity.CENTER;
		lp.setMargins(margin, margin, margin, margin);
		keyDeleteTextView.setLayoutParams(lp);
		keyDeleteTextView.setBackgroundColor(Color.WHITE);
		keyDeleteTextView.setImageResource(com.amap.api.navi.R.drawable.landback_1);
		keyDeleteTextView.setScaleType(ImageView.ScaleType.CENTER);
		// onClick identifies the delete key by this tag, since it has no text.
		keyDeleteTextView.setTag("del");
		return keyDeleteTextView;
	}

	private LinearLayout generateTitle() {
		LinearLayout title = new LinearLayout(getContext());
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		lp.gravity = Gravity.CENTER;
		title.setLayoutParams(lp);
		title.setOrientation(LinearLayout.HORIZONTAL);
		title.setBackgroundColor(Color.WHITE);
		title.setPadding(BitmapHelper.dip2px(getContext(), 15), BitmapHelper.dip2px(getContext(), 6), BitmapHelper.dip2px(getContext(), 15), BitmapHelper.dip2px(getContext(), 6));
		
		LinearLayout.LayoutParams lp2 = new LinearLayout.LayoutParams(BitmapHelper.dip2px(getContext(), 32), BitmapHelper.dip2px(getContext(), 32));
		ImageView icon = new ImageView(getContext());
		lp2.gravity = Gravity.CENTER;
		icon.setLayoutParams(lp2);
		icon.setImageResource(com.amap.api.navi.R.drawable.landback_6);
		icon.setScaleType(ImageView.ScaleType.CENTER);
		title.addView(icon);
		
		LinearLayout.LayoutParams lp3 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT, 1.0f);
		lp3.gravity = Gravity.CENTER;
		TextView tvTitle = new TextView(getContext());
		tvTitle.setPadding(BitmapHelper.dip2px(getContext(), 13), 0, 0, 0);
		tvTitle.setLayoutParams(lp3);
		tvTitle.setTextSize(BitmapHelper.dip2px(getContext(), 12));
		tvTitle.setText("安全输入");
		tvTitle.setTextColor(getContext().getResources().getColor(R.color.background_color_blue));
		title.addView(tvTitle);
		
		Button btn = new Button(getContext());
		btn.setBackgroundResource(com.amap.api.navi.R.drawable.landfront_d);
		// Tries to load the color resource as a state list; if parsing fails, it falls back to a
		// single color read from the same resource.
		try {
			btn.setTextColor(ColorStateList.createFromXml(getContext().getResources(), getContext().getResources().getXml(R.color.button_orange_txcolor_selector)));
		} catch (Exception e) {
			btn.setTextColor(getContext().getResources().getColor(R.color.button_orange_txcolor_selector));
		}
		// onClick identifies the done button by this tag.
		btn.setTag("done");
		btn.setText("　完成　");
		btn.setOnClickListener(this);
		title.addView(btn);
		return title;
	}

	@Override
	public void onClick(View view) {
		String tag = (String)view.getTag();
		String oldString = mSafeEditText.getText().toString();
		// Button is a TextView, so the done button enters this branch; its label is neither digits
		// nor 字母X, so it reaches the Button check.
		if (view instanceof TextView) {
			String input = ((TextView)view).getText().toString();
			// Digit keys append their own label, while the X key appends a plain X rather than its
			// label.
			if (!TextUtils.isEmpty(input) && TextUtils.isDigitsOnly(input)) {
				mSafeEditText.setText(oldString + input);
			} else if ("字母X".equalsIgnoreCase(input)) {
				mSafeEditText.setText(oldString + "X");
			} else if (view instanceof Button) {
				if ("done".equals(tag)) {
					dismiss();
					InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);  
					imm.hideSoftInputFromWindow(mSafeEditText.getWindowToken(), 0);  
				}
			}
		} else if (view instanceof ImageView) {
			if ("del".equalsIgnoreCase(tag)) {
				if (!TextUtils.isEmpty(oldString)) {
					// Removes one character from the end; an empty field is left as it is.
					oldString = oldString.substring(0, oldString.length() - 1);
					mSafeEditText.setText(oldString);
				}
			}
		}
		// Runs after every click, including clicks that change nothing, so the cursor stays at the
		// end of the text.
		mSafeEditText.setSelection(mSafeEditText.getText().toString().length());
	}
	
	@Override
	public void onFocusChange(View view, boolean hasFocus) {
	}
	
	@Override
	public void show() {
		// Hides the system soft keyboard for the target field before the keypad appears, so only
		// this keypad is on screen.
		InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);  
		imm.hideSoftInputFromWindow(mSafeEditText.getWindowToken(), 0);  
		super.show();
		// Passes the dialog's decor view height to the workaround after showing; dismiss passes 0
		// instead.
		new AndroidBug5497Workaround(mContext).possiblyResizeChildOfContent(getWindow().getDecorView().getHeight());
		INSTANCE_SHOW = this;
	}
	
	@Override
	public void dismiss() {
		InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);  
		imm.hideSoftInputFromWindow(mSafeEditText.getWindowToken(), 0);  
		super.dismiss();
		new AndroidBug5497Workaround(mContext).possiblyResizeChildOfContent(0);
		INSTANCE_SHOW = null;
	}
}
