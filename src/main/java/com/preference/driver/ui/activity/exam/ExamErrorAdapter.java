/*
 * Adapter for the exam error review list: each row shows a question and, under it, a
 * SubjectChoiceView filled by a nested ExamAnswerAdapter. The fragment and context are kept only
 * to build those nested adapters. Rows are recycled through an ExamErrorHolder tag.
 */
package com.preference.driver.ui.activity.exam;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.preference.driver.R;
import com.preference.driver.data.ExamErrorEntity;
import com.preference.driver.ui.view.SubjectChoiceView;

import java.util.ArrayList;
import java.util.List;

final class ExamErrorAdapter extends ArrayAdapter<ExamErrorEntity> {

	private int layoutId;
	private Context context;
	private LayoutInflater inflater;
	final ExamErrorsFragment fragment;

	public ExamErrorAdapter(final ExamErrorsFragment fragment, final Context context, final List objects) {
		// R.id.qustion is the question TextView id used by the layout. It must match the lookup in
		// getView.
		super(context, R.layout.item_exam_error, R.id.qustion, objects);
		this.fragment = fragment;
		this.context = context;
		inflater = LayoutInflater.from(context);
		layoutId = R.layout.item_exam_error;
	}

	@Override
	public final View getView(int position, View convertView, ViewGroup parent) {

		ExamErrorHolder holder;
		if (convertView == null) {
			convertView = inflater.inflate(layoutId, null);
			holder = new ExamErrorHolder();
			holder.questionView = (TextView) convertView.findViewById(R.id.qustion);
			holder.choiceView = (SubjectChoiceView) convertView.findViewById(R.id.subject_choice_view);
			convertView.setTag(holder);
		} else {
			holder = (ExamErrorHolder) convertView.getTag();
		}

		ExamErrorEntity item = getItem(position);
		// A null answers list is replaced on the entity itself with an empty list, so the nested
		// adapter always gets a list, and later calls see it too.
		if (item.answers == null) {
			item.answers = new ArrayList<>();
		}
		holder.questionView.setText(item.question);// display q
		// A new answer adapter is built on every bind, because a recycled row may now show a
		// different question with other answers.
		holder.choiceView.setAdapter(new ExamAnswerAdapter(fragment, context, item.answers));
		return convertView;
	}

}
