/*
 * Hosts the whole online test flow in one activity by swapping fragments in the content area: the
 * test list (or a no-test notice), a test's start page, the questions with a header, the result
 * page and the wrong-answer review. Fragments drive it through ExamHost.action with a code: -1
 * restarts and asks for the list again, -6 opens a test's start page, -2 requests that test's
 * questions, 0 and above shows that question, -5 asks to submit, and -3 opens the review. Network
 * replies come back through onHttpResult, which moves the screen on. The question set sits in a
 * one-entry LruCache backed by DriverPrefs. The user's choices stay in selectedAnswers, keyed by
 * question id, until they are submitted.
 */
package com.preference.driver.ui.activity.exam;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import android.text.TextUtils;
import android.util.LruCache;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.preference.driver.DriverApplication;
import com.preference.driver.R;
import com.preference.driver.manager.DriverPrefs;
import com.preference.driver.data.ExamErrorEntity;
import com.preference.driver.data.response.CheckIsNeedExamResult;
import com.preference.driver.data.response.ExamCommitResult;
import com.preference.driver.data.response.ExamSubjectsResult;
import com.preference.driver.data.send.ExamCommitParam;
import com.preference.driver.data.send.ExamSubjectsParam;
import com.preference.driver.listener.SafeClickListener;
import com.preference.driver.listener.ToastUtil2;
import com.preference.driver.git.event.Event;
import com.preference.driver.git.event.EventBus;
import com.preference.driver.http.NetworkTask;
import com.preference.driver.http.RequestSender;
import com.preference.driver.http.ServiceMap;
import com.preference.driver.tools.QLog;
import com.preference.driver.ui.activity.BaseActivity;
import com.preference.driver.ui.activity.EmptyActivity;
import com.preference.driver.ui.view.DialogUtil;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 模拟考试
 */

public class ExamContainerActivity extends BaseActivity implements ExamHost {

    /**
     * Right-hand top bar button for the test history; it is created on the first showHistoryButton
     * call and after that is only switched between visible and invisible.
     */
    TextView historyButton;
    /**
     * Set while a submit request is in flight so submitExam sends it only once; it is cleared when
     * the submit reply is handled and on any failed request.
     */
    boolean submitting = false;

    /**
     * Options the user picked, keyed by the question's item id rather than its position in the
     * list; each value holds the chosen option texts. It is cleared on restart and read by
     * submitExam, isSelected, hasSelectedSth and the review builder.
     */
    @SuppressLint("UseSparseArrays")
    HashMap<Integer, ArrayList<String>> selectedAnswers = new HashMap<Integer, ArrayList<String>>();

    /**
     * 单一  缓存对象
     */
    LruCache<Integer, ExamSubjectsResult.ExamSubject> subjectCache = new LruCache<Integer, ExamSubjectsResult.ExamSubject>(1) {

        // Capacity 1 with the default entry size of one, and only key 0 is used, so this holds the
        // current question set. On a miss get() calls create, which reads the set saved in
        // DriverPrefs back in; if that gives null, get() returns null too.
        @Override
        protected ExamSubjectsResult.ExamSubject create(Integer key) {
            return createSubject(key);
        }

        // Passes LruCache removals on to onEntryRemoved: remove(0) and a put that replaces key 0
        // arrive with evicted false, while an entry pushed out for space arrives with evicted
        // true.
        @Override
        protected void entryRemoved(boolean evicted, Integer key, ExamSubjectsResult.ExamSubject oldValue, ExamSubjectsResult.ExamSubject newValue) {
            onEntryRemoved(evicted, key, oldValue, newValue);
        }

        protected ExamSubjectsResult.ExamSubject createSubject(Integer key) {
            return DriverPrefs.getExamSubject();
        }

        // An evicted set is written to DriverPrefs so create can load it again; an explicit
        // removal or replacement deletes the saved copy. Because a replacing put deletes it,
        // handle_car_qb_driv_starttest saves the new set right after its put.
        protected void onEntryRemoved(boolean evicted, Integer key, ExamSubjectsResult.ExamSubject oldValue, ExamSubjectsResult.ExamSubject newValue) {
            if (evicted) {
                DriverPrefs.saveExam(oldValue);
            } else {
                DriverPrefs.removeExam();
            }
        }
    };
    /**
     * Starts this screen from another activity; a null caller does nothing.
     */
    public static void show(Activity from) {
        if (from != null) {
            from.startActivity(new Intent(from, ExamContainerActivity.class));
        }
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_exam_container);
        // Registered for ExamListChange so onEvent can restart and fetch the list again; it is
        // unregistered in onDestroy.
        EventBus.getDefault().register(this, Event.ExamListChange.class);
        initTopbar();
        // Code -1 runs restartExam, which clears leftover answers and requests the test list as
        // the first page.
        action(-1, null);
    }

    private void initTopbar() {
        setTitle("在线测试");
        getTopbar().setLeftIcon(R.drawable.navi_back_s, new SafeClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        }));
    }

    /**
     * Codes with no case of their own, including 0 and above, fall to default, which shows that
     * question only when it lies in 0..size-1; other negative codes such as -4 do nothing there.
     * Placing the default label mid-switch does not change which case matches.
     */
    @Override
    public void action(int action, Object attach) {
        switch (action) {

            //================触发请求考试科目===============
            case -2:
                if (attach != null && attach instanceof CheckIsNeedExamResult.ExamListItem) {
                    requestExamSubjects((CheckIsNeedExamResult.ExamListItem) attach);
                }
                break;
            //===================请求模拟考试时回触发滚动到考试某一题===================
            default:
                // With a set of 10 questions, action 9 shows the last one and action 10 is
                // ignored. getExamListSize reads the cached set, so a set must already be loaded
                // when a question is requested.
                if (action > -1 && action < getExamListSize()) {//防止崩溃
                    showHead(action);
                    showSubject(action);
                }
                break;

            //================用户点击【提交测试】需确认为true/时间到直接交卷为false===============
            case -5:
                // attach must be a Boolean here: true puts up a confirm dialog, and false submits
                // at once when time is up.
                if (attach != null) {
                    boolean askConfirm = (Boolean) attach;
                    showMessage(askConfirm ? "确认提交测试" : "时间到，测试结束", askConfirm);
                }
                break;
            //================考试完成后，在完成cell上点击跳转【查看错题】按钮================
            case -3:
                // attach is the right list from the submit reply, as sent by the result page; the
                // cast is unchecked.
                if (attach != null) {
                    showErrors((ArrayList<ExamCommitParam.ExamResult>) attach);
                }
                break;
            //================从考试列表界面点击【开始考试】，启动考试================
            case -6:
                if (attach != null && attach instanceof CheckIsNeedExamResult.ExamListItem) {
                    // The history button is hidden while a test's start page shows; restartExam
                    // shows it again.
                    hideHistoryButton();
                    showExamIndex((CheckIsNeedExamResult.ExamListItem) attach);
                }
                break;

            //================重新开始考试================
            case -1:
                restartExam();
                break;
        }
    }


    /**
     * 重启考试
     */
    private void restartExam() {
        // Resets the title that showExamIndex set to the test name.
        setTitle("在线测试");
        showHistoryButton();
        //清空考卷 并 重新请求考试列表
        subjectCache.remove(0);
        // Removing key 0 just above goes through onEntryRemoved with evicted false, which also
        // deletes the saved set; the answers are cleared with it so the next test starts with
        // none.
        selectedAnswers.clear();
        // The reply comes back through onHttpResult to showCheckResult, which shows the list.
        RequestSender.getInstance(this).startRequest(null, ServiceMap.car_qb_driv_checktest, 2, this);
    }


    /**
     * Creates the question fragment on first use with currentIndex as its start position; later
     * calls find it by tag, show it and move it to the new position through updateUI.
     */
    private void showSubject(int position) {
        Fragment subjectFragment = findSubjectFragment();
        if (subjectFragment == null) {
            ExamSubjectFragment examSubjectFragment = new ExamSubjectFragment();
            Bundle bundle = new Bundle();
            bundle.putInt("currentIndex", position);
            examSubjectFragment.setArguments(bundle);
            replaceContent(examSubjectFragment, "subjectFragment");
        } else {
            getSupportFragmentManager().beginTransaction().show(subjectFragment).commitAllowingStateLoss();
            ((ExamSubjectFragment) subjectFragment).updateUI(position);
        }
    }


    /**
     * Builds the review list: each submitted result is matched by id against every question in the
     * cached set, and each match adds one entry, so the review follows the order of the results
     * list.
     */
    private void showErrors(ArrayList<ExamCommitParam.ExamResult> rightResult) {
        ArrayList<ExamErrorEntity> errors = new ArrayList<ExamErrorEntity>();
        for (ExamCommitParam.ExamResult result : rightResult) {
            for (ExamSubjectsResult.ExamSubject.ExamSubjectItem item : getSubject().getExam()) {
                if (result.id == item.id) {
                    addErrorEntity(errors, result, item);
                }
            }
        }
        ExamErrorsFragment errorsFragment = new ExamErrorsFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable(ExamErrorsFragment.obj_key, errors);
        errorsFragment.setArguments(bundle);
        replaceContent(errorsFragment, "errorFragment");
    }

    /**
     * Turns one question into a review entry with one row per option. An option is marked right if
     * the server's answer list holds its text, and selectedByUser if the user's stored answers for
     * that question id hold it. Example: options A, B, C, D with answer [B] and user pick [C] give
     * B right, C selected, and A and D plain.
     */
    private void addErrorEntity(ArrayList<ExamErrorEntity> list, ExamCommitParam.ExamResult result, ExamSubjectsResult.ExamSubject.ExamSubjectItem item) {

        ExamErrorEntity errorItem = new ExamErrorEntity();
        errorItem.question = item.question;

        ArrayList<ExamErrorEntity.ExamErrorItem> answers = new ArrayList<ExamErrorEntity.ExamErrorItem>();
        for (String choice : item.choice) {
            ExamErrorEntity.ExamErrorItem it1 = new ExamErrorEntity.ExamErrorItem();
            it1.name = choice;
            it1.type = item.type;
            it1.isRight = result.answer.contains(choice);
            ArrayList<String> selected = selectedAnswers.get(item.id);
            // A question the user never answered has no entry in the map, so all its options show
            // as not selected.
            it1.selectedByUser = selected == null ? false : selected.contains(choice);
            answers.add(it1);
        }
        errorItem.answers = answers;
        list.add(errorItem);
    }


    /**
     * Only a reply that carries data moves the screen on; otherwise the current page stays.
     */
    private void showCheckResult(NetworkTask task) {
        CheckIsNeedExamResult examResult = (CheckIsNeedExamResult) task.result;
        if (examResult != null && examResult.data != null) {
            showExamList(examResult.data);
        }
    }

    private void showExamList(CheckIsNeedExamResult.IsNeeded needed) {
        removeHeadFragment();
        if (needed != null) {
            ArrayList<CheckIsNeedExamResult.ExamListItem> list = needed.tests;
            if (list == null || list.isEmpty()) {
                NoneExamFragment noneExamFragment = new NoneExamFragment();
                Bundle bundle = new Bundle();
                bundle.putStringArrayList("activity_extra", needed.todoTestDoc);
                noneExamFragment.setArguments(bundle);
                replaceContent(noneExamFragment, "none_tag");
            } else {
                ExamListFragment examListFragment = new ExamListFragment();
                Bundle bundle = new Bundle();
                bundle.putParcelableArrayList("activity_extra", needed.tests);
                examListFragment.setArguments(bundle);
                replaceContent(examListFragment, "examlist_tag");
            }
        }
    }

    /**
     * Sets the screen title to the test name and opens its start page with the chosen item as its
     * argument.
     */
    private void showExamIndex(CheckIsNeedExamResult.ExamListItem item) {
        setTitle(item.name);
        ExamIndexFragment examIndexFragment = new ExamIndexFragment();
        Bundle bundle = new Bundle();
        bundle.putParcelable("activity_extra", item);
        examIndexFragment.setArguments(bundle);
        replaceContent(examIndexFragment, "exam_index_tag");
    }

    /**
     * Every content page is placed in content_exam through here; commitAllowingStateLoss lets the
     * swap run from network callbacks even after the activity state has been saved.
     */
    private void replaceContent(Fragment newFragment, String tag) {
        //替换省去remove的步骤
        getSupportFragmentManager().beginTransaction().replace(R.id.content_exam, newFragment, tag).commitAllowingStateLoss();
    }


    private Fragment findHeadFragment() {
        return getSupportFragmentManager().findFragmentByTag("head");
    }

    private Fragment findSubjectFragment() {
        return getSupportFragmentManager().findFragmentByTag("subjectFragment");
    }

    /**
     * 当前第几题
     */
    private void showHead(int position) {
        // A newly added header gets no position from this call; once it exists, each later call
        // shows it and passes the position and the question count to updateUI.
        Fragment headFragment = findHeadFragment();
        if (headFragment == null) {
            ExamHeadFragment examHeadFragment = new ExamHeadFragment();
            getSupportFragmentManager().beginTransaction().replace(R.id.head_exam, examHeadFragment, "head").commitAllowingStateLoss();
        } else {
            getSupportFragmentManager().beginTransaction().show(headFragment).commitAllowingStateLoss();
            ((ExamHeadFragment) headFragment).updateUI(position, getExamListSize());
        }
    }

    /**
     * 去除首行 到题号
     */
    private void removeHeadFragment() {
        Fragment headFragment = getSupportFragmentManager().findFragmentByTag("head");
        if (headFragment != null) {
            getSupportFragmentManager().beginTransaction().remove(headFragment).commitAllowingStateLoss();
        }
    }

    /**
     * 网络请求回调
     */
    @Override
    public void onHttpResult(final NetworkTask task) {
        // Base handling runs first. Successful replies are routed by API name to the list check,
        // the test start (questions) or the submit.
        super.onHttpResult(task);

        if (task != null && task.isSuccess()) {
            if (ServiceMap.car_qb_driv_checktest.getAPIName().equals(task.serviceMap.getAPIName())) {
                showCheckResult(task);
            } else if (ServiceMap.car_qb_driv_starttest.getAPIName().equals(task.serviceMap.getAPIName())) {
                handle_car_qb_driv_starttest(task);
            } else if (ServiceMap.car_qb_drivlevel_exam_submittest.getAPIName().equals(task.serviceMap.getAPIName())) {
                handle_car_qb_drivlevel_exam_submittest(task);
            }
        }else{//----请求失败
            // Any failed request clears the submit flag so the user can submit again.
            submitting = false;
            if (task != null && task.serviceMap != null && ServiceMap.car_qb_drivlevel_exam_submittest.getAPIName().equals(task.serviceMap.getAPIName())) {
                if (task.result != null && task.result.bstatus != null) {
                    // A failed submit that has a status shows the status message in a dialog. When
                    // the status code is anything other than Integer.MIN_VALUE, the confirm button
                    // also closes the activity; whether the code equals Integer.MIN_VALUE is
                    // passed as the last argument of DialogUtil.show.
                    DialogUtil.show(getSupportFragmentManager(), "提示", task.result.bstatus.des, "确定", "", "commitRetry", false, new DialogUtil.DialogButtonListener() {
                        @Override
                        protected void onLeftBtnClick(FragmentManager parent) {
                            super.onLeftBtnClick(parent);
                                //如果是点击“确定”，则直接退回上一页面
                            if(task.result.bstatus.code != Integer.MIN_VALUE){
                                finish();
                            }
                        }
                    },  task.result.bstatus.code == Integer.MIN_VALUE);
                }
            }else if(task != null && task.result != null && task.result.bstatus != null){//------不是提交请求时的错误
                // Failures of other requests only show their status message as a toast.
                ToastUtil2.show(this, task.result.bstatus.des);
            }
        }
    }

    //============================================================================================

    /**********
     * 根据返回结果显示考试结束界面
     */
    private void handle_car_qb_drivlevel_exam_submittest(NetworkTask task) {
        // The header's timer is stopped before the result page replaces the questions.
        Fragment fragment = findHeadFragment();
        if (fragment != null) {//---------取消计时器
            ((ExamHeadFragment) fragment).cancelTimer();
        }
        submitting = false;
        ExamCommitResult examResult = (ExamCommitResult) task.result;
        if (examResult != null && examResult.data != null) {
            showExamEnded(examResult.data);
        }
    }

    /**
     * Drops the header, shows the result page with the reply data, and then asks DialogUtil to
     * hide its dialog fragments, such as a still-open submit confirmation.
     */
    private void showExamEnded(ExamCommitResult.Result result) {
        removeHeadFragment();
        ExamEndedFragment item = new ExamEndedFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable(ExamEndedFragment.obj_Key, result);
        item.setArguments(bundle);
        replaceContent(item, "examEnd");
        DialogUtil.hideAllMyDialogFragment(getSupportFragmentManager());
    }


    /**
     * 开始考试时回调
     */
    private void handle_car_qb_driv_starttest(NetworkTask task) {
        // A missing or empty question list leaves the start page in place. Otherwise the set goes
        // into the cache and is saved to DriverPrefs after the put, because a replacing put
        // deletes the stored copy; action 0 then shows the header and the first question.
        ExamSubjectsResult examSubjectsResult = (ExamSubjectsResult) task.result;
        if (examSubjectsResult != null && examSubjectsResult.data != null && examSubjectsResult.data.getExam() != null && !examSubjectsResult.data.getExam().isEmpty()) {
            //显示题目
            subjectCache.put(0, examSubjectsResult.data);
            DriverPrefs.saveExam(examSubjectsResult.data);
            action(0, null);
        }
    }

    /**
     * 交卷
     */
    private synchronized void submitExam() {

        // Sends one submit at a time, since the flag stays set until the reply or a failure. Each
        // answered question becomes one result with its item id and chosen option texts;
        // unanswered questions are left out, and the map's own order decides the order of the
        // list.
        if (!submitting) {
            submitting = true;
            ExamCommitParam commitParam = new ExamCommitParam();
            commitParam.phoneSign = DriverApplication.getLoginEngine().getPhoneSign();
            commitParam.driverId = DriverApplication.getLoginEngine().getDriverId();
            commitParam.examuid = getSubject().examuid;
            ArrayList<ExamCommitParam.ExamResult> list = new ArrayList<ExamCommitParam.ExamResult>();
            for (Integer questionid : selectedAnswers.keySet()) {
                ExamCommitParam.ExamResult result = new ExamCommitParam.ExamResult();
                result.id = questionid;
                result.answer = selectedAnswers.get(questionid);
                list.add(result);
            }
            commitParam.result = list;
            RequestSender.getInstance(this).startRequest(commitParam, ServiceMap.car_qb_drivlevel_exam_submittest, 2, this);

        }
    }

    /**
     * Returns at once if the activity is finishing. With askconfirm false (time up) it submits and
     * shows a toast without a dialog; with true, the dialog's left button submits, and the
     * submitting flag stops a repeat from sending twice.
     */
    private synchronized void showMessage(String message, boolean askconfirm) {

        if (isFinishing()) return;

        if (!askconfirm) {
            submitExam();
            ToastUtil2.show(this, message);
            return;
        }

        DialogUtil.show(getSupportFragmentManager(),
                "提示", message, "确认", "取消", "testCommit", askconfirm,
                new DialogUtil.DialogButtonListener() {
                    @Override
                    protected void onLeftBtnClick(FragmentManager parent) {
                        super.onLeftBtnClick(parent);
                        submitExam();
                    }
                }, askconfirm);


    }

    /**
     * 请求考试科目
     */
    private void requestExamSubjects(CheckIsNeedExamResult.ExamListItem item) {
        // A missing item or an empty id sends nothing; otherwise the start request goes out with
        // the driver's login details, and its reply reaches handle_car_qb_driv_starttest.
        if (item != null) {
            if (!TextUtils.isEmpty(item.id)) {
                ExamSubjectsParam subjectParam = new ExamSubjectsParam();
                subjectParam.phoneSign = DriverApplication.getLoginEngine().getPhoneSign();
                subjectParam.driverId = DriverApplication.getLoginEngine().getDriverId();
                subjectParam.id = item.id;
                RequestSender.getInstance(this).startRequest(subjectParam, ServiceMap.car_qb_driv_starttest, 2, this);
            }
        }
    }


    /**
     * Reads through the cache, so after an eviction the set is loaded back from DriverPrefs; this
     * method and those below need a set to be present.
     */
    @Override
    public ExamSubjectsResult.ExamSubject getSubject() {
        return subjectCache.get(0);
    }

    @Override
    public int getExamListSize() {
        return getSubject().getExam().size();
    }

    @Override
    public ExamSubjectsResult.ExamSubject.ExamSubjectItem getExamSubjectItem(int id) {
        // Returns null for any position outside 0..size-1.
        return (id > -1 && id < getExamListSize()) ? getSubject().getExam().get(id) : null;
    }

    @Override
    public void putAnswer(int id, int addr) {

        ExamSubjectsResult.ExamSubject.ExamSubjectItem item = getExamSubjectItem(id);
        //-----------------要保存的数据
        String u = item.choice.get(addr);

        ArrayList<String> userAnswer = selectedAnswers.get(item.id);
        if (userAnswer == null) {
            // Created on the first answer to this question; the list is put back into the map
            // below in both cases.
            userAnswer = new ArrayList<String>(6);
        }

        if (item.type == 1) {
            toggleMulti(u, userAnswer);
        } else {
            selectSingle(u, userAnswer);
        }
        selectedAnswers.put(item.id, userAnswer);

    }

    @Override
    public boolean isSelected(int questionid, String answer) {
        // Keyed by item id; a question with no entry or with an empty list counts as not selected.
        ArrayList<String> list = selectedAnswers.get(questionid);
        return list == null || list.isEmpty() ? false : (list.contains(answer));
    }

    /**
     * Single choice replaces whatever was picked before, so the list always holds exactly one
     * option.
     */
    private void selectSingle(String u, ArrayList<String> userAnswer) {
        userAnswer.clear();
        userAnswer.add(u);

        QLog.log(QLog.LogTag.exam, " 单选 选中  " + u);
    }

    private void toggleMulti(String u, ArrayList<String> userAnswer) {
        synchronized (userAnswer) {
            if (userAnswer.contains(u)) {
                userAnswer.remove(u);

                QLog.log(QLog.LogTag.exam, " 多选 删除  " + u);
            } else {
                userAnswer.add(u);

                QLog.log(QLog.LogTag.exam, " 多选 选中  " + u);
            }
        }
    }

    @Override
    public boolean hasSelectedSth(int position) {

        // position is a list index and is turned into its item id before the lookup; a
        // multi-choice whose picks were all toggled off counts as nothing selected.
        ArrayList<String> list = selectedAnswers.get(getExamSubjectItem(position).id);
        return (list != null && !list.isEmpty());
    }

    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        // Back depends on the page in content_exam: on the questions it asks before leaving, on
        // the start, result or review pages it returns to the test list, and on any other page,
        // such as the list or the no-test page, it closes the activity.
        Fragment frag = getSupportFragmentManager().findFragmentById(R.id.content_exam);
        if (frag instanceof ExamSubjectFragment) {
            //确认退出
            confirmExit(frag);
        } else if (frag instanceof ExamIndexFragment || frag instanceof ExamErrorsFragment || frag instanceof ExamEndedFragment) {
            //移除frag
            removeHeadFragment();
            getSupportFragmentManager().beginTransaction().remove(frag).commitAllowingStateLoss();
            restartExam();
        } else {
            finish();
        }
    }

    /**
     * Confirming drops the header and the question page, then restarts, which clears the answers
     * and the set and fetches the list again; cancelling keeps the test running.
     */
    protected void confirmExit(final Fragment frag) {
        DialogUtil.show(getSupportFragmentManager(), "提示", "确认退出测试", "确定", "取消", "exitExam", true, new DialogUtil.DialogButtonListener() {
            @Override
            protected void onLeftBtnClick(FragmentManager parent) {
                super.onLeftBtnClick(parent);
                //移除frag
                removeHeadFragment();
                getSupportFragmentManager().beginTransaction().remove(frag).commitAllowingStateLoss();
                restartExam();
            }
        }, true);

    }

    /**
     * Called for ExamListChange events on the bus registered in onCreate; it fetches the list
     * again from scratch.
     */
    public void onEvent(Event.ExamListChange eventListChage) {
        //----------------重新开始考试(重新获取考试列表)
        restartExam();
    }

    /**
     * Opens the test history screen.
     */
    SafeClickListener historyClickListener = new SafeClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            EmptyActivity.showExamhistory(ExamContainerActivity.this);
        }
    });


    private void showHistoryButton() {
        if (historyButton == null) {
            // Built once and placed in the top bar's right slot; later calls only make it visible.
            historyButton = (TextView) LayoutInflater.from(this).inflate(R.layout.top_right_txt_btn, null);
            historyButton.setText(R.string.exam_history);
            historyButton.setOnClickListener(historyClickListener);
            getTopbar().setRightView(historyButton);
        }
        historyButton.setVisibility(View.VISIBLE);
    }

    private void hideHistoryButton() {
        if (historyButton != null) {
            // INVISIBLE keeps the button's space in the top bar.
            historyButton.setVisibility(View.INVISIBLE);
        }
    }
}
