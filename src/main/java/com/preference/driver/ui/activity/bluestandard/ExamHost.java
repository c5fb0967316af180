package com.preference.driver.ui.activity.bluestandard;

import com.preference.driver.data.response.ExamSubjectsResult;

/**
 * Implemented by the container activity. Fragments cast their activity to it in onAttach.
 */
public interface ExamHost {

	/**
	 * @return the cached exam
	 */
	public ExamSubjectsResult.ExamSubject getCurrentSubject();

	/**
	 * @param action
	 *            subject index to show, or a negative action code
	 * @param data
	 *            payload of the action, may be null
	 */
	public void handleAction(int action, Object data);

	/**
	 * The activity reads the first argument as a subject id.
	 */
	public boolean isChoiceSelected(int index, String choice);

	public ExamSubjectsResult.ExamSubject.ExamSubjectItem getSubject(
			int currentIndex);

	public void selectChoice(int index, int choiceIndex);

	public int getSubjectCount();

	/**
	 * Takes a position, not a subject id.
	 */
	public boolean hasAnswer(int subjectIndex);

}
