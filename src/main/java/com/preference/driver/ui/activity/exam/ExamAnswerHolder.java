/*
 * Caches one answer row's text view and its two icon views for reuse.
 */
package com.preference.driver.ui.activity.exam;

import android.widget.ImageView;
import android.widget.TextView;

final class ExamAnswerHolder {
	TextView textView;

	ImageView leftIcon;

	ImageView rightIcon;

}
