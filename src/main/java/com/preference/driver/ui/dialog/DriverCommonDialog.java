/*
 * Builds and shows a modal alert with a title, an optional message and one or two buttons, all
 * driven by a DriverCommonDialogConfig. The constructor picks a context and calls create() at
 * once. create() inflates the layout, applies each ViewAttribute from the config to its view,
 * picks the button row from the dialog type, and sets cancel behaviour and width. show() only
 * displays the Dialog that was already built. Type and attributes are read during construction, so
 * later config changes reach the dialog only through values read at click time, such as the
 * listeners. Each method first offers the call to PatchProxy and skips its own body when the
 * result reports isSupported.
 */
package com.preference.driver.ui.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import ctrip.foundation.FoundationContextHolder;

import app.res.BrowserIdRes;
import app.res.LayoutResources;
import app.res.CommonDialogStyleIds;

public class DriverCommonDialog{
	public static ChangeQuickRedirect changeQuickRedirect;
	private Dialog dialog;
	private Context context;
	private DriverCommonDialogConfig driverCommonDialogConfig;
    
	public DriverCommonDialog(@NonNull Context context, @NonNull DriverCommonDialogConfig driverCommonDialogConfig){
		// A Dialog needs an Activity window, so any other context is replaced with the current
		// foreground Activity when there is one.
		if (context instanceof Activity) {
			this.context = context;
        }else{
    		this.context = FoundationContextHolder.getCurrentActivity();
    		// With no foreground Activity, the caller's context is kept even though it is not an
    		// Activity.
    		if (this.context == null) {
    			this.context = context;
    		}
        }
        this.driverCommonDialogConfig = driverCommonDialogConfig;
        // create() runs inside the constructor, so the config must be complete before the dialog
        // is constructed.
        create();
    }
	
	private void create(){
		// When PatchProxy reports the call as supported, it was handled through
		// changeQuickRedirect and nothing below runs. That leaves dialog null, and show() then
		// does nothing.
		if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 8547, new Class[0]).isSupported) {
			return;
		}
		LayoutInflater mLayoutInflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        dialog = new Dialog(context, CommonDialogStyleIds.DriverCommonDialogStyle);
        View dialogView = mLayoutInflater.inflate(LayoutResources.dialog_driver_common_alert_layout, null);
        dialog.addContentView(dialogView,new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.WRAP_CONTENT));
        
        // Views are looked up once here and kept in fields for the button-building methods that
        // follow.
        titleView= (TextView)dialogView.findViewById(BrowserIdRes.alert_dialog_title);
        messageTextView = (TextView)dialogView.findViewById(BrowserIdRes.alert_dialog_message);
        
        btn1RootView = (LinearLayout) dialogView.findViewById(BrowserIdRes.alert_dialog_1btn_root);
        btn2HorizontalRootView = (LinearLayout) dialogView.findViewById(BrowserIdRes.alert_dialog_2btn_root);
        
        DriverCommonDialogConfig.ViewAttribute titleViewAttribute=driverCommonDialogConfig.getTitleAttr();
        // Without a title attribute, the title view keeps whatever the layout gives it. With an
        // attribute whose content is null, applyAttributeTo hides the view.
        if(titleViewAttribute!=null){
			titleViewAttribute.applyAttributeTo(dialog, titleView);
        }
        DriverCommonDialogConfig.ViewAttribute contentViewAttribute=driverCommonDialogConfig.getContentAttr();
        if(contentViewAttribute!=null){
			contentViewAttribute.applyAttributeTo(dialog, messageTextView);
		}else {
			messageTextView.setVisibility(View.GONE);
		}
        // Each constant is compared with equals on the constant side, so a null dialog type
        // matches no branch and neither button row is configured here.
        if(DriverCommonDialogConfig.DriverDialogType.TITLE_TEXT_SINGLECHOICE_HORIZONTAL.equals(driverCommonDialogConfig.getDialogType())){
        	createTitleSingleChoiceHorizontal(false);
        }else if(DriverCommonDialogConfig.DriverDialogType.TITLE_TEXT_TWOCHOICE_HORIZONTAL.equals(driverCommonDialogConfig.getDialogType())){
        	createTitleTwoChoiceHorizontal();
        }else if(DriverCommonDialogConfig.DriverDialogType.TITLE_TEXT_SINGLECHOICE_HORIZONTAL_FORCE.equals(driverCommonDialogConfig.getDialogType())){
        	createTitleSingleChoiceHorizontal(true);
        }
        dialog.setContentView(dialogView);
        // Back-key cancelling follows the config, but touches outside the window never dismiss the
        // dialog.
        dialog.setCancelable(driverCommonDialogConfig.isCancelAble());
        dialog.setCanceledOnTouchOutside(false);
        // Width is set only after the content view is in place; see setDialogSize.
        setDialogSize(dialog);
	}
	
	/**
	 * 标题+文字描述 单个按钮居中 horizontal
	 */
	private void createTitleSingleChoiceHorizontal(boolean isForceDismissWhenClickPriamaryBtn){
		if (PatchProxy.proxy(new Object[]{new Byte(isForceDismissWhenClickPriamaryBtn ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 8548, new Class[]{Boolean.TYPE}).isSupported) {
			return;
		}
		btn1RootView.setVisibility(View.VISIBLE);
		btn2HorizontalRootView.setVisibility(View.GONE);
		Button singleButton  = (Button)btn1RootView.findViewById(BrowserIdRes.alert_dialog_1btn_primary);
		// In force mode only the text is applied, and the click listener below never dismisses, so
		// the dialog stays open after the primary button is tapped. Size, color and background
		// from the primary attribute are not applied.
		if (isForceDismissWhenClickPriamaryBtn){
			singleButton.setText(driverCommonDialogConfig.getPrimaryBtnText());
			singleButton.setOnClickListener(new View.OnClickListener() {
				public static ChangeQuickRedirect changeQuickRedirect;

				@Override
				public void onClick(View v) {
					if (PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 8552, new Class[]{View.class}).isSupported) {
						return;
					}
					// The listener is fetched from the config at click time, so one set after
					// construction still runs. A null listener makes the tap do nothing.
					if (getDialogConfig(DriverCommonDialog.this).getPrimaryBtnClickListener() != null) {
						getDialogConfig(DriverCommonDialog.this).getPrimaryBtnClickListener().onClick();
					}
				}
			});
		}else {
			// Non-force mode styles the button through the primary attribute, whose
			// dismissWhenClick defaults to true.
			initButtonClick(singleButton, 0);
		}
	}
	
	/**
	 * 标题+文字描述 两个按钮 horizontal
	 */
	private void createTitleTwoChoiceHorizontal(){
		if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 8549, new Class[0]).isSupported) {
			return;
		}
		btn1RootView.setVisibility(View.GONE);
		btn2HorizontalRootView.setVisibility(View.VISIBLE);
		Button primaryBtn  = (Button)btn2HorizontalRootView.findViewById(BrowserIdRes.alert_dialog_2btn_primary);
		Button minorButton  = (Button)btn2HorizontalRootView.findViewById(BrowserIdRes.alert_dialog_2btn_minor);
        
        initButtonClick(primaryBtn, 0);
        initButtonClick(minorButton, 1);
	}
	
	/**
	 * 初始化按钮 
	 * @param index 0 主按钮, 1 第一个次按钮 
	 */
	private void initButtonClick(Button btn, int index){
	   if(PatchProxy.proxy(new Object[]{btn, new Integer(index)}, this, changeQuickRedirect, false, 8550, new Class[]{Button.class, Integer.TYPE}).isSupported){
		   return;
	   }
	   // A null button, or an index other than 0 or 1, leaves the button untouched. When the
	   // matching attribute is null, the button keeps its layout text and gets no listener.
	   if(btn!=null){
		   if(index == 0){
			   DriverCommonDialogConfig.ViewAttribute primaryAttribute=driverCommonDialogConfig.getPrimaryAttr();
			   if(primaryAttribute!=null){
				   primaryAttribute.applyAttributeTo(dialog,btn);
			   }
		   }else if(index == 1){
			   DriverCommonDialogConfig.ViewAttribute minorBtn0Attribute =driverCommonDialogConfig.getMinorBtn0Attr();
			   if(minorBtn0Attribute!=null){
				   minorBtn0Attribute.applyAttributeTo(dialog,btn);
			   }
		   }
	   		}
	   	}
	
	/**
	 * Sets the window width to 80% of the current Activity's display width; for example, 1080 px
	 * gives (int)(1080 * 0.8) = 864. Height is left unchanged.
	 */
	private void setDialogSize(Dialog dialog) {
		if (PatchProxy.proxy(new Object[]{dialog}, this, changeQuickRedirect, false, 8551, new Class[]{Dialog.class}).isSupported) {
			return;
		}
		// 获取Dialog布局参数
		try {
			// If there is no current Activity, the call on null throws. The exception is caught
			// and printed, and the width stays as the dialog style sets it.
			Window window = dialog.getWindow();

			// 设置Dialog大小(代码指定)
			Display display = FoundationContextHolder.getCurrentActivity().getWindowManager().getDefaultDisplay();
			WindowManager.LayoutParams lp = window.getAttributes();
			lp.width = (int) (display.getWidth() * 0.8);
			window.setAttributes(lp);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

    /**
     * Returns without showing when patched, when the config is null, or when create() left no
     * dialog. Exceptions from Dialog.show are printed, not thrown.
     */
    public void show(){
		if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 8546, new Class[0]).isSupported || this.driverCommonDialogConfig == null) {
			return;
		}
    	try {
    		if(dialog!=null){
        		dialog.show();
        	}
		} catch (Exception e) {
			e.printStackTrace();
		}
   }
    /**
     * Button rows and text views are assigned in create() and read by the button-building methods.
     */
    private LinearLayout btn1RootView;
    private LinearLayout btn2HorizontalRootView;

    private TextView titleView;
    private TextView messageTextView;

    /**
     * Package-level accessor the anonymous click listener uses to reach the enclosing dialog's
     * config at click time.
     */
    static DriverCommonDialogConfig getDialogConfig(DriverCommonDialog driverCommonDialog){
    	return driverCommonDialog.driverCommonDialogConfig;
	}
}
