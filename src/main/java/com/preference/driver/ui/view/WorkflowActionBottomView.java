/*
 * A bottom bar layout that inflates view_workflow_bottom_action into itself and binds its views
 * through ViewInjector. It exposes a price label on the left and an action label on the right. The
 * left container becomes visible whenever a price text is set, through either overload.
 */
package com.preference.driver.ui.view;

import android.annotation.TargetApi;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.preference.driver.R;
import com.preference.driver.data.response.TaskListResult;
import com.preference.driver.git.inject.ViewInject;
import com.preference.driver.git.inject.ViewInjector;

public class WorkflowActionBottomView extends LinearLayout {

    private Context context;

    @TargetApi(11)
    public WorkflowActionBottomView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;
        initView();
    }

    public WorkflowActionBottomView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initView();
    }

    public WorkflowActionBottomView(Context context) {
        super(context);
        this.context = context;
        initView();
    }

    @ViewInject(R.id.righttxt)
    TextView rightText;

    @ViewInject(R.id.lefttxt)
    TextView leftText;

    @ViewInject(R.id.leftcontanier)
    View leftContainer;

    void initView() {
        LayoutInflater layoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        layoutInflater.inflate(R.layout.view_workflow_bottom_action, this);
        ViewInjector.inject(context, this);
    }

    public void setPriceViewTxt(TaskListResult.TaskInfo taskInfo) {
        // Only predictAsFixed equal to 1 selects the fixed-price prefix; any other value gets the
        // estimated-price prefix, followed by the price without car type.
        if (taskInfo.predictAsFixed == 1) {
            leftText.setText("一口价 " + taskInfo.getPreDicPriceWithoutCarType());
        } else {
            leftText.setText("预估价 " + taskInfo.getPreDicPriceWithoutCarType());
        }
        leftContainer.setVisibility(VISIBLE);
    }

    public void setPriceViewTxt(String msg) {
        leftText.setText(msg);
        leftContainer.setVisibility(VISIBLE);
    }

    public void setActionViewTxt(String msg) {
        rightText.setText(msg);
    }

    /**
     * Returns whatever text the last setActionViewTxt overload put on the right label.
     */
    public String getActionViewTxt() {
        return rightText.getText().toString();
    }

    public void setActionViewTxt(int resId) {
        rightText.setText(resId);
    }
}
