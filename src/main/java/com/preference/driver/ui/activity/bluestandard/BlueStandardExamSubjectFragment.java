/*
 * Shows one exam question supplied by the host activity and lets the driver answer it and move
 * between questions. The activity, cast to ExamHost in onAttach, holds the question list and the
 * answers; this fragment keeps only currentIndex. onViewCreated reads the index from the arguments
 * and calls refresh, which sets up the nav buttons, the title and the choice list for that index.
 * updateUI reuses the same view for another index. Choice taps store an answer through the host,
 * and nav taps ask the host to act on an index.
 */
package com.preference.driver.ui.activity.bluestandard;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.TextView;

import com.preference.driver.R;
import com.preference.driver.data.response.ExamSubjectsResult;
import com.preference.driver.listener.SafeClickListener;
import com.preference.driver.listener.ToastUtil2;
import com.preference.driver.tools.QLog;
import com.preference.driver.ui.activity.fragment.BaseFragment;
import com.preference.driver.ui.view.SubjectChoiceView;
import com.preference.driver.ui.activity.exam.ExamHost;
import com.preference.driver.ui.activity.exam.SubjectChoiceAdapter;

public class BlueStandardExamSubjectFragment extends BaseFragment {

	private View contentView;

	/**
	 * Zero-based position of the shown question in the host's list; stays 0 when no arguments are
	 * set.
	 */
	private int currentIndex;

	private SubjectChoiceView subjectChoiceView;

	private SubjectChoiceAdapter choiceAdapter;

	/**
	 * Set in onAttach; every method here calls into it, so the fragment only works inside an
	 * activity that implements ExamHost.
	 */
	private ExamHost examHost;

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		Bundle b = getArguments();
		if (b != null)
			currentIndex = b.getInt("currentIndex", 0);

		// refresh needs contentView from onCreateView and examHost from onAttach, and both are set
		// by the time onViewCreated runs.
		refresh();
		QLog.log(QLog.LogTag.exam, "examsubjectfragment created" + currentIndex);
	}

	private void refresh() {
		setupNavButtons();
		ExamSubjectsResult.ExamSubject.ExamSubjectItem item = examHost.getExamSubjectItem(currentIndex);
		showSubject(item);
	}

	private void showSubject(ExamSubjectsResult.ExamSubject.ExamSubjectItem item) {

		TextView subjectTitle = (TextView) contentView.findViewById(R.id.title_subject);
		// type 1 gets the multi-choice label and any other value the single-choice one; label and
		// question are joined as HTML, so the blue label sits on its own line.
		String type = item.type == 1 ? "<font color=\"#319CEA\">多选</font><br/>" : "<font color=\"#319CEA\">单选</font><br/>";
		subjectTitle.setText(Html.fromHtml(type + item.question));

		subjectChoiceView = (SubjectChoiceView) contentView.findViewById(R.id.subject_choice_view);
		// A new adapter is built on each refresh so the list matches the new item; the host is
		// passed in so the adapter can reach the stored answers.
		choiceAdapter = new SubjectChoiceAdapter(getActivity(), item, examHost);
		subjectChoiceView.setAdapter(choiceAdapter);
		subjectChoiceView.setOnItemClickListener(choiceClickListener);

	}

	AdapterView.OnItemClickListener choiceClickListener = new AdapterView.OnItemClickListener() {

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			// position is the tapped choice's row; invalidating the adapter makes the rows draw
			// again after the host's answers change.
			examHost.putAnswer(currentIndex, position);
			choiceAdapter.notifyDataSetInvalidated();
		}

	};

	SafeClickListener navClickListener = new SafeClickListener(new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
				case R.id.pre_subject:
					// Ignored on the first question, where this button is also hidden.
					if (currentIndex > 0)
						examHost.action(currentIndex - 1, null);
					break;
				case R.id.next_subject:

					// Moving on needs an answer for the current question; without one a toast asks
					// to finish it first.
					if (examHost.hasSelectedSth(currentIndex)) {
						// On the last question (index size - 1, e.g. 9 of 10) the host gets -5
						// instead of an index; earlier questions pass currentIndex + 1.
						if (currentIndex == examHost.getExamListSize() - 1) {
							examHost.action(-5, null);
						} else {
							examHost.action(currentIndex + 1, null);
						}
					} else {
						ToastUtil2.show(getActivity(), "请先完成该题");
					}

					break;
			}
		}
	});

	private void setupNavButtons() {
		// navi btn
		View pre = contentView.findViewById(R.id.pre_subject);
		// INVISIBLE keeps the button's space in the layout on the first question.
		pre.setVisibility(currentIndex <= 0 ? View.INVISIBLE : View.VISIBLE);
		pre.setOnClickListener(navClickListener);

		final Button next = (Button) contentView.findViewById(R.id.next_subject);
		// Both branches set text, colour and background, so when updateUI moves off the last
		// question the submit styling is fully replaced.
		if (currentIndex == examHost.getExamListSize() - 1) {
			next.setText("提  交");
			next.setTextColor(Color.WHITE);
			next.setBackgroundResource(R.drawable.btn_exam_commit);
		} else {
			next.setText("下一题");
			next.setTextColor(getResources().getColor(R.color.blue_bright));
			next.setBackgroundResource(R.drawable.btn_exam_blue);
		}

		next.setOnClickListener(navClickListener);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// Kept in a field because refresh and its helpers look up their views in it.
		contentView = inflater.inflate(R.layout.fragment_exam_subject, null);
		return contentView;
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		examHost = (ExamHost) activity;
	}

	/**
	 * refresh reruns the whole setup against the new index on the existing view.
	 */
	public void updateUI(int currentIndex) {
		this.currentIndex = currentIndex;

		refresh();
	}
}
