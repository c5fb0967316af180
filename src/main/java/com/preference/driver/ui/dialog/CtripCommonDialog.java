/*
 * Shows a full-width dialog whose title, body and up to two buttons come from the dialog section
 * of a CheckFaceInfo. The data must be set through the constructor or setCheckFaceInfo before
 * onViewCreated, where initViews binds it to the view saved by onCreateView. Without it, the
 * layout keeps its defaults and no click listener is set. Tapping either button opens the page
 * named by the matching entry when CRNURL.isCRNURL accepts it and an activity is attached, then
 * dismisses the dialog.
 */
package com.preference.driver.ui.dialog;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.preference.driver.crn.CRNPageManager;
import com.preference.driver.data.response.ctrip.CheckFaceInfo;

import ctrip.android.reactnative.CRNURL;

import app.res.BrowserDrawableRes;
import app.res.BrowserIdRes;
import app.res.LayoutResources;
import app.res.CommonDialogStyleIds;

public class CtripCommonDialog extends BaseDialogFragment implements View.OnClickListener {
    public static ChangeQuickRedirect changeQuickRedirect;
    private TextView tvTitle, tvContent, tvBtnLeft, tvBtnRight;
    private View view;
    /**
     * Held only in this field, not in the fragment arguments, so an instance recreated through the
     * empty constructor has no data until the setter is called.
     */
    private CheckFaceInfo mCheckFaceInfo; //dialog信息
    
    /**
     * Empty constructor used by the fragment framework when it recreates the dialog.
     */
    public CtripCommonDialog() {
    }

    public CtripCommonDialog(CheckFaceInfo checkFaceInfo) {
        mCheckFaceInfo = checkFaceInfo;
    }

    public void setCheckFaceInfo(CheckFaceInfo checkFaceInfo) {
        mCheckFaceInfo = checkFaceInfo;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        if (PatchProxy.proxy(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, 8531, new Class[]{Bundle.class}).isSupported) {
            return;
        }
        super.onCreate(savedInstanceState);
        // The style is applied in onCreate because setStyle only takes effect before the dialog is
        // created.
        setStyle(STYLE_NORMAL, CommonDialogStyleIds.CustomDialog);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{inflater, container, savedInstanceState}, this, changeQuickRedirect, false, 8533, new Class[]{LayoutInflater.class, ViewGroup.class, Bundle.class});
        if (proxyResult.isSupported) {
            return (View) proxyResult.result;
        }
        view = inflater.inflate(LayoutResources.dialog_ctrip_common, container, false);
        return view;
    }

    @Override
    public void onStart() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 8532, new Class[0]).isSupported) {
            return;
        }
        super.onStart();
        // Size and transparent background are set in onStart, once the dialog window exists, so
        // the dialog spans the screen width and only the layout's own backgrounds show.
        getDialog().getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
    }

    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        if (PatchProxy.proxy(new Object[]{view, savedInstanceState}, this, changeQuickRedirect, false, 8534, new Class[]{View.class, Bundle.class}).isSupported) {
            return;
        }
        super.onViewCreated(view, savedInstanceState);
        initViews();
    }

    public void initViews() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 8536, new Class[0]).isSupported) {
            return;
        }
        // Runs only when the data, its dialog section and the inflated view all exist; otherwise
        // the buttons get no listeners.
        if(null!=mCheckFaceInfo&&view!=null&&mCheckFaceInfo.getDialog()!=null){
            tvTitle = view.findViewById(BrowserIdRes.tv_title);
            tvContent = view.findViewById(BrowserIdRes.tv_content);
            tvBtnLeft = view.findViewById(BrowserIdRes.tv_btn_left);
            tvBtnLeft.setOnClickListener(this);
            tvBtnRight = view.findViewById(BrowserIdRes.tv_btn_right);
            tvBtnRight.setOnClickListener(this);
            if(mCheckFaceInfo.getDialog().getTitle()!=null){
                tvTitle.setText(mCheckFaceInfo.getDialog().getTitle());
            }
            if(mCheckFaceInfo.getDialog().getBody()!=null){
                tvContent.setText(mCheckFaceInfo.getDialog().getBody());
            }
            if(mCheckFaceInfo.getDialog().getBtns()!=null){
                // index counts every entry, null ones included, so a null first entry leaves the
                // left button as laid out while the second entry still fills the right one;
                // entries past the second are ignored.
                int index = 0;
                for(CheckFaceInfo.Btns btn: mCheckFaceInfo.getDialog().getBtns()){
                    if(btn!=null){
                        if(index==0){
                            initSureCancelBtn(btn,tvBtnLeft);
                        }else if(index==1){
                            initSureCancelBtn(btn,tvBtnRight);
                        }
                    }
                    index++;
                }
            }
        }
    }
    /**
     * Primary buttons get the sure background with white text, others the cancel background with
     * dark text; the label always comes from getName.
     */
    public void initSureCancelBtn(CheckFaceInfo.Btns btn,TextView btnView){
        if (PatchProxy.proxy(new Object[]{btn, btnView}, this, changeQuickRedirect, false, 8537, new Class[]{CheckFaceInfo.Btns.class, TextView.class}).isSupported) {
            return;
        }
        if(btn.isPrimary()){
            btnView.setBackground(getResources().getDrawable(BrowserDrawableRes.bg_common_dialog_btn_sure));
            btnView.setTextColor(Color.parseColor("#ffffff"));
        }else{
            btnView.setBackground(getResources().getDrawable(BrowserDrawableRes.bg_common_dialog_btn_cancel));
            btnView.setTextColor(Color.parseColor("#373d58"));
        }
        btnView.setText(btn.getName());
    }

    @Override
    public void onClick(View v) {
        if (PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 8535, new Class[]{View.class}).isSupported) {
            return;
        }
        // Left maps to entry 0 and right to entry 1, each guarded by a list-size check. The dialog
        // dismisses even when there is no entry, no activity, or a page name that CRNURL.isCRNURL
        // rejects.
        int i = v.getId();
        if (i == BrowserIdRes.tv_btn_left) {
            //点击了left
            if(mCheckFaceInfo!=null&&mCheckFaceInfo.getDialog()!=null&&mCheckFaceInfo.getDialog().getBtns()!=null&&mCheckFaceInfo.getDialog().getBtns().size()>0&&mCheckFaceInfo.getDialog().getBtns().get(0)!=null){
                String pagename = mCheckFaceInfo.getDialog().getBtns().get(0).getPagename();
                if(getActivity()!=null&&CRNURL.isCRNURL(pagename)){
                    CRNPageManager.openCRNPage(getActivity(),pagename);
                }
            }
            this.dismissAllowingStateLoss();
        } else if (i == BrowserIdRes.tv_btn_right) {
            //点击了right
            if(mCheckFaceInfo!=null&&mCheckFaceInfo.getDialog()!=null&&mCheckFaceInfo.getDialog().getBtns()!=null&&mCheckFaceInfo.getDialog().getBtns().size()>1&&mCheckFaceInfo.getDialog().getBtns().get(1)!=null){
                String pagename = mCheckFaceInfo.getDialog().getBtns().get(1).getPagename();
                if(getActivity()!=null&&CRNURL.isCRNURL(pagename)){
                    CRNPageManager.openCRNPage(getActivity(),pagename);
                }
            }
            this.dismissAllowingStateLoss();
        }
    }

}
