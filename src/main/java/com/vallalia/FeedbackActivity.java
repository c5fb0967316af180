/*
 * Lets the user type feedback text of up to 200 characters plus an optional phone number, and
 * submit both as a FEEDBACK request. Typing in the content field updates a remaining-characters
 * label and enables the title-bar submit item only while the field is non-empty. Tapping submit
 * runs checkValues, builds a FeedbackParam and starts the request. onMsgSearchComplete then
 * handles the reply: on code 0 it shows the server's message and closes the screen, otherwise it
 * shows the message in an alert. Pressing back asks for confirmation while either field holds
 * text.
 */
package com.vallalia;

import android.content.DialogInterface;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.preference.driver.R;
import com.preference.driver.listener.SafeClickListener;
import com.vallalia.model.param.misc.FeedbackParam;
import com.vallalia.net.NetworkParam;
import com.vallalia.net.Request;
import com.vallalia.net.ServiceMap;
import com.vallalia.utils.BaseFlipActivity;
import com.vallalia.utils.BusinessUtils;
import com.vallalia.utils.dlg.AlertDialog;
import com.vallalia.utils.inject.From;
import com.vallalia.view.InputView;
import com.vallalia.view.TitleBarItem;

public class FeedbackActivity extends BaseFlipActivity {

    /**
     * 意见反馈内容限制字数
     */
    private static final int TEXT_LENTH_LIMIT = 200;

    @From(R.id.etContent)
    private EditText etContent;
    @From(R.id.tv_left)
    private TextView tv_left;
    @From(R.id.phone_inputview)
    private InputView phone_inputview;

    private TitleBarItem titleBarItem;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.feedback);

        // titlebar右侧item
        titleBarItem = new TitleBarItem(this);
        titleBarItem.setTextTypeItem(R.string.submit,
                getResources().getColorStateList(R.color.titlebar_title_color_selector));
        // Starts disabled; the TextWatcher below turns it on only when the content has at least
        // one character.
        titleBarItem.setEnabled(false);
        // onClick below acts only when the clicked view is this item.
        titleBarItem.setOnClickListener(new SafeClickListener(this));

        setTitleBar("意见反馈", true, new TitleBarItem[] { titleBarItem });
        // Initial label is 200 minus the current length, so an empty field shows 200.
        tv_left.setText("还可以输入" + (TEXT_LENTH_LIMIT - etContent.length()) + "字");
        phone_inputview.getInputEditText().setInputType(InputType.TYPE_CLASS_PHONE);
        phone_inputview.setLabelColor(getResources().getColor(R.color.background_color_blue));
        // 设置输入的字数limit
        etContent.setFilters(new InputFilter[] { new InputFilter.LengthFilter(TEXT_LENTH_LIMIT) });
        // 文字变化时更新剩余字数，右上角按钮跟着变
        etContent.addTextChangedListener(new TextWatcher() {

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                tv_left.setText("还可以输入" + (TEXT_LENTH_LIMIT - s.length()) + "字");
                // Uses the raw length, so whitespace-only text enables submit; checkValues then
                // rejects it after trimming.
                titleBarItem.setEnabled(s.length() > 0);
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

        openSoftinput(etContent);
    }

    /**
     * 检查各个项的是否填写合法
     */
    private boolean checkValues() {
        // Trimmed only for this check; onClick sends the untrimmed text.
        String etContentStr = etContent.getText().toString().trim();
        // 验证反馈内容是否为空
        if (etContentStr.length() == 0) {
            showErrorTip(etContent, "请输入反馈内容");
            return false;
        }

        // 验证手机号格式是否正确
        String phone_num = phone_inputview.getInputEditText().getText().toString().trim();
        // The phone is optional: a value that is empty after trimming passes, and any other value
        // must satisfy BusinessUtils.checkPhoneNumber.
        if (phone_num.length() != 0 && !BusinessUtils.checkPhoneNumber(phone_num)) {
            showErrorTip(phone_inputview.getInputEditText(), "手机号码不正确");
            return false;
        }

        return true;
    }

    @Override
    public void onMsgSearchComplete(NetworkParam param) {
        switch ((ServiceMap) param.key) {
            case FEEDBACK:
                // Only code 0 counts as success: the server's des text is shown, and confirming
                // closes the activity. Any other code leaves the form intact and shows des in an
                // alert.
                if (param.result.bstatus.code == 0) {
                    new AlertDialog.Builder(getContext()).setTitle(getString(R.string.notice))
                            .setMessage(param.result.bstatus.des)
                            .setPositiveButton(getString(R.string.sure), new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();
                                    finish();
                                }
                            }).show();

                } else {
                    qShowAlertMessage(R.string.notice, param.result.bstatus.des);
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onBackPressed() {
        // Uses raw lengths, so even spaces in either field trigger the confirmation. The cancel
        // button has no listener, so the activity stays open.
        if (etContent.length() > 0 || phone_inputview.getInputEditText().length() > 0) {
            new AlertDialog.Builder(getContext()).setTitle(getString(R.string.notice))
                    .setMessage("您填的内容尚未提交，是否确定退出")
                    .setPositiveButton(getString(R.string.sure), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                            finish();
                        }
                    }).setNegativeButton(getString(R.string.cancel), null).show();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public void onClick(View v) {
        if (v == titleBarItem) {
            if (checkValues()) {
                FeedbackParam param = new FeedbackParam();
                param.content = etContent.getText().toString();
                String phone = phone_inputview.getInputEditText().getText().toString();
                // Checked on the untrimmed text, so the phone field is left unset when empty and
                // is otherwise sent as typed.
                if (!TextUtils.isEmpty(phone)) {
                    param.phone = phone;
                }

                // Shows the progress text while the request runs; the reply is handled in
                // onMsgSearchComplete under ServiceMap.FEEDBACK.
                Request.startRequest(param, ServiceMap.FEEDBACK, mHandler, "正在提交...",
                        Request.RequestFeature.BLOCK, Request.RequestFeature.CANCELABLE,
                        Request.RequestFeature.ADD_CANCELSAMET);
            }
        }
    }
}
