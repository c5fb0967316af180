/*
 * Runs an online exam whose type comes from the launching intent, and routes each step through
 * action(opCode, payload). -1 clears state and asks for the exam info, and that response shows an
 * intro fragment. -2 asks for the questions, which are then cached and shown from question 0 with
 * a header. An in-range non-negative code moves to that question, and -5 confirms and submits the
 * answers, whose result replaces the content with a score screen. The question set sits in a
 * one-entry LruCache under key 0 that is mirrored to DriverPrefs, while chosen answers sit in a
 * HashMap keyed by question id, and fragments reach both through the ExamHost interface.
 */
package com.preference.driver.ui.activity.bluestandard;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import android.util.LruCache;
import android.view.View;

import com.preference.driver.DriverApplication;
import com.preference.driver.R;
import com.preference.driver.manager.DriverPrefs;
import com.preference.driver.data.response.BlueStandardExamInfoResult;
import com.preference.driver.data.response.ExamCommitResult;
import com.preference.driver.data.response.ExamSubjectsResult;
import com.preference.driver.data.send.BlueStandardExamParam;
import com.preference.driver.data.send.ExamCommitParam;
import com.preference.driver.listener.SafeClickListener;
import com.preference.driver.listener.ToastUtil2;
import com.preference.driver.http.NetworkTask;
import com.preference.driver.http.RequestSender;
import com.preference.driver.http.ServiceMap;
import com.preference.driver.tools.QLog;
import com.preference.driver.ui.activity.BaseActivity;
import com.preference.driver.ui.activity.exam.NoneExamFragment;
import com.preference.driver.ui.view.DialogUtil;

import java.util.ArrayList;
import java.util.HashMap;
import com.preference.driver.ui.activity.exam.ExamHost;

public class BlueStandardExamContainerActivity extends BaseActivity implements ExamHost {

    /**
     * These values travel in the intent extra and are sent as the request type; TYPE_NEW_DRIVER
     * also hides the rule link on the intro screen and changes the result button label.
     */
    public static final int TYPE_BLUE_STANDARD = 1;
    public static final int TYPE_NEW_DRIVER = 2;

    /**
     * Passes the exam type in the "activity_extra" extra; a null activity starts nothing.
     */
    public static void show(Activity activity, int type) {
        if (activity != null) {
            Intent intent = new Intent(activity, BlueStandardExamContainerActivity.class);
            intent.putExtra("activity_extra", type);
            activity.startActivity(intent);
        }
    }

    int examType; //1: blue standard 2: new driver


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_exam_container);

        initTopBar();

        // A missing extra falls back to the blue standard type, and it must be read before
        // action(-1) because loadExamInfo uses it for the title and the request.
        examType = getIntent().getIntExtra("activity_extra", TYPE_BLUE_STANDARD);
        action(-1, null);
    }

    private void initTopBar() {
        setTitle("在线测试");
        getTopbar().setLeftIcon(R.drawable.navi_back_s, new SafeClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        }));
    }

    /**
     * Dispatches codes from this activity and its fragments. Unlisted negative codes fall to
     * default but fail the first range test, so they never reach getExamListSize; with 20
     * questions, code 19 shows the last one and 20 is ignored.
     */
    @Override
    public void action(final int opCode, final Object payload) {
        switch (opCode) {

            // Sent by the intro fragment once its start dialog is confirmed.
            case -2:
                if (payload != null)
                    if (payload instanceof BlueStandardExamInfoResult.ExamItem)
                        startExam((BlueStandardExamInfoResult.ExamItem) payload);
                break;

            case -1:
                loadExamInfo();
                break;
            // Reached from handleExamInfo with the response data; a payload of any other type
            // shows nothing.
            case -6:
                if (payload != null) {
                    if (payload instanceof BlueStandardExamInfoResult.ExamItem) {
                        showExamFragment((BlueStandardExamInfoResult.ExamItem) payload);
                    }
                }
                break;
            // Opens the submit confirmation; the request only goes out from that dialog's left
            // button.
            case -5:
                confirmSubmit();
                break;

            default:
                if (opCode > (-1) && opCode < getExamListSize()) {
                    showHeadFragment(opCode);
                    showSubjectFragment(opCode);
                }
                break;
        }
    }

    /**
     * The intro fragment reads the exam item and type back under these same keys.
     */
    private void showExamFragment(BlueStandardExamInfoResult.ExamItem examItem) {
        Fragment indexFragment = new BlueStandardExamFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable("activity_extra", examItem);
        bundle.putInt("activity_extra2", examType);
        indexFragment.setArguments(bundle);
        replaceContentFragment(indexFragment, "exam_index_tag");
    }

    /**
     * On a miss for key 0 the cache's create() loads the exam saved in DriverPrefs, so the
     * question set can outlive the in-memory entry.
     */
    @Override
    public ExamSubjectsResult.ExamSubject getSubject() {
        return subjectCache.get(0);
    }

    //! 缓存当前考试题，被挤出时保存，被移除时清除
    LruCache<Integer, ExamSubjectsResult.ExamSubject> subjectCache = new LruCache<Integer, ExamSubjectsResult.ExamSubject>(1) {
        // LruCache passes evicted true only when trimming for size, and false on remove() or when
        // put() replaces an existing key. Only key 0 is used here, so loadExamInfo's remove and a
        // repeated put both take the non-evicted branch and clear the exam saved in DriverPrefs.
        @Override
        protected void entryRemoved(boolean evicted, Integer key, ExamSubjectsResult.ExamSubject oldValue, ExamSubjectsResult.ExamSubject newValue) {
            onExamEvicted(evicted, key, oldValue, newValue);
        }

        // Called by get() on a miss; a null return leaves the cache empty and get() returns null.
        @Override
        protected ExamSubjectsResult.ExamSubject create(Integer key) {
            return loadExam(key);
        }

        protected ExamSubjectsResult.ExamSubject loadExam(Integer key) {
            return DriverPrefs.getExamSubject();
        }

        protected void onExamEvicted(boolean evicted, Integer key, ExamSubjectsResult.ExamSubject oldValue, ExamSubjectsResult.ExamSubject newValue) {
            if (evicted)
                DriverPrefs.saveExam(oldValue);
            else {
                DriverPrefs.removeExam();
            }
        }
    };

    /**
     * The header is dropped first so none stays above the intro or empty screen. A null result or
     * null data shows NoneExamFragment with empty arguments instead.
     */
    private void handleExamInfo(BlueStandardExamInfoResult result) {
        removeHeadFragment();
        if (result != null && result.data != null) {
            action(-6, result.data);
        } else {
            Fragment fragment = new NoneExamFragment();
            Bundle bundle = new Bundle();
            fragment.setArguments(bundle);
            replaceContentFragment(fragment, "none_tag");
        }
    }

    /**
     * 是否提交测试
     */
    private synchronized void confirmSubmit() {
        // Avoids opening a dialog on an activity that is already closing.
        if (isFinishing())
            return;

        // Only the left button handler runs submitExam; the other button just closes the dialog.
        DialogUtil.show(getSupportFragmentManager(), "提示", "确认提交测试", "确认", "取消", "testCommit", true, new DialogUtil.DialogButtonListener() {
            @Override
            protected void onLeftBtnClick(FragmentManager fragmentManager) {
                super.onLeftBtnClick(fragmentManager);
                submitExam();
            }
        }, true);
    }

    /**
     * 提交考试结果
     */
    private synchronized void submitExam() {
        // The request takes the cached subject's examId and one entry per key in answers, in
        // HashMap order, which is not fixed. A multi-choice question whose picks were all toggled
        // off is still sent, with an empty list.
        ExamCommitParam param = new ExamCommitParam();
        param.phoneSign = DriverApplication.getLoginEngine().getPhoneSign();
        param.driverId = DriverApplication.getLoginEngine().getDriverId();
        param.examId = getSubject().examId;
        param.type = examType;
        ArrayList<ExamCommitParam.ExamResult> answerList = new ArrayList<ExamCommitParam.ExamResult>();
        for (Integer examId : answers.keySet()) {
            ExamCommitParam.ExamResult examResult = new ExamCommitParam.ExamResult();
            //! id
            examResult.id = examId;
            //! answer
            examResult.answer = answers.get(examId);
            answerList.add(examResult);
        }
        param.result = answerList;
        // The response comes back to onHttpResult under the submit API name.
        RequestSender.getInstance(this).startRequest(param, ServiceMap.car_qb_driv_blue_exam_submit, 2, this);
    }

    /**
     * 考试题加载
     *
     * @param idx
     */
    private void showSubjectFragment(int idx) {
        // The first call builds the subject fragment with the start index and replaces the intro;
        // later calls reuse that fragment and only pass it the new index.
        Fragment fragment = findSubjectFragment();
        if (fragment == null) {
            Fragment subjectFragment = new BlueStandardExamSubjectFragment();
            Bundle bundle = new Bundle();
            bundle.putInt("currentIndex", idx);
            subjectFragment.setArguments(bundle);
            replaceContentFragment(subjectFragment, "subjectFragment");
        } else {
            getSupportFragmentManager().beginTransaction().show(fragment).commitAllowingStateLoss();
            ((BlueStandardExamSubjectFragment) fragment).updateUI(idx);
        }
    }

    //! 考试信息加载
    private void loadExamInfo() {
        // Any type other than TYPE_BLUE_STANDARD gets the new-driver title.
        setTitle(examType == TYPE_BLUE_STANDARD ? "蓝标测试" : "新司机考试");

        // Resets the attempt before requesting, so returning here after an exit starts with no
        // cached questions and no answers. remove(0) clears the saved DriverPrefs exam through
        // entryRemoved only when the cache holds an entry.
        subjectCache.remove(0);
        answers.clear();

        BlueStandardExamParam param = new BlueStandardExamParam();
        param.phoneSign = DriverApplication.getLoginEngine().getPhoneSign();
        param.driverId = DriverApplication.getLoginEngine().getDriverId();
        param.type = examType;
        RequestSender.getInstance(this).startRequest(param, ServiceMap.car_qb_driv_blue_exam_info, 2, this);
    }

    //! 开始答题
    private void startExam(BlueStandardExamInfoResult.ExamItem examItem) {
        // Without an exam id no request is sent and the intro stays on screen.
        if (examItem != null && examItem.examId != null) {
            BlueStandardExamParam param = new BlueStandardExamParam();
            param.phoneSign = DriverApplication.getLoginEngine().getPhoneSign();
            param.driverId = DriverApplication.getLoginEngine().getDriverId();
            param.examId = examItem.examId;
            param.type = examType;
            RequestSender.getInstance(this).startRequest(param, ServiceMap.car_qb_driv_start_blue_exam, 2, this);
        }
    }

    /**
     * Every content screen shares R.id.content_exam, so each replace drops the previous one;
     * commitAllowingStateLoss lets the commit go through from network callbacks even after state
     * has been saved.
     */
    private void replaceContentFragment(Fragment fragment, String TAG) {
        getSupportFragmentManager().beginTransaction().replace(R.id.content_exam, fragment, TAG).commitAllowingStateLoss();
    }

    private Fragment findHeadFragment() {
        return getSupportFragmentManager().findFragmentByTag("head");
    }

    private Fragment findSubjectFragment() {
        return getSupportFragmentManager().findFragmentByTag("subjectFragment");
    }

    /**
     * A new header is created without an index and sets itself to the first question in its own
     * onViewCreated; an existing header gets idx and the question count.
     */
    private void showHeadFragment(int idx) {
        Fragment fragment = findHeadFragment();
        if (fragment == null) {
            Fragment headFragment = new BlueStandardExamHeadFragment();
            getSupportFragmentManager().beginTransaction().replace(R.id.head_exam, headFragment, "head").commitAllowingStateLoss();
        } else {
            getSupportFragmentManager().beginTransaction().show(fragment).commitAllowingStateLoss();
            ((BlueStandardExamHeadFragment) fragment).updateUI(idx, getExamListSize());
        }
    }

    private void removeHeadFragment() {
        Fragment headFragment = getSupportFragmentManager().findFragmentByTag("head");
        if (headFragment != null) {
            getSupportFragmentManager().beginTransaction().remove(headFragment).commitAllowingStateLoss();
        }
    }

    /**
     * Confirming drops the header and the given subject fragment, then calls loadExamInfo, which
     * discards the cached questions and answers and goes back to the intro.
     */
    protected void confirmExit(final Fragment fragment) {
        DialogUtil.show(getSupportFragmentManager(), "提示", "确认退出测试", "确定", "取消", "exitExam", true, new DialogUtil.DialogButtonListener() {
            @Override
            protected void onLeftBtnClick(FragmentManager fragmentManager) {
                super.onLeftBtnClick(fragmentManager);
                removeHeadFragment();
                getSupportFragmentManager().beginTransaction().remove(fragment).commitAllowingStateLoss();
                loadExamInfo();
            }
        }, true);
    }

    //! 考试题总数
    @Override
    public int getExamListSize() {
        // Expects a subject from the cache or DriverPrefs; the count is the size of its exam list.
        return getSubject().getExam().size();
    }

    @Override
    public void onHttpResult(NetworkTask task) {
        // Successful tasks are told apart by API name. A failed submit shows a one-button dialog
        // with the server message, and any other failure shows that message as a toast when one is
        // present.
        super.onHttpResult(task);
        if (task != null && task.isSuccess()) {
            if (ServiceMap.car_qb_driv_blue_exam_info.getAPIName().equals(task.serviceMap.getAPIName())) {
                BlueStandardExamInfoResult sources = (BlueStandardExamInfoResult) task.result;
                handleExamInfo(sources);
            } else if (ServiceMap.car_qb_driv_start_blue_exam.getAPIName().equals(task.serviceMap.getAPIName())) {
                ExamSubjectsResult sources = (ExamSubjectsResult) task.result;
                // A missing or empty question list does nothing, so the intro stays shown.
                if (sources != null && sources.data != null && sources.data.getExam() != null && !sources.data.getExam().isEmpty()) {
                    // put() comes before saveExam because replacing an existing key-0 entry fires
                    // entryRemoved, which clears DriverPrefs; saving afterwards keeps the new set
                    // stored.
                    subjectCache.put(0, sources.data);
                    DriverPrefs.saveExam(sources.data);
                    // Code 0 creates the header and shows the first question.
                    action(0, null);
                }
            } else if (ServiceMap.car_qb_driv_blue_exam_submit.getAPIName().equals(task.serviceMap.getAPIName())) {
                ExamCommitResult commitResult = (ExamCommitResult) task.result;
                if (commitResult != null && commitResult.data != null) {
                    showExamResult(commitResult.data);
                }
            }
        } else if (task != null && task.serviceMap != null && ServiceMap.car_qb_driv_blue_exam_submit.getAPIName().equals(task.serviceMap.getAPIName())) {
            if (task.result != null && task.result.bstatus != null) {
                DialogUtil.show(getSupportFragmentManager(), "提示", task.result.bstatus.des, "确定", "", "commitRetry", false, new DialogUtil.DialogButtonListener() {
                    @Override
                    protected void onLeftBtnClick(FragmentManager fragmentManager) {
                        super.onLeftBtnClick(fragmentManager);
                    }
                }, true);
            }

        } else if (task != null && task.result != null && task.result.bstatus != null) {
            ToastUtil2.show(this, task.result.bstatus.des);
        }
    }

    /**
     * The header and every DialogUtil dialog are removed so none stays over the score screen.
     */
    private void showExamResult(ExamCommitResult.Result data) {
        removeHeadFragment();
        final Fragment fragment = new BlueStandardExamEndedFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("activity_extra2", examType);
        bundle.putSerializable(BlueStandardExamEndedFragment.obj_Key, data);
        fragment.setArguments(bundle);
        replaceContentFragment(fragment, "examEnd");
        DialogUtil.hideAllMyDialogFragment(getSupportFragmentManager());
    }

    @Override
    public ExamSubjectsResult.ExamSubject.ExamSubjectItem getExamSubjectItem(int idx) {
        // Returns null outside 0 to size-1; for example, idx 20 with 20 questions gives null.
        return idx > (-1) && idx < getExamListSize() ? getSubject().getExam().get(idx) : null;
    }

    /**
     * Maps a question's id, not its index, to its chosen choice strings; loadExamInfo clears it.
     */
    @SuppressLint("UseSparseArrays")
    HashMap<Integer, ArrayList<String>> answers = new HashMap<Integer, ArrayList<String>>();

    /**
     * leftId is a question index and rightIdx an index into that question's choices, and the
     * chosen string is stored under the question's id. Type 1 toggles: [A] then B gives [A, B],
     * and A again gives [B]. Any other type replaces: [A] then C gives [C]. leftId must be in
     * range because the item found is used directly.
     */
    @Override
    public void putAnswer(int leftId, int rightIdx) {
        ExamSubjectsResult.ExamSubject.ExamSubjectItem subjectItem = getExamSubjectItem(leftId);
        String selectedIndex = subjectItem.choice.get(rightIdx);
        ArrayList<String> choiceList = answers.get(subjectItem.id);
        if (choiceList == null) {
            choiceList = new ArrayList<String>(6);
        }
        if (subjectItem.type == 1) {
            toggleMultiChoice(selectedIndex, choiceList);
        } else {
            selectSingleChoice(selectedIndex, choiceList);
        }
        answers.put(subjectItem.id, choiceList);
    }

    /**
     * Looks the key up directly, so leftId here must be a question id rather than the index
     * putAnswer takes.
     */
    @Override
    public boolean isSelected(int leftId, String choice) {
        ArrayList<String> choiceList = answers.get(leftId);
        if (choiceList == null || choiceList.isEmpty())
            return false;
        return choiceList.contains(choice);
    }

    private void selectSingleChoice(String selectedIndex, ArrayList<String> choiceList) {
        choiceList.clear();
        choiceList.add(selectedIndex);
        QLog.log(QLog.LogTag.exam, " 单选 选中  " + selectedIndex);
    }

    private void toggleMultiChoice(String selectedIndex, ArrayList<String> choiceList) {
        synchronized (choiceList) {
            if (!choiceList.contains(selectedIndex)) {
                choiceList.add(selectedIndex);
                QLog.log(QLog.LogTag.exam, " 多选 选中  " + selectedIndex);
            } else {
                choiceList.remove(selectedIndex);
                QLog.log(QLog.LogTag.exam, " 多选 删除  " + selectedIndex);
            }

        }
    }

    /**
     * True only when the question at this index has a non-empty list, so a multi-choice question
     * toggled back to nothing counts as unanswered.
     */
    @Override
    public boolean hasSelectedSth(int postion) {
        ExamSubjectsResult.ExamSubject.ExamSubjectItem item = getExamSubjectItem(postion);
        ArrayList<String> choiceList = answers.get(item.id);
        return choiceList != null && !choiceList.isEmpty();

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * While questions are shown, back asks before discarding progress; on any other screen,
     * including the score screen, it closes the activity.
     */
    @Override
    public void onBackPressed() {
        Fragment currentFragment = null;
        Fragment fragment = getSupportFragmentManager().findFragmentById(R.id.content_exam);
        if (fragment instanceof BlueStandardExamSubjectFragment) {
            currentFragment = fragment instanceof BlueStandardExamSubjectFragment ? fragment : null;
            confirmExit(currentFragment);
        } else {
            finish();
        }
    }
}
