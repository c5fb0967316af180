/*
 * Builds and shows a bottom-anchored, full-width dialog holding a vertical list of tappable rows,
 * one per operation in list order, followed by a localised cancel row. Each row's click dismisses
 * the dialog if it is still showing, then calls the listener: onOperationClick with that row's
 * operation, or onCancelClick for the cancel row. Row text colour, background colour and gap
 * colour come from MediaToolsResourceManager, and every row gets a ripple background.
 */
package ctrip.base.ui.gallery.operation;

import android.app.Dialog;
import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.RippleDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import ctrip.android.ctmediatools.R;
import ctrip.base.ui.mediatools.language.MediaToolsLanguageData;
import ctrip.base.ui.mediatools.language.MediaToolsLanguageManager;
import ctrip.base.ui.mediatools.styleimpl.resource.MediaToolsResourceManager;
import ctrip.foundation.FoundationContextHolder;

import java.util.List;

public class TripImageOperationDialog {


    /**
     * Returns a filled rectangle of the given colour, with radius used as the corner radius in
     * pixels.
     */
    private static Drawable createDrawable(int color, int radius) {
        GradientDrawable drawable = new GradientDrawable();
        drawable.setGradientType(GradientDrawable.RECTANGLE);
        drawable.setColor(color);
        drawable.setCornerRadius(radius);
        return drawable;
    }

    private static View createOptionsDialogView(Context context, Dialog dialog, List<OperationType> operationEnumList, OnOperationItemClickListener onItemClickListener) {
        LinearLayout linearLayout = new LinearLayout(context);
        linearLayout.setOrientation(LinearLayout.VERTICAL);

        for (int i = 0; i < operationEnumList.size(); i++) {
            // Captured as a final local on each iteration, so every row's listener reports its own
            // operation.
            final OperationType operationEnum = operationEnumList.get(i);
            createViewItem(linearLayout, operationEnum.getDisplayName(), false, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (dialog != null && dialog.isShowing()) {
                        dialog.dismiss();
                    }
                    if (onItemClickListener != null) {
                        onItemClickListener.onOperationClick(operationEnum);
                    }
                }
            });
        }

        createViewItem(linearLayout, MediaToolsLanguageManager.getLanguageText(MediaToolsLanguageData.getSaveCancelTextData()), true, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (dialog != null && dialog.isShowing()) {
                    dialog.dismiss();
                }
                if (onItemClickListener != null) {
                    onItemClickListener.onCancelClick();
                }
            }
        });
        return linearLayout;
    }

    private static RippleDrawable createTripRippleTextBg(Context context) {
        // The ripple colour is read through FoundationContextHolder.context, while the base colour
        // uses the passed context. The same ripple colour also forms the mask layer, which only
        // bounds the ripple, and the radius of 0 gives square corners.
        int rippleColor = ContextCompat.getColor(FoundationContextHolder.context, R.color.trip_gallery_item_btn_bg_ripple_color);
        int bgColor = MediaToolsResourceManager.getInstance().getGalleryOperationTextBgColor(context);
        int borderRadius = 0;

        return new RippleDrawable(ColorStateList.valueOf(rippleColor), createDrawable(bgColor, borderRadius), createDrawable(rippleColor, borderRadius));
    }

    private static View createViewItem(LinearLayout parentLayout, String name, boolean isLastItem, final View.OnClickListener onClickListener) {

        Context context = parentLayout.getContext();
        // Inflated with no parent, so layout params on the item XML root are dropped, and addView
        // gives the row default LinearLayout params.
        View itemView = LayoutInflater.from(context).inflate(R.layout.common_gallery_dialog_option_item_view, null);
        TextView textView = itemView.findViewById(R.id.gallery_dialog_item_name_tv);
        textView.setText(name);

        // 颜色设置
        textView.setTextColor(MediaToolsResourceManager.getInstance().getGalleryOperationTextColor(context));
        // The click listener and the ripple go on the TextView, not on the whole inflated row.
        textView.setOnClickListener(onClickListener);

        textView.setBackground(createTripRippleTextBg(context));
        parentLayout.addView(itemView);

        // An 8 dp gap follows every row except the cancel row, and the pixel size is truncated; at
        // density 2.625, 8 × 2.625 = 21.0 gives 21 pixels.
        if (!isLastItem) {
            View space = new View(context);
            space.setBackgroundColor(MediaToolsResourceManager.getInstance().getGalleryOperationSpaceBgColor(context));
            float density = context.getResources().getDisplayMetrics().density;
            parentLayout.addView(space, LinearLayout.LayoutParams.MATCH_PARENT, (int) (8 * density));
        }
        return itemView;
    }


    public static void showOperationsDialog(Context context, List<OperationType> operationEnumList, OnOperationItemClickListener onItemClickListener) {
        Dialog dialog = new Dialog(context, R.style.trip_gallery_dialog_style);
        dialog.setCanceledOnTouchOutside(true);
        dialog.setCancelable(true);
        Window window = dialog.getWindow();
        // With no window, it returns without showing anything or ever calling the listener.
        if (window == null) {
            return;
        }
        window.setGravity(Gravity.BOTTOM);
        window.setWindowAnimations(R.style.trip_gallery_dialog_anima);
        // The dialog is passed in so each row can dismiss it.
        View contentView = createOptionsDialogView(context, dialog, operationEnumList, onItemClickListener);
        window.setContentView(contentView);
        // Full width and content height, pinned to the bottom by the earlier gravity call.
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);

        dialog.show();

    }

}
