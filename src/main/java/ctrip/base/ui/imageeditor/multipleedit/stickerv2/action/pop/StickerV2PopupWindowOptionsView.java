/*
 * Builds a horizontal row with one text item per Option, in declaration order and labelled with
 * the constant's name. A tap reports that item's option to the listener given to the constructor.
 */
package ctrip.base.ui.imageeditor.multipleedit.stickerv2.action.pop;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

/** The options row shown over a sticker in edit state; a tap reports the option. */
public class StickerV2PopupWindowOptionsView extends LinearLayout {

    public enum Option {
        EDIT, COPY, DELETE
    }

    public interface OnOptionClickListener {
        void onOptionClick(Option option);
    }

    public StickerV2PopupWindowOptionsView(Context context, final OnOptionClickListener listener) {
        super(context);
        setOrientation(HORIZONTAL);
        // Each click listener captures its own final loop variable, so it reports the option of
        // the item that was tapped.
        for (final Option option : Option.values()) {
            TextView item = new TextView(context);
            item.setText(option.name());
            item.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A null listener is allowed; taps then do nothing.
                    if (listener != null) {
                        listener.onOptionClick(option);
                    }
                }
            });
            addView(item);
        }
    }
}
