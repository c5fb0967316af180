package ctrip.business.map;

import ctrip.base.component.dialog.CtripDialogExchangeModel;
import ctrip.base.component.dialog.CtripDialogManager;
import ctrip.base.component.dialog.CtripDialogType;
import ctrip.base.component.dialog.CtripProcessDialogFragmentV2;
import ctrip.base.component.dialog.CtripSingleDialogFragmentCallBack;
import ctrip.base.component.dialog.CtripBaseDialogFragmentV2;

/**
 * Baidu map screen base of the business map pages: the map base of the tree plus the page
 * helpers these pages use (a tagged progress dialog whose cancel button comes back through
 * onSingleBtnClick, and closing the page).
 */
public abstract class CtripBaiduMapBaseActivity extends com.ctrip.implus.kit.location.CtripBaiduMapBaseActivity
        implements CtripSingleDialogFragmentCallBack {

    /**
     * Shows a progress dialog under the given tag; remove it by that tag. With cancelable set, its
     * cancel button calls onSingleBtnClick(tag).
     */
    public void showProcessDialog(String title, String content, String tag, boolean backable, boolean cancelable, boolean spaceable) {
        CtripDialogExchangeModel.CtripDialogExchangeModelBuilder builder =
                new CtripDialogExchangeModel.CtripDialogExchangeModelBuilder(CtripDialogType.PROGRESS, tag);
        builder.setDialogTitle(title).setDialogContext(content).setBackable(backable)
                .setBussinessCancleable(cancelable).setSpaceable(spaceable);
        CtripBaseDialogFragmentV2 dialog = CtripDialogManager.showDialogFragment(getSupportFragmentManager(), builder.creat(), null, this);
        if (dialog instanceof CtripProcessDialogFragmentV2) {
            ((CtripProcessDialogFragmentV2) dialog).setSingleDialogFragmentCallBack(this);
        }
    }

    @Override
    public void onSingleBtnClick(String tag) {
    }

    public void finishCurrentActivity() {
        finish();
    }
}
