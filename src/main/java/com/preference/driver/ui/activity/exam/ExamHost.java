package com.preference.driver.ui.activity.exam;

import com.preference.driver.data.response.ExamSubjectsResult;

/**
 * Implemented by ExamContainerActivity. The exam fragments cast their activity to it in onAttach
 * and report to it through action(); it keeps the current exam and the answers given.
 */
public interface ExamHost {

    /**
     * @param action index of the question to show, or a negative action code (-2 load the
     *               exam, -3 show the errors, -5 time is up, -6 open a history item, ...)
     * @param attach payload of the action, may be null
     */
    void action(int action, Object attach);

    /** @return the cached exam */
    ExamSubjectsResult.ExamSubject getSubject();

    int getExamListSize();

    ExamSubjectsResult.ExamSubject.ExamSubjectItem getExamSubjectItem(int id);

    void putAnswer(int id, int addr);

    boolean isSelected(int questionid, String answer);

    boolean hasSelectedSth(int position);
}
