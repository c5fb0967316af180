/*
 * Shows the exam header: the current question position as "NN/total" and a countdown for the
 * exam's time limit, both fed by the ExamHost activity the fragment is attached to. updateUI reads
 * the host's current subject, and the timer is restarted only when that subject's examuid differs
 * from the last one seen. Repeated calls for the same exam therefore keep a single running
 * countdown. When the countdown ends it reports to the host with action(-5, false), and detaching
 * cancels it.
 */
package com.preference.driver.ui.activity.exam;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.preference.driver.R;
import com.preference.driver.tools.QLog;
import com.preference.driver.ui.activity.fragment.BaseFragment;

import java.text.SimpleDateFormat;
import java.util.SimpleTimeZone;

public class ExamHeadFragment extends BaseFragment {

    private TextView indexText;

    private TextView timeText;

    private ExamHost listener;

    private CountDownTimer timer;

    /**
     * Starts empty, and updateUI ignores subjects with an empty examuid, so the first real exam
     * always counts as new and starts the timer.
     */
    String currentExamUid = "";


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_exam_head, null);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        indexText = (TextView) view.findViewById(R.id.head_index);
        timeText = (TextView) view.findViewById(R.id.head_time);
        if (listener != null) {
            // Runs only when onAttach has already set the host, and draws "01/total" for the first
            // question.
            updateUI(0, listener.getExamListSize());
        }

        QLog.log(QLog.LogTag.exam, "ExamHeadFragment created");
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        listener = (ExamHost) activity;
    }

    @Override
    public void onDetach() {
        cancelTimer();
        super.onDetach();
    }

    public void updateUI(int index, int total) {

        if (listener != null && listener.getSubject() != null && !TextUtils.isEmpty(listener.getSubject().examuid)) {
            // Only a change of examuid restarts the countdown, so moving between questions of the
            // same exam does not reset the remaining time.
            if (!listener.getSubject().examuid.equals(currentExamUid)) {
                initTimer(listener.getSubject().time);
                currentExamUid = listener.getSubject().examuid;
            }
            if (indexText != null) {
                // Pads one-digit positions to two characters: index 0 gives "01", index 9 gives
                // "10", index 10 gives "11".
                String indexString = (index + 1) < 10 ? ("0" + (index + 1)) : ("" + (index + 1));
                indexText.setText(indexString + "/" + total);
            }
        }

    }

    public void initTimer(final int time) {
        QLog.log(QLog.LogTag.exam, "定时器 " + time);
        // Stops any running countdown first, so at most one timer ever calls onTick or onFinish.
        cancelTimer();

        int mu = 60 * 1000;
        // time is in minutes: 30 gives 30 * 60000 = 1,800,000 ms of countdown.
        long second = time * mu;
        long rangtime = second;
        // 创建了一个定时器
        timer = new CountDownTimer(rangtime, 1000) {
            @SuppressLint("SimpleDateFormat")
            SimpleDateFormat f = new SimpleDateFormat(time >= 60 ? "HH:mm:ss" : "mm:ss");

            @Override
            public void onTick(long millisUntilFinished) {
                if (timeText != null) {
                    // With UTC the remaining milliseconds format as a plain duration, for example
                    // 90,000 ms shows as "01:30".
                    f.setTimeZone(new SimpleTimeZone(0, "UTC"));// 这句要加上，否则会有时差问题
                    timeText.setText(f.format(millisUntilFinished));
                }

            }

            @Override
            public void onFinish() {
                // Skips the timeout report when the fragment has lost its activity or the activity
                // is closing.
                if (listener != null && getActivity() != null && !getActivity().isFinishing()) {
                    if (timeText != null) {
                        timeText.setText("00:00");
                    }

                    listener.action(-5, false);

                    QLog.log(QLog.LogTag.exam, "定时器到时");
                }
            }
        }.start();
    }

    public void cancelTimer() {
        if (timer != null) {
            timer.cancel();
            // Clearing the reference makes later cancelTimer calls, such as the one in onDetach,
            // do nothing.
            timer = null;
            QLog.log(QLog.LogTag.exam, "定时器被关闭");
        }
    }
}
