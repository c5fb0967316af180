/*
 * Callback contract for exam screens: record an answer per subject index, read the subject count,
 * subjects and exam info, check answered state, and pass numeric commands or action codes with
 * data.
 */
package com.preference.driver.ui.activity.exam;

import com.preference.driver.data.response.ExamSubjectsResult;
import com.preference.driver.data.response.ExamSubjectsResult;

public interface ExamActionListener {
	
	void onAnswerSelected(int subjectIndex, int choiceIndex);
	
	int getSubjectCount();
	
	ExamSubjectsResult.ExamSubject.ExamSubjectItem getSubject(int index);

	boolean isAnswered(int subjectIndex);

	ExamSubjectsResult.ExamSubject getExamInfo();

	boolean runCommand(int command, String data);

	void dispatchAction(int actionCode, Object data);
}
