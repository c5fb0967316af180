/*
 * Adapter that renders one question's answer choices in the error review list, marking the right
 * answer and any wrong user pick. ExamErrorAdapter creates one of these for each question row and
 * hands it to that row's SubjectChoiceView. Row views are reused through an ExamAnswerHolder
 * stored as the view tag.
 */
package com.preference.driver.ui.activity.exam;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.preference.driver.R;
import com.preference.driver.data.ExamErrorEntity;

import java.util.List;

final class ExamAnswerAdapter extends ArrayAdapter<ExamErrorEntity.ExamErrorItem> {

	private LayoutInflater inflater;

	final ExamErrorsFragment fragment;

	public ExamAnswerAdapter(final ExamErrorsFragment fragment, final Context context, final List objects) {
		// R.id.text names the TextView the base ArrayAdapter would fill, but getView below binds
		// every row itself.
		super(context, R.layout.item_subject_choice, R.id.text, objects);
		this.fragment = fragment;
		inflater = LayoutInflater.from(context);
	}

	@Override
	public final View getView(int position, View convertView, ViewGroup parent) {

		ExamErrorEntity.ExamErrorItem item = getItem(position);

		ExamAnswerHolder holder;
		// A null convertView means a fresh row: its child views are looked up once and cached in
		// the holder, so recycled rows skip findViewById.
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.item_subject_choice, null);
			holder = new ExamAnswerHolder();

			holder.textView = (TextView) convertView.findViewById(R.id.text);
			holder.leftIcon = (ImageView) convertView.findViewById(R.id.left_ico);
			holder.rightIcon = (ImageView) convertView.findViewById(R.id.right_ico);

			holder.leftIcon.setImageResource(item.type == 1 ? R.drawable.checkbox : R.drawable.radio); // set
																										// left
																										// icon
																										// after
																										// view
																										// inflate.

			convertView.setTag(holder);
		} else {
			holder = (ExamAnswerHolder) convertView.getTag();
		}

		// Every branch below sets both the right icon's visibility and the text color, because a
		// recycled row still carries the state of the item it showed before.
		holder.textView.setText(item.name);// display q
		holder.leftIcon.setSelected(item.selectedByUser);
		// isRight is checked first, so a right answer the user picked shows the green tick, not
		// the red error mark. A wrong pick gets red, and an unpicked wrong choice hides the right
		// icon and uses dark gray text.
		if (item.isRight) {
			holder.rightIcon.setVisibility(View.VISIBLE);
			holder.rightIcon.setImageResource(R.drawable.subject_right);
			holder.textView.setTextColor(Color.parseColor("#02a21e"));
		} else if (item.selectedByUser) {
			holder.rightIcon.setVisibility(View.VISIBLE);
			holder.rightIcon.setImageResource(R.drawable.suject_error);
			holder.textView.setTextColor(Color.parseColor("#fe0002"));
		} else {
			holder.rightIcon.setVisibility(View.GONE);
			holder.textView.setTextColor(Color.parseColor("#333333"));
		}

		return convertView;
	}

}
