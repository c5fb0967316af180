/*
 * Replaces the parent's AlertDialog with a plain Dialog holding a vertical box: a spinner, the
 * model content when it is non-empty, and a cancel text when bussinessCancleable is set. Pressing
 * cancel dismisses the fragment and reports the tag to the callback given through the setter,
 * which CtripDialogManager does not set. A CLICKABLE_PROGRESS window passes touches outside the
 * box on to the page and does not dim it.
 */
package ctrip.base.component.dialog;

import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;

/** Loading dialog: spinner, optional text, and a cancel button when the business allows cancelling. */
public class CtripProcessDialogFragmentV2 extends CtripBaseDialogFragmentV2 {
    private CtripSingleDialogFragmentCallBack singleCallBack;

    public void setSingleDialogFragmentCallBack(CtripSingleDialogFragmentCallBack callBack) {
        singleCallBack = callBack;
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = new Dialog(requireContext());
        // This is the same restore case as in the parent: an empty Dialog is returned and
        // dismissed at once.
        if (model == null) {
            dismissAllowingStateLoss();
            return dialog;
        }
        float dp = getResources().getDisplayMetrics().density;
        LinearLayout box = new LinearLayout(requireContext());
        box.setOrientation(LinearLayout.VERTICAL);
        box.setGravity(Gravity.CENTER);
        // Sizes are in dp; at density 3.0 the padding is 48 px and the corner radius 24 px.
        int pad = (int) (16 * dp);
        box.setPadding(pad, pad, pad, pad);
        GradientDrawable bg = new GradientDrawable();
        // A semi-transparent black fill behind the white spinner text.
        bg.setColor(0xCC000000);
        bg.setCornerRadius(8 * dp);
        box.setBackground(bg);
        box.addView(new ProgressBar(requireContext()));
        if (!TextUtils.isEmpty(model.content)) {
            TextView text = new TextView(requireContext());
            text.setTextColor(Color.WHITE);
            text.setText(model.content);
            box.addView(text);
        }
        if (model.bussinessCancleable) {
            TextView cancel = new TextView(requireContext());
            cancel.setTextColor(Color.WHITE);
            cancel.setPadding(0, pad / 2, 0, 0);
            cancel.setText(android.R.string.cancel);
            cancel.setOnClickListener(v -> {
                // The fragment is dismissed before the callback runs.
                dismissSelf();
                if (singleCallBack != null) singleCallBack.onSingleBtnClick(model.tag);
            });
            box.addView(cancel);
        }
        dialog.setContentView(box);
        dialog.setCanceledOnTouchOutside(model.spaceable);
        if (dialog.getWindow() != null) {
            // The window background is made transparent, so only the rounded box is visible.
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            if (model.type == CtripDialogType.CLICKABLE_PROGRESS) {
                // The page under the spinner stays usable.
                dialog.getWindow().addFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL);
                dialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
            }
        }
        return dialog;
    }
}
