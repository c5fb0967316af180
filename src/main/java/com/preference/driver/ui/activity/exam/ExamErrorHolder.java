/*
 * Caches a question row's text view and its choice view for reuse.
 */
package com.preference.driver.ui.activity.exam;

import android.widget.TextView;

import com.preference.driver.ui.view.SubjectChoiceView;

final class ExamErrorHolder {
	TextView questionView;

	SubjectChoiceView choiceView;
}
