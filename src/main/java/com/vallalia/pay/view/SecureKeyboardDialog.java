/*
 * Shows a full-width dialog at the bottom of the screen with an on-screen digit pad that types
 * into a bound SafeEditText instead of the system keyboard. bind sets up the container and window
 * placement, then builds a toolbar and four rows of keys, shuffling the digit order when mode is
 * 1. Each key press goes through onClick, which rewrites the field's whole text and moves the
 * cursor to the end; the done button dismisses the dialog. show and dismiss close the system input
 * method, pass the dialog's height (or 0) to SoftKeyboardResizer, and keep the static instance
 * pointing at the showing dialog. bind must run before show, dismiss or any click, since each of
 * them reads the bound field.
 */
package com.vallalia.pay.view;

import android.app.Dialog;
import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.XmlResourceParser;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.preference.driver.R;

import java.security.SecureRandom;

import com.vallalia.pay.utils.SoftKeyboardResizer;
import qunar.legoOld.compat.BitmapHelper;

/**
 * 打开加密键盘对话框
 */
public final class SecureKeyboardDialog extends Dialog implements
        View.OnClickListener, View.OnFocusChangeListener {

    private int mode = 0;// 1随机,其他不变
    /**
     * Set to false in every bind call, so the bottom-left key is blank; when true that key shows
     * 字母X and types an X.
     */
    private boolean showLetterKey;
    // 数字显示顺序
    private int[] digitOrder;

    /**
     * Target of every key press; it is only set by bind, and show, dismiss and onClick all
     * dereference it.
     */
    private SafeEditText inputField;
    /**
     * Points at this dialog while it is showing; show sets it last and dismiss clears it, and the
     * one slot is shared by all instances.
     */
    public static SecureKeyboardDialog instance = null;
    private LinearLayout keyboardLayout; // 整体的容器
    /**
     * Kept so show and dismiss can build a SoftKeyboardResizer.
     */
    private Context context;

    public SecureKeyboardDialog(Context context) {
        super(context, R.style.dialog_fullscreen);
        this.context = context;
    }

    // 绑定输入框
    public final void bind(int mode, SafeEditText editText) {
        // Only shuffleDigits reads this, and it runs inside this call, so a later mode change
        // needs another bind to take effect.
        this.mode = mode;
        // 不显示X
        showLetterKey = false;
        inputField = editText;

        // 初始化键盘的容器
        keyboardLayout = new LinearLayout(getContext());
        LinearLayout.LayoutParams layoutparams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        layoutparams.gravity = Gravity.CENTER;
        keyboardLayout.setLayoutParams(layoutparams);
        keyboardLayout.setOrientation(LinearLayout.VERTICAL);
        keyboardLayout.setOnFocusChangeListener(this);
        keyboardLayout.setBackgroundColor(Color.RED);
        setContentView(keyboardLayout);

        // Needs keyboardLayout from the steps above, since every row is added to it.
        buildKeyboard();
        Window window = getWindow();
        WindowManager.LayoutParams layoutParams = window.getAttributes();
        // Pins the window to the bottom edge at full width, with its height following the keys.
        layoutParams.gravity = Gravity.BOTTOM;
        layoutParams.width = LinearLayout.LayoutParams.MATCH_PARENT;
        layoutParams.height = LinearLayout.LayoutParams.WRAP_CONTENT;
        window.setAttributes(layoutParams);

        // Window.setFlags changes only the bits in the mask: layout-in-screen and not-focusable
        // are turned on, and dim-behind, which is in the mask but not in the value, is turned off.
        // Not-focusable keeps the dialog window from taking input focus.
        window.setFlags(
                WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN
                        | WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE,
                WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN
                        | WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
                        | WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        setCanceledOnTouchOutside(true);
    }

    /**
     * Fills digitOrder with 1 to 9 and then 0. With mode 1 it makes ten passes, each swapping slot
     * 0 with a slot from 0 to 9 picked by SecureRandom; picking 0 leaves that pass unchanged. Any
     * other mode keeps the fixed order, giving the pad 1 2 3 / 4 5 6 / 7 8 9 / blank 0 delete.
     */
    private void shuffleDigits() {
        int[] num = new int[] { 1, 2, 3, 4, 5, 6, 7, 8, 9, 0 };

        if (mode == 1) {
            SecureRandom rand = new SecureRandom();
            for (int n = 0; n < 10; n++) {
                int index = rand.nextInt(10);
                int digit = num[index];
                num[index] = num[0];
                num[0] = digit;
            }
        }
        digitOrder = num;
    }

    /**
     * Adds, in order, a 1dp blue divider, the toolbar and four rows of three equal-weight keys to
     * keyboardLayout. The first three rows read digitOrder[0..8], and the last row holds the blank
     * key, digitOrder[9] and delete, so each of the ten digits appears once.
     */
    private void buildKeyboard() {
        View line = new LinearLayout(getContext());
        LinearLayout.LayoutParams layoutparams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, BitmapHelper.dip2px(getContext(), 1));
        line.setLayoutParams(layoutparams);
        line.setBackgroundResource(R.color.background_color_blue);
        keyboardLayout.addView(line);

        LinearLayout topLayout = this.createToolbar();
        keyboardLayout.addView(topLayout);

        // 创造数字键盘
        this.shuffleDigits();
        for (int k = 0; k < 4; k++) {
            LinearLayout row = new LinearLayout(getContext());
            LinearLayout.LayoutParams rowparams = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            row.setLayoutParams(rowparams);
            // The grey row background shows through the 1dp margins around each white key as grid
            // lines.
            row.setBackgroundColor(Color.parseColor("#e5e5e5"));

            for (int i = 0; i < 3; i++) {
                View cell = null;
                int margin = BitmapHelper.dip2px(getContext(), 1);
                LinearLayout.LayoutParams layoutparamss = new LinearLayout.LayoutParams(
                        0, LinearLayout.LayoutParams.WRAP_CONTENT, 1f);
                layoutparamss.gravity = Gravity.CENTER;
                layoutparamss.setMargins(margin, margin, margin, margin);
                // Row k, column i takes digitOrder[k*3+i]: for row 2, column 1 that is index 7,
                // which holds 8 in the unshuffled order.
                if (k < 3) {
                    cell = new TextView(getContext());
                    cell.setLayoutParams(layoutparamss);
                    ((TextView) cell).setGravity(Gravity.CENTER);
                    ((TextView) cell).setBackgroundColor(Color.WHITE);
                    ((TextView) cell).setTextSize(TypedValue.COMPLEX_UNIT_PX, BitmapHelper.dip2px(
                            getContext(), 16));
                    ((TextView) cell).setTextColor(Color.BLACK);
                    cell.setOnClickListener(this);
                    ((TextView) cell).setText(String.valueOf(digitOrder[k * 3
                            + i]));
                } else {
                    switch (i) {
                    case 0: // the "X" or " " cell
                        cell = new TextView(getContext());
                        cell.setLayoutParams(layoutparamss);
                        ((TextView) cell).setGravity(Gravity.CENTER);
                        ((TextView) cell).setBackgroundColor(Color.WHITE);
                        ((TextView) cell).setTextSize(TypedValue.COMPLEX_UNIT_PX, BitmapHelper.dip2px(
                                getContext(), 16));
                        ((TextView) cell).setTextColor(Color.BLACK);
                        cell.setOnClickListener(this);
                        // With showLetterKey false the key has empty text, so onClick matches none
                        // of its text cases and the field is left unchanged.
                        if (showLetterKey) {
                            ((TextView) cell).setText("字母X");
                        }
                        break;
                    // Index length-1 is 9, the one slot the first three rows skip.
                    case 1: // the last digit cell
                        cell = new TextView(getContext());
                        cell.setLayoutParams(layoutparamss);
                        ((TextView) cell).setGravity(Gravity.CENTER);
                        ((TextView) cell).setBackgroundColor(Color.WHITE);
                        ((TextView) cell).setTextSize(TypedValue.COMPLEX_UNIT_PX, BitmapHelper.dip2px(
                                getContext(), 16));
                        ((TextView) cell).setTextColor(Color.BLACK);
                        cell.setOnClickListener(this);
                        ((TextView) cell)
                                .setText(String.valueOf(digitOrder[digitOrder.length - 1]));
                        break;
                    case 2: // the "<" backspace key cell using image
                        // view
                        cell = new ImageView(getContext());
                        margin = BitmapHelper.dip2px(getContext(), 1);
                        // Height MATCH_PARENT lets the image key stretch to the row height set by
                        // the text keys beside it.
                        layoutparamss = new LinearLayout.LayoutParams(0,
                                LinearLayout.LayoutParams.MATCH_PARENT, 1f);
                        layoutparamss.gravity = Gravity.CENTER;
                        layoutparamss.setMargins(margin, margin, margin,
                                margin);
                        cell.setLayoutParams(layoutparamss);
                        ((ImageView) cell).setBackgroundColor(Color.WHITE);
                        ((ImageView) cell)
                                .setImageResource(R.drawable.btn_input_delete);
                        ((ImageView) cell).setScaleType(ImageView.ScaleType.CENTER);
                        // onClick tells the delete key apart by this tag together with its
                        // ImageView type.
                        cell.setTag("del");
                        cell.setOnClickListener(this);
                        break;
                    default:
                        break;
                    }
                }
                row.addView(cell);
            }
            keyboardLayout.addView(row);
        }
    }

    // 创建键盘工具栏
    private LinearLayout createToolbar() {
        // Builds a white horizontal bar holding a 32dp logo, a title that takes the spare width by
        // weight 1, and the done button.
        LinearLayout.LayoutParams layoutparams;
        LinearLayout topLayout = new LinearLayout(getContext());
        layoutparams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        layoutparams.gravity = Gravity.CENTER;
        topLayout.setLayoutParams(layoutparams);
        topLayout.setOrientation(LinearLayout.HORIZONTAL);
        topLayout.setBackgroundColor(Color.WHITE);
        topLayout.setPadding(BitmapHelper.dip2px(getContext(), 15),
                BitmapHelper.dip2px(getContext(), 6),
                BitmapHelper.dip2px(getContext(), 15),
                BitmapHelper.dip2px(getContext(), 6));

        layoutparams = new LinearLayout.LayoutParams(BitmapHelper.dip2px(
                getContext(), 32), BitmapHelper.dip2px(getContext(), 32));
        ImageView imageView = new ImageView(getContext());
        layoutparams.gravity = Gravity.CENTER;
        imageView.setLayoutParams(layoutparams);
        imageView.setImageResource(R.drawable.btn_logo);
        imageView.setScaleType(ImageView.ScaleType.CENTER);
        topLayout.addView(imageView);

        layoutparams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT, 1f);
        layoutparams.gravity = Gravity.CENTER;
        TextView textView = new TextView(getContext());
        textView.setPadding(BitmapHelper.dip2px(getContext(), 13), 0, 0, 0);
        textView.setLayoutParams(layoutparams);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, BitmapHelper.dip2px(getContext(), 12));
        textView.setText("安全输入");
        textView.setTextColor(getContext().getResources().getColor(
                R.color.background_color_blue));
        topLayout.addView(textView);

        Button button = new Button(getContext());
        button.setBackgroundResource(R.drawable.button_blue_bg_selector);
        // Loads the text colour as a state list from the selector XML; if parsing throws, it falls
        // back to getColor on the same resource id.
        try {
            XmlResourceParser xml = getContext()
                    .getResources().getXml(R.color.button_orange_txcolor_selector);
            ColorStateList createFromXml = ColorStateList
                    .createFromXml(getContext().getResources(),
                                               xml);
            button.setTextColor(createFromXml);
        } catch (Exception e) {
            button.setTextColor(getContext().getResources().getColor(
                    R.color.button_orange_txcolor_selector));
        }
        // onClick needs both the Button type and this tag before it dismisses.
        button.setTag("done");
        button.setText("　完成　");
        button.setOnClickListener(this);
        topLayout.addView(button);
        return topLayout;
    }

    /**
     * Registered on keyboardLayout in bind; the body is empty, so focus changes have no effect.
     */
    @Override
    public final void onFocusChange(View v, boolean hasFocus) {
    }

    @Override
    public final void onClick(View v) {
        // Only the delete and done keys carry a tag; digit keys give null here, which the equals
        // checks below accept.
        String tag = (String) v.getTag();
        String inputText = inputField.getText().toString();// 输入框中的所有文本
        if (v instanceof TextView) {
            String text = ((TextView) v).getText().toString();
            if (!TextUtils.isEmpty(text)
                    && (TextUtils.isDigitsOnly(text))) {
                // The field is rewritten with the whole new text rather than inserted at the
                // cursor; pressing 7 when the field holds 12 gives 127.
                inputField.setText(inputText + text);
            } else if ("字母X".equalsIgnoreCase(text)) {
                inputField.setText(inputText + "X");
            } else if (v instanceof Button && "done".equals(tag)) {
                dismiss();
                // 隐藏系统键盘
                InputMethodManager imm = (InputMethodManager) getContext()
                        .getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(inputField.getWindowToken(), 0);
            }
        } else if (v instanceof ImageView) {
            // Drops the last character, so 127 becomes 12; an empty field stays as it is.
            if ("del".equalsIgnoreCase(tag) && !TextUtils.isEmpty(inputText)) {
                inputField.setText(inputText.subSequence(0,
                        inputText.length() - 1));
            }
        }
        // 把光标移到最后
        inputField.setSelection(inputField.getText().toString().length());
    }

    @Override
    public final void show() {
        // Closes any system keyboard open for the bound field before the pad appears.
        InputMethodManager imm = (InputMethodManager) getContext()
                .getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(inputField.getWindowToken(), 0);
        super.show();
        // SoftKeyboardResizer gets the window height once the window is laid out, and 0 in dismiss.
        final View decorView = getWindow().getDecorView();
        // The isShowing check skips the resize if dismiss ran before the posted task.
        decorView.post(new Runnable() {
            @Override
            public void run() {
                if (isShowing()) {
                    new SoftKeyboardResizer(context).adjustForKeyboard(decorView.getHeight());
                }
            }
        });
        instance =this;
    }

    @Override
    public final void dismiss() {
        InputMethodManager imm = (InputMethodManager) getContext()
                .getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(inputField.getWindowToken(), 0);
        super.dismiss();
        new SoftKeyboardResizer(context).adjustForKeyboard(0);
        instance = null;
    }
}
