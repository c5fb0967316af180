/*
 * Shows a cancelable, titled dialog with two horizontal buttons, taking the title and button texts
 * from the given config. The minor button is routed to the config callback's negative handler and
 * the primary button to its positive handler.
 */
package ctrip.base.ui.imageeditor.styleimpl.dialogbox;

import android.app.Activity;

import ctrip.android.basecupui.dialog.CtripUIDialog;
import ctrip.android.basecupui.dialog.CtripUIDialogConfig;
import ctrip.android.basecupui.dialog.IBaseDialogInterface;

public class CDialogBox implements IDialogBox {
  public CDialogBox() {
  }

  @Override
  public void show(Activity activity, DialogBoxConfig dialogBoxConfig) {
    CtripUIDialogConfig config = new CtripUIDialogConfig(CtripUIDialogConfig.CtripUIDialogType.TITLE_TEXT_TWOCHOICE_HORIZONTAL);
    config.setCancelAble(true);
    config.setCancelAble(true);
    // A null config still shows the dialog, just without a title or button texts. The click
    // listeners below do their own null checks.
    if(dialogBoxConfig != null) {
      config.setTitle(dialogBoxConfig.title);
      config.setMinorBtn0Text(dialogBoxConfig.btnNegativeText);
      config.setPrimaryBtnText(dialogBoxConfig.btnPositiveText);
    }
    config.setMinorBtn0ClickListener(new IBaseDialogInterface.IbuttonOnClickListener() {
      @Override
      public void onClick() {
        // The callback is read when the button is clicked, not when the dialog is shown.
        if (dialogBoxConfig != null && dialogBoxConfig.callback != null) {
          dialogBoxConfig.callback.onClickNegativeBtn();
        }
      }
    });

    config.setPrimaryBtnClickListener(new IBaseDialogInterface.IbuttonOnClickListener() {
      @Override
      public void onClick() {
        if (dialogBoxConfig != null && dialogBoxConfig.callback != null) {
          dialogBoxConfig.callback.onClickPositiveBtn();
        }
      }
    });
    // Any exception from building or showing the dialog is printed and swallowed, so show() does
    // not throw from here.
    try {
      new CtripUIDialog(activity, config).show();
    } catch (Exception e) {
      e.printStackTrace();
    }

  }
}
