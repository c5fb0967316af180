/*
 * Builder collects a title, message, custom view, up to three buttons, cancel settings and an
 * optional single-choice list. create() builds the platform dialog subclass and applies only the
 * parts that were set. The single-choice list is built at once and stored as the custom view, so
 * setView and setSingleChoiceItems replace each other and the last call wins. Its item click
 * handler is attached in create(), because the dialog passed to the listener exists only then.
 * show() is create() followed by show().
 */
package com.vallalia.utils.dlg;

import android.content.Context;
import android.content.DialogInterface;
import android.view.View;

/** The framework's alert dialog: a platform AlertDialog made by its own Builder. */
public class AlertDialog extends android.app.AlertDialog {

    /**
     * Protected, so instances come from Builder.
     */
    protected AlertDialog(Context context) {
        super(context);
    }

    public static class Builder {
        private final Context context;
        /**
         * Null means not set; create() skips that part.
         */
        private CharSequence title, message, positive, negative, neutral;
        private DialogInterface.OnClickListener positiveListener, negativeListener, neutralListener;
        private DialogInterface.OnCancelListener cancelListener;
        private View view;
        /**
         * True by default, as on the platform dialog.
         */
        private boolean cancelable = true;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder setTitle(CharSequence title) {
            this.title = title;
            return this;
        }

        public Builder setTitle(int title) {
            // Resource ids are resolved with context.getText, which keeps styled text; a bad id
            // throws Resources.NotFoundException.
            return setTitle(context.getText(title));
        }

        public Builder setMessage(CharSequence message) {
            this.message = message;
            return this;
        }

        public Builder setMessage(int message) {
            return setMessage(context.getText(message));
        }

        public Builder setPositiveButton(CharSequence text, DialogInterface.OnClickListener listener) {
            positive = text;
            // A second call replaces both text and listener.
            positiveListener = listener;
            return this;
        }

        public Builder setPositiveButton(int text, DialogInterface.OnClickListener listener) {
            return setPositiveButton(context.getText(text), listener);
        }

        public Builder setNegativeButton(CharSequence text, DialogInterface.OnClickListener listener) {
            negative = text;
            negativeListener = listener;
            return this;
        }

        public Builder setNegativeButton(int text, DialogInterface.OnClickListener listener) {
            return setNegativeButton(context.getText(text), listener);
        }

        public Builder setNeutralButton(CharSequence text, DialogInterface.OnClickListener listener) {
            neutral = text;
            neutralListener = listener;
            return this;
        }

        public Builder setNeutralButton(int text, DialogInterface.OnClickListener listener) {
            return setNeutralButton(context.getText(text), listener);
        }

        public Builder setView(View view) {
            this.view = view;
            return this;
        }

        public Builder setCancelable(boolean cancelable) {
            this.cancelable = cancelable;
            return this;
        }

        public Builder setOnCancelListener(DialogInterface.OnCancelListener listener) {
            cancelListener = listener;
            return this;
        }

        /** A list of choices with the checked one marked; a tap hands its index to the listener. */
        public Builder setSingleChoiceItems(CharSequence[] items, int checkedItem,
                final DialogInterface.OnClickListener listener) {
            final android.widget.ListView list = new android.widget.ListView(context);
            // Single choice mode checks the tapped row and unchecks the previous one, drawn by the
            // platform's radio-button row layout.
            list.setChoiceMode(android.widget.ListView.CHOICE_MODE_SINGLE);
            list.setAdapter(new android.widget.ArrayAdapter<CharSequence>(context,
                    android.R.layout.simple_list_item_single_choice, items));
            // A negative index, such as -1, leaves no row checked.
            if (checkedItem >= 0) {
                list.setItemChecked(checkedItem, true);
            }
            singleChoiceList = list;
            singleChoiceListener = listener;
            // The list becomes the custom view, replacing any view set before.
            this.view = list;
            return this;
        }

        public Builder setSingleChoiceItems(int itemsId, int checkedItem, DialogInterface.OnClickListener listener) {
            return setSingleChoiceItems(context.getResources().getTextArray(itemsId), checkedItem, listener);
        }

        private android.widget.ListView singleChoiceList;
        private DialogInterface.OnClickListener singleChoiceListener;

        public AlertDialog create() {
            AlertDialog d = new AlertDialog(context);
            if (title != null) {
                d.setTitle(title);
            }
            if (message != null) {
                d.setMessage(message);
            }
            if (view != null) {
                d.setView(view);
            }
            if (positive != null) {
                d.setButton(BUTTON_POSITIVE, positive, positiveListener);
            }
            if (negative != null) {
                d.setButton(BUTTON_NEGATIVE, negative, negativeListener);
            }
            if (neutral != null) {
                d.setButton(BUTTON_NEUTRAL, neutral, neutralListener);
            }
            // With no listener, a tap only moves the check. The handler only passes the position,
            // so the listener must dismiss the dialog itself if needed.
            if (singleChoiceList != null && singleChoiceListener != null) {
                final AlertDialog dialog = d;
                singleChoiceList.setOnItemClickListener(new android.widget.AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(android.widget.AdapterView<?> parent, View v, int position, long id) {
                        singleChoiceListener.onClick(dialog, position);
                    }
                });
            }
            // Both are applied on every create(); a null cancel listener leaves no listener.
            d.setCancelable(cancelable);
            d.setOnCancelListener(cancelListener);
            return d;
        }

        public AlertDialog show() {
            AlertDialog d = create();
            d.show();
            return d;
        }
    }
}
