/*
 * Shows a progress dialog fragment on a FragmentActivity and keeps a reference to it so that
 * dismiss() can close it. Each show() first dismisses the fragment shown before it. When the
 * config carries a close handler, the dialog becomes business-cancelable and its single button
 * forwards to that handler.
 */
package ctrip.base.ui.imageeditor.styleimpl.loading;

import android.app.Activity;
import android.text.TextUtils;

import androidx.fragment.app.FragmentActivity;

import ctrip.base.component.dialog.CtripBaseDialogFragmentV2;
import ctrip.base.component.dialog.CtripDialogExchangeModel;
import ctrip.base.component.dialog.CtripDialogManager;
import ctrip.base.component.dialog.CtripDialogType;
import ctrip.base.component.dialog.CtripProcessDialogFragmentV2;
import ctrip.base.component.dialog.CtripSingleDialogFragmentCallBack;

public class CLoading implements ILoading {
  /**
   * Holds the fragment from the latest show(). dismiss() closes it but does not clear this
   * reference.
   */
  private CtripBaseDialogFragmentV2 mLoadingFragment;

  public CLoading() {
  }

  @Override
  public void dismiss() {
    if (mLoadingFragment != null) {
      mLoadingFragment.dismissSelf();
    }
  }

  @Override
  public void show(Activity activity, final LoadingConfig loadingConfig) {
    // A plain Activity gets no dialog and the call does nothing, because a support FragmentManager
    // is needed.
    if (activity instanceof FragmentActivity) {
      FragmentActivity fActivity = (FragmentActivity) activity;
      String title = "";
      if (loadingConfig != null) {
        title = loadingConfig.title;
      }

      // The close handler decides both whether the dialog is cancelable and whether the
      // single-button callback is attached below.
      boolean isSingleBtn = loadingConfig != null && loadingConfig.onCloseBtnClick != null;

      // Closing the previous fragment first means only one tracked loading dialog is on screen.
      // Without this, the earlier one would stay visible with no reference left to close it.
      dismiss();

      CtripDialogExchangeModel.CtripDialogExchangeModelBuilder builder = new CtripDialogExchangeModel.CtripDialogExchangeModelBuilder(CtripDialogType.PROGRESS, "ImagesEditor");
      builder.setBackable(false).setBussinessCancleable(isSingleBtn).setSpaceable(false);
      // A null or empty title leaves the builder's default dialog text.
      if (!TextUtils.isEmpty(title)) {
        builder.setDialogContext(title);
      }
      mLoadingFragment = CtripDialogManager.showDialogFragment(fActivity.getSupportFragmentManager(), builder.creat(), null, fActivity);
      if (isSingleBtn) {
        CtripProcessDialogFragmentV2 ctripProcessDialogFragmentV2 = (CtripProcessDialogFragmentV2) mLoadingFragment;
        ctripProcessDialogFragmentV2.setSingleDialogFragmentCallBack(new CtripSingleDialogFragmentCallBack() {
          @Override
          public void onSingleBtnClick(String s) {
            // loadingConfig is non-null here because isSingleBtn required it. The button text
            // passed in is ignored.
            loadingConfig.onCloseBtnClick.onCloseClick();
          }
        });
      }
    }
  }

}
