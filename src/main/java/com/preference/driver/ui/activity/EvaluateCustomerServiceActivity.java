/*
 * Lets the driver rate a customer-service agent, identified by the seat id passed to show, as
 * satisfied or unsatisfied, tick reason tags and add a suggestion of up to 100 characters.
 * onCreate sets up the views and then requests the tag lists. When the response holds exactly two
 * groups, each group's type name labels its radio button and its tags fill a separate adapter. The
 * radio group swaps which adapter the grid shows, and each adapter's checkboxes write into the Tag
 * objects, so submit reads the checked state from the adapter of the selected radio. A successful
 * submit shows a toast and closes the screen.
 */
package com.preference.driver.ui.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.preference.driver.DriverApplication;
import com.preference.driver.R;
import com.preference.driver.data.response.EvaluationTagResult;
import com.preference.driver.data.send.BaseFromParam;
import com.preference.driver.data.send.EvaluateSubmitParam;
import com.preference.driver.listener.ToastUtil2;
import com.preference.driver.listener.SafeClickListener;
import com.preference.driver.git.inject.ViewInject;
import com.preference.driver.http.NetworkTask;
import com.preference.driver.http.ServiceMap;
import com.preference.driver.http.RequestSender;
import com.vallalia.view.NoScrollGridView;

import java.util.ArrayList;

/**
 * 客服评价
 */
public class EvaluateCustomerServiceActivity extends BaseActivity implements View.OnClickListener,
        RadioGroup.OnCheckedChangeListener {

    /**
     * Intent key for the seat id. show writes it, onCreate reads it back, and it is sent unchanged
     * with the evaluation.
     */
    private static final String EXTRA_SEAT_ID = "SEATID";
    private String seatId;

    @ViewInject(R.id.radio_group)
    private RadioGroup radioGroup;
    @ViewInject(R.id.unsatisfaction_radio)
    private RadioButton unsatisfactionRadio;
    @ViewInject(R.id.satisfaction_radio)
    private RadioButton satisfactionRadio;

    @ViewInject(R.id.evaluate_gridview)
    private NoScrollGridView evaluateGridView;

    @ViewInject(R.id.suggest_edittext)
    private EditText suggestEditText;

    @ViewInject(R.id.submit_btn)
    private Button submitButton;

    /**
     * One adapter per evaluation type, created only after the tag request succeeds. Until then
     * both are null and the grid shows nothing.
     */
    private TagAdapter satisfactionAdapter;
    private TagAdapter unsatisfactionAdapter;

    /**
     * A null activity is ignored; a null seatId is passed through as it is.
     */
    public static void show(Activity activity, String seatId) {
        if (activity != null) {
            Intent intent = new Intent(activity, EvaluateCustomerServiceActivity.class);
            intent.putExtra(EvaluateCustomerServiceActivity.EXTRA_SEAT_ID, seatId);
            activity.startActivity(intent);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_evaluate_customer_service);
        seatId = getIntent().getStringExtra(EXTRA_SEAT_ID);
        initViews();
        // Runs after initViews because its result relabels the radio buttons and fills the grid
        // set up there.
        requestEvaluationTags();
    }

    private void initViews() {
        setTitleAndLeftBack(R.string.evaluate_customer_service);

        radioGroup.setOnCheckedChangeListener(EvaluateCustomerServiceActivity.this);
        // The listener is already attached, so onCheckedChanged runs now, but no adapter exists
        // yet. bindEvaluationTags later shows the satisfied tags because this button is still
        // checked.
        satisfactionRadio.setChecked(true);

        submitButton.setOnClickListener(new SafeClickListener(EvaluateCustomerServiceActivity.this));

        // Caps the suggestion at 100 characters. On overflow it deletes the excess characters just
        // before the cursor, which removes what was just typed or pasted. For example, with 100
        // characters and a typed character at position 50, the cursor is at 51 and delete(50, 51)
        // drops it. The setText call runs the watcher again, but the text is no longer too long,
        // so the cap does not repeat.
        suggestEditText.addTextChangedListener(new TextWatcher() {
            private int selectionStart;
            private int selectionEnd;
            private CharSequence text;

            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                text = s;
            }

            public void afterTextChanged(Editable s) {
                selectionStart = suggestEditText.getSelectionStart();
                selectionEnd = suggestEditText.getSelectionEnd();
                if (text.length() > 100) {
                    ToastUtil2.show(EvaluateCustomerServiceActivity.this, R.string.suggest_max);
                    int excess = text.length() - 100;
                    s.delete(selectionStart - excess, selectionEnd);
                    int tempSelection = selectionStart - excess;
                    suggestEditText.setText(s);
                    // The cursor returns to where the deleted run started, so typing continues at
                    // the cut.
                    suggestEditText.setSelection(tempSelection);
                }
            }
        });
    }

    /**
     * Type 1 fills the satisfied radio and adapter and type 2 the unsatisfied ones. Other types
     * are skipped, and a repeated type replaces the earlier adapter. The grid then shows the
     * adapter of whichever radio is checked, because onCheckedChanged had no adapter to show when
     * the radio was first set.
     */
    private void bindEvaluationTags(ArrayList<EvaluationTagResult.Evaluation> data) {
        for (EvaluationTagResult.Evaluation evaluation : data) {
            if (evaluation.evaluationType == 1) {
                satisfactionRadio.setText(evaluation.typeName);
                satisfactionAdapter = new TagAdapter(EvaluateCustomerServiceActivity.this,
                        0, evaluation.tagList);
            } else if (evaluation.evaluationType == 2) {
                unsatisfactionRadio.setText(evaluation.typeName);
                unsatisfactionAdapter = new TagAdapter(EvaluateCustomerServiceActivity.this,
                        0, evaluation.tagList);
            }
        }

        if (satisfactionRadio.isChecked() && satisfactionAdapter != null) {
            evaluateGridView.setAdapter(satisfactionAdapter);
        }
        if (unsatisfactionRadio.isChecked() && unsatisfactionAdapter != null) {
            evaluateGridView.setAdapter(unsatisfactionAdapter);
        }
    }

    /**
     * Fetches the tag groups for both evaluation types; the result is handled in onHttpResult.
     */
    private void requestEvaluationTags() {
        BaseFromParam param = new BaseFromParam();
        param.phoneSign = DriverApplication.getLoginEngine().getPhoneSign();
        param.driverId = DriverApplication.getLoginEngine().getDriverId();

        RequestSender.getInstance(this).startRequest(param, ServiceMap.QUERY_EVALUATION_TAG, 10,
                EvaluateCustomerServiceActivity.this);
    }

    /**
     * evaluationType follows the checked radio: 2 for unsatisfied, 1 for satisfied. If neither
     * radio is checked, it is not assigned here and no tags are collected.
     */
    private void submitEvaluation() {
        EvaluateSubmitParam param = new EvaluateSubmitParam();
        param.phoneSign = DriverApplication.getLoginEngine().getPhoneSign();
        param.driverId = DriverApplication.getLoginEngine().getDriverId();
        param.seatId = seatId;

        int id = radioGroup.getCheckedRadioButtonId();
        ArrayList<EvaluationTagResult.Tag> checkedTags = new ArrayList<>();
        if (id == R.id.unsatisfaction_radio) {
            if (unsatisfactionAdapter != null) {
                checkedTags = unsatisfactionAdapter.getCheckedTag();
            }
            param.evaluationType = 2;
        } else if (id == R.id.satisfaction_radio) {
            if (satisfactionAdapter != null) {
                checkedTags = satisfactionAdapter.getCheckedTag();
            }
            param.evaluationType = 1;
        }
        // Joins the ids with commas and no leading comma; for example, tags 4, 7 and 9 give
        // "4,7,9". When no tag is checked, param.tagIds is not assigned.
        String tagIds = "";
        for (EvaluationTagResult.Tag tag : checkedTags) {
            int tagId = tag.id;
            tagIds = TextUtils.isEmpty(tagIds) ? tagIds + tagId : tagIds + "," + tagId;
        }
        if (!TextUtils.isEmpty(tagIds)) {
            param.tagIds = tagIds;
        }

        // Sent as typed, possibly empty; the watcher already keeps it at 100 characters or fewer.
        param.freeEvaluation = suggestEditText.getText().toString();

        RequestSender.getInstance(this).startRequest(param, ServiceMap.SUBMIT_EVALUATION, 10,
                EvaluateCustomerServiceActivity.this);
    }

    @Override
    public void onHttpResult(NetworkTask task) {
        super.onHttpResult(task);
        if (task != null && task.result != null) {
            if (task.isSuccess()) {
                if (task.serviceMap.getAPIName().equals(
                        ServiceMap.QUERY_EVALUATION_TAG.getAPIName())) {
                    EvaluationTagResult result = (EvaluationTagResult) task.result;
                    if (result.data != null && result.data.size() == 2) {
                        bindEvaluationTags(result.data);
                    }
                } else if (task.serviceMap.getAPIName().equals(
                        ServiceMap.SUBMIT_EVALUATION.getAPIName())) {
                    ToastUtil2.show(EvaluateCustomerServiceActivity.this, R.string.submit_success);
                    finish();
                }
            } else {
                if (task.result.bstatus.code == Integer.MIN_VALUE && !TextUtils.isEmpty(task.result.bstatus.des)) {
                    ToastUtil2.show(EvaluateCustomerServiceActivity.this, task.result.bstatus.des);
                }
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.submit_btn:
                submitEvaluation();
                break;
            default:
                break;
        }
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        if (checkedId == R.id.unsatisfaction_radio) {
            if (unsatisfactionAdapter != null) {
                evaluateGridView.setAdapter(unsatisfactionAdapter);
            }
        } else if (checkedId == R.id.satisfaction_radio) {
            if (satisfactionAdapter != null) {
                evaluateGridView.setAdapter(satisfactionAdapter);
            }
        }
    }

    /**
     * Shows each tag as a checkbox and keeps the checked state on the Tag objects themselves, so
     * it is kept when the grid switches adapters. The resource id passed to the superclass is not
     * used for rows, because getView inflates its own layout.
     */
    class TagAdapter extends ArrayAdapter<EvaluationTagResult.Tag> {

        private Context context;
        private ArrayList<EvaluationTagResult.Tag> tags;

        public TagAdapter(Context context, int resource, ArrayList<EvaluationTagResult.Tag> tags) {
            super(context, resource, tags);
            this.context = context;
            this.tags = tags;
        }

        /**
         * Collects the tags whose isChecked flag is set, in list order, and returns an empty list
         * when none are.
         */
        public ArrayList<EvaluationTagResult.Tag> getCheckedTag() {
            ArrayList<EvaluationTagResult.Tag> checkedTags = new ArrayList<>();
            for (EvaluationTagResult.Tag tag : tags) {
                if (tag.isChecked) {
                    checkedTags.add(tag);
                }
            }
            return checkedTags;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            if (convertView == null) {
                convertView = LayoutInflater.from(context).inflate(R.layout.evaluate_grid_item,
                        parent, false);
                holder = new ViewHolder();
                holder.checkBox = (CheckBox) convertView.findViewById(R.id.tips_checkbox);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            final EvaluationTagResult.Tag tag = getItem(position);
            holder.checkBox.setText(tag.name);
            holder.checkBox.setChecked(tag.isChecked);
            // A new listener bound to this position's tag is set on each bind, so toggling the box
            // updates that tag's isChecked.
            holder.checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    tag.isChecked = isChecked;
                }
            });
            return convertView;
        }

        /**
         * Caches the checkbox lookup on the row view so a recycled row skips findViewById.
         */
        class ViewHolder {
            private CheckBox checkBox;
        }
    }

}
