/*
 * Shows a full-width, bottom-anchored dialog that the user cannot dismiss with back or by touching
 * outside. It embeds the names of a list of agreements as one link inside a formatted resource
 * string, and keeps the agree button disabled while a per-second countdown runs. setAgrementList
 * fills the text, schedules show() 300 ms later and starts the countdown. countdownHandler then
 * reposts itself every second until the counter reaches zero and enables agreement. Tapping the
 * link opens ProcotolActivity with the whole list, and each button reports to the registered
 * OnProtocolClickListener, if any, before dismissing.
 */
package com.preference.driver.ui.view;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Handler;
import android.os.Message;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.Display;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.preference.driver.R;
import com.preference.driver.data.response.AgrementResult;
import com.preference.driver.ui.activity.ProcotolActivity;

import java.io.Serializable;
import java.util.List;

public class UserProtocolDialog extends Dialog {

    private Context context;
    private Display display;
    private View contentView;
    private TextView agreeButton;//确定按钮
    private TextView refuseButton;//取消按钮
    private TextView contentText;
    /**
     * x秒后才能点
     */
    private int countdownSeconds = 5;

    /**
     * Kept so the link span can hand the same list to ProcotolActivity; it is cast to Serializable
     * there, so a list type that does not implement it would throw ClassCastException on tap.
     */
    private List<AgrementResult.Agrement> agrementList;

    //协议项点击事件监听器
    private OnProtocolClickListener itemClickListener;

    public UserProtocolDialog(@NonNull Context context) {
        super(context);
        setupViews(context);
    }

    public UserProtocolDialog(@NonNull Context context, int themeResId) {
        super(context, themeResId);
        setupViews(context);
    }

    protected UserProtocolDialog(@NonNull Context context, boolean cancelable, @Nullable OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
        setupViews(context);
    }

    /**
     * Shared by every constructor; requestWindowFeature must run before setContentView, which is
     * why the title is removed first.
     */
    private void setupViews(Context context) {
        this.context = context;
        //获取Dialog布局
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        contentView = LayoutInflater.from(context).inflate(R.layout.dialog_user_protocol, null);

        //获取屏幕的信息
        WindowManager m = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        display = m.getDefaultDisplay();
        // Both this minimum width and the window width set below use the display width, so the
        // sheet spans the screen.
        contentView.setMinimumWidth(display.getWidth());
        setOnKeyListener(new OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                // Consuming the first back press keeps back from closing the dialog; held repeats
                // return false, but setCancelable(false) still stops them from cancelling it.
                if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
                    return true;
                }

                return false;
            }
        });
        setCancelable(false);

        //获取自定义Dialog布局中的控件
        agreeButton = (TextView) contentView.findViewById(R.id.tv_agree);
        refuseButton = (TextView) contentView.findViewById(R.id.tv_refush);
        contentText = (TextView) contentView.findViewById(R.id.tv_content);


        agreeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (itemClickListener != null) {
                    itemClickListener.OnSureClick();
                }
                dismiss();
            }
        });

        refuseButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (itemClickListener != null) {
                    itemClickListener.OnCancelClick();
                }
                dismiss();
            }
        });

        setContentView(contentView);

        //设置Dialog的位置和宽度
        Window dialogWindow = getWindow();
        dialogWindow.setGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
        WindowManager.LayoutParams params = dialogWindow.getAttributes();
        params.width = display.getWidth();
        dialogWindow.setAttributes(params);
    }

    /**
     * This is the call that displays the dialog: it rebuilds the text, resets the countdown to 5,
     * schedules show() and restarts the ticking.
     */
    public void setAgrementList(List<AgrementResult.Agrement> list) {
        countdownSeconds = 5;
        this.agrementList = list;

        String allText = context.getResources().getString(R.string.user_content);
        //拼接多个协议
        StringBuilder sb = new StringBuilder();
        if (agrementList != null && agrementList.size() > 0) {
            for (int i = 0; i < agrementList.size(); i++) {
                AgrementResult.Agrement agrement = agrementList.get(i);
                sb.append("《").append(agrement.getName()).append("》");
                if (i < agrementList.size() - 1) {
                    sb.append("、");
                }
            }
        }
        //重新给《》文字赋值
        String allProtocol = sb.toString();
        // The joined names fill the resource's format placeholder; for example, names A and B
        // become 《A》、《B》 inside the sentence.
        allText = String.format(allText, allProtocol);

        // With a null or empty list, the joined text is empty; unless the resource itself holds a
        // 《, start and end stay 0 and the span covers nothing.
        int start = 0, end = 0;
        //协议文字在本段文字中的位置
        if (allText.contains("《")) {
            // indexOf finds the substituted run, so the link covers exactly the names; for
            // example, "read 《A》 now" gives start 5 and end 8.
            start = allText.indexOf(allProtocol);
            end = start + allProtocol.length();
        }

        SpannableString msp = new SpannableString(allText);

        msp.setSpan(new AgreementClickableSpan(context), start, end,
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        contentText.setText(msp);

        //设置协议文字可点击跳转
        contentText.setMovementMethod(LinkMovementMethod.getInstance());
        // A highlight colour of 0 is transparent, which hides the background LinkMovementMethod
        // paints on a tapped link.
        contentText.setHighlightColor(0);

        countdownHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                show();
            }
        }, 300);

        agreeButton.setClickable(false);
        agreeButton.setBackgroundResource(R.drawable.agree_but_bg);
        agreeButton.setText("同意(" + countdownSeconds + "s)");
        // Drops a tick left over from an earlier call, so calling this twice does not run two
        // countdowns at once.
        countdownHandler.removeMessages(1);
        countdownHandler.sendEmptyMessageDelayed(1, 1000);
    }

    /**
     * 是否可以打开协议页面
     */
    private boolean spanClickEnabled = true;

    /**
     * An inner, non-static class, so it reads and writes the dialog's spanClickEnabled,
     * agrementList and countdownHandler.
     */
    class AgreementClickableSpan extends ClickableSpan {
        Context context;

        public AgreementClickableSpan(Context context) {
            this.context = context;
        }

        @Override
        public void onClick(View widget) {
            // Debounce: after one launch, further taps are ignored for 500 ms, so a quick double
            // tap starts the activity only once.
            if (spanClickEnabled) {
                spanClickEnabled = false;
                Intent intent = new Intent(context, ProcotolActivity.class);
                intent.putExtra("mAgrement", (Serializable) agrementList);
                context.startActivity(intent);
                countdownHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        spanClickEnabled = true;
                    }
                }, 500);
            }
        }

        @Override
        public void updateDrawState(TextPaint ds) {
            super.updateDrawState(ds);
            ds.setColor(Color.parseColor("#D9A961"));
            ds.setUnderlineText(false);
        }
    }

    /**
     * Trace from 5: ticks at 1 to 5 s show 4s down to 0s and repost; the tick at 6 s sees 0,
     * enables the button and stops posting.
     */
    private Handler countdownHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (countdownSeconds <= 0) {
                agreeButton.setClickable(true);
                agreeButton.setBackgroundResource(R.drawable.agree_but_two_bg);
                agreeButton.setText("同意");
            } else {
                countdownSeconds--;
                agreeButton.setClickable(false);
                agreeButton.setBackgroundResource(R.drawable.agree_but_bg);
                agreeButton.setText("同意(" + countdownSeconds + "s)");
                countdownHandler.sendEmptyMessageDelayed(1, 1000);
            }
        }
    };

    /**
     * 设置协议项点击事件
     */
    public void setOnItemClickListener(OnProtocolClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    /**
     * 协议点击事监听器
     */
    public interface OnProtocolClickListener {
        /**
         * 同意
         */
        void OnSureClick();

        /**
         * 取消,不同意
         */
        void OnCancelClick();
    }
}
