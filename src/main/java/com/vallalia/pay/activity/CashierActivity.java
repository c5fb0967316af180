/*
 * Runs the cashier: startAvtivity preprocesses the combined-pay types and packs the pay data and a
 * controller class into the launch bundle. onCreate checks that data, builds the controller by
 * reflection with the activity and the data, and adds SelectPayFragment on first creation only.
 * WeChat pay results come back through onNewIntent and reach the SelectPayFragment shown at the
 * time. On the back key, when SelectPayFragment is the top back-stack entry,
 * payController.backPressed decides between a confirm dialog and finishing; any other fragment is
 * simply popped.
 */
package com.vallalia.pay.activity;

import android.content.Intent;
import android.os.Bundle;
import androidx.fragment.app.FragmentManager;
import android.text.TextUtils;

import com.preference.driver.R;
import com.preference.driver.tools.DialogUtils;
import com.preference.driver.tools.ConfirmCallback;
import com.preference.driver.tools.stats.ClickTracker;
import com.vallalia.pay.controller.BasePayController;
import com.vallalia.pay.controller.CombinePayManager;
import com.vallalia.pay.data.BasePayData;
import com.vallalia.pay.data.BaseResultData;
import com.vallalia.pay.utils.CombineUtils;
import com.vallalia.pay.view.CombinePayView;
import com.vallalia.utils.BaseFlipActivity;
import com.vallalia.utils.BaseFragment;
import com.vallalia.utils.IBaseActFrag;
import com.vallalia.utils.MainConstants;
import com.vallalia.utils.QArrays;
import com.vallalia.utils.dlg.AlertDialog;

import java.io.Serializable;
import java.lang.reflect.Constructor;

/**
 * 进入收银台
 */
public class CashierActivity extends BaseFlipActivity {

    /**
     * prePayCombineType runs on the pay-type list before payData is put into the bundle, and it
     * reads payData.payInfo with no null check, unlike onCreate. The controller travels as a Class
     * and is only instantiated in onCreate.
     */
    public static void startAvtivity(IBaseActFrag lastActFrag, BasePayData payData,
                                     Class<? extends BasePayController> payController, int requestCode) {
        //在启动收银台之前进行组合支付前的预处理
        CombineUtils.prePayCombineType(payData.payInfo.payTypeList);
        
        Bundle bundle = new Bundle();
        bundle.putSerializable("BasePayData", payData);
        bundle.putSerializable("BasePayController", payController);
        lastActFrag.qStartActivityForResult(CashierActivity.class, bundle, requestCode);
    }

    public BasePayData payData; //从上个界面传递过来的必须字段
    /**
     * Kept as a field so the dialog callback logs the same text that the dialog showed.
     */
    String leftButtonText; //记录弹窗左侧按钮文字
    /**
     * Built in onCreate; a controller class must declare a public constructor taking
     * (IBaseActFrag, BasePayData), because getConstructor finds only public constructors.
     */
    public BasePayController payController;
    public CombinePayView combinePayView;
    public CombinePayManager combinePayManager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fragment_container);
        payData = (BasePayData) myBundle.getSerializable("BasePayData");
        Serializable sPayController = myBundle.getSerializable("BasePayController");

        // Any missing piece, or an empty pay-type list, ends the activity before the controller or
        // fragment are created.
        if (null == payData || null == sPayController //
                || null == payData.payInfo //
                || QArrays.isEmpty(payData.payInfo.payTypeList)) {
            finish();
            return;
        }
        try {
            // Any failure here closes the screen: a missing constructor, a failed instantiation,
            // or an exception thrown inside the controller's constructor.
            Class<? extends BasePayController> payControllerCls = (Class<? extends BasePayController>) sPayController;
            Constructor<? extends BasePayController> constructor = payControllerCls.getConstructor(IBaseActFrag.class, BasePayData.class);
            payController = constructor.newInstance(this, payData);
        } catch (Exception e) {
            finish();
            return;
    	}

        // 添加第一个Fragment
        if (null == savedInstanceState) {
            SelectPayFragment tFush = new SelectPayFragment();
            getSupportFragmentManager().beginTransaction()//
                    .add(R.id.fragmentContainer, tFush, "SelectPayFragment")//
                    .addToBackStack("SelectPayFragment")//
                    .commit();
        }
    }

    @Override
    public void onNewIntent(Intent intent)
    {
        super.onNewIntent(intent);
        if(intent != null)
        {
            MainConstants.INTENT_TO intent_to = (MainConstants.INTENT_TO) intent.getSerializableExtra("intent_to");
            if(intent_to != null && intent_to == MainConstants.INTENT_TO.WEIXIN_PAY)
            {
                // With no err_code extra the default -10000 is used, which falls into the generic
                // failure message. A code of 0 calls doPaySuccess and -2 shows the cancel message.
                int error_code = intent.getIntExtra("err_code", -10000);
                // The result is acted on only while SelectPayFragment fills the container;
                // otherwise the intent is ignored.
                BaseFragment tag = (BaseFragment) getSupportFragmentManager().findFragmentById(R.id.fragmentContainer);
                if(tag != null && tag instanceof SelectPayFragment)
                {
                    if(error_code == 0)
                    {
                        ((SelectPayFragment)tag).doPaySuccess();
                    }
                    else if(error_code == -2)
                    {
                        showAlertDialog("支付取消,请重新支付",false);
                    }
                    else
                    {
                        showAlertDialog("支付遇到点问题,请重新支付",false);
                    }

                }

            }
        }

    }

    private void showAlertDialog(String msg,boolean cancelabel)
    {
        // Both callers pass false, so the dialog can only be closed with its button.
        new AlertDialog.Builder(getContext()).setTitle(R.string.notice).setMessage(msg).setCancelable(cancelabel).setNegativeButton(R.string.sure, null).show();
    }

    @Override
    public void onBackPressed() {
        ClickTracker.getInstance().onBackKeyClick(this);
        FragmentManager fragmentManager = getSupportFragmentManager();
        int entryCount = fragmentManager.getBackStackEntryCount();
        if (entryCount > 0) {
            FragmentManager.BackStackEntry backStackEntry = fragmentManager.getBackStackEntryAt(entryCount - 1);
            if (backStackEntry != null) {
                hideSoftInput();
                String currentFragmentName = backStackEntry.getName();
                // SelectPayFragment is the first back-stack entry, so reaching it means the
                // cashier itself is exiting. That is when the controller is consulted, and
                // super.onBackPressed is never called.
                if ("SelectPayFragment".equals(currentFragmentName)) {
                    BaseResultData response = payController.backPressed();
                    
                    // flag 0 shows the confirm dialog only when message is non-empty; flag 0 with
                    // no message, or any flag other than 0 and 1, leaves the screen as it is.
                    if( response.flag == 0){
                    	if(!TextUtils.isEmpty(response.message)){
                    		// Uses the optional "dialog_left_button_text" entry from the response,
                    		// falling back to the "sure" string.
                    		leftButtonText = response.getMessage("dialog_left_button_text");
                    		leftButtonText = !TextUtils.isEmpty(leftButtonText) ? leftButtonText :getString(R.string.sure);
                    		
                    		DialogUtils.showConfirmDialog(this, getString(R.string.continue_pay),
                    				leftButtonText, response.message, getString(R.string.notice),	                    				
                    				new ConfirmCallback(){
												@Override
												public void callback(boolean result) {
													// false means the left button was tapped: the screen
													// returns RESULT_OK with action 4. true, continue
													// paying, keeps the cashier open.
													if(!result){
														Bundle resultBundle = new Bundle();
												        resultBundle.putInt("action", 4);
														qBackForResult(RESULT_OK, resultBundle);
													}
													//记录对话框点击
													ClickTracker.getInstance().onClick("CashierActivity",
															result ? "dialogOkBtn" : "dialogCancelBtn",
															"name=" + (result ? getString(R.string.continue_pay) : leftButtonText));
												}
                    						}
                    				);
                    	}
                    }else if(response.flag == 1){
                    	finish();
                    	// Called right after finish so the exit uses slide_out_right with no enter
                    	// animation.
                    	overridePendingTransition(0, R.anim.slide_out_right);
                    }
                } else {
                    // popBackStack is asynchronous; the top fragment is removed once the
                    // FragmentManager runs its pending transactions.
                    getSupportFragmentManager().popBackStack();
                }
            }
        }
    }
}
