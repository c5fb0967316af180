/*
 * Provides one text-editing screen whose mode comes from its arguments: adding or renaming a
 * quick-reply group, adding or editing quick-reply content, setting the welcome or off-work auto
 * message, or linking an order. The factory methods pack the group, content, starting text and
 * mode string into a Bundle, and onActivityCreated turns these into mode flags. It then sets up
 * the toolbar, hint, 1024-character limit, live counter and, for some modes, a filter that rejects
 * certain symbols. Tapping save sends the text to one AgentApi or ConversationApi call chosen by
 * the flags. Each call disables save until its callback; on success it hides the keyboard, posts a
 * NickNameChangeEvent and dismisses after 300 ms, and on failure it re-enables save and shows a
 * toast.
 */
package com.ctrip.implus.kit.view.fragment;

import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.ctrip.implus.kit.events.NickNameChangeEvent;
import com.ctrip.implus.kit.manager.EventBusHelper;
import com.ctrip.implus.kit.manager.I18nManager;
import com.ctrip.implus.kit.utils.IMTextUtils;
import com.ctrip.implus.kit.utils.InputMethodUtils;
import com.ctrip.implus.kit.utils.ToastUtils;
import com.ctrip.implus.lib.callback.ResultCallBack;
import com.ctrip.implus.lib.network.model.FastReplyContent;
import com.ctrip.implus.lib.network.model.FastReplyGroup;
import com.ctrip.implus.lib.utils.ContextHolder;
import com.ctrip.implus.lib.utils.StringUtils;
import com.ctrip.implus.lib.utils.ThreadUtils;

import res.Ids;
import res.Layouts;
import res.Strings;

import java.util.Arrays;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import app.im.sdk.AgentApi;
import app.im.sdk.IMPlusClient;
import app.im.sdk.ConversationApi;

/**
 * Implements OnClickListener so the save item inflated into the toolbar's right menu can send its
 * click to onClick.
 */
public class FastReplyEditFragment extends BaseFragment implements View.OnClickListener {

    /**
     * The edit_type values. The same strings are also posted as the type tag of
     * NickNameChangeEvent, so listeners can tell which kind of item was saved.
     */
    public static final String GROUP_TYPE = "fast_reply_group";
    public static final String CONTENT_TYPE = "fast_reply_content";
    public static final String ORDER_CHECK_TYPE = "order_check_reply_content";
    public static final String LEAVE_TYPE = "leave_content";
    public static final String WELCOME_TYPE = "welcome_content";

    /**
     * Target group: addQuickReply sends its code and updateGroup sends its id, and both return
     * silently when it is null.
     */
    private FastReplyGroup group;
    /**
     * Item edited in update-content mode; updateContent returns silently when it is null.
     */
    private FastReplyContent content;
    /**
     * At most one of the seven mode flags is set, because they are chosen by a single if/else
     * chain in onActivityCreated; if edit_type matches no branch, all stay false and tapping save
     * does nothing.
     */
    private boolean isAddGroup;
    private boolean isAddContent;
    private boolean isUpdateGroup;
    private boolean isUpdateContent;
    private boolean isLeaveType;
    private boolean isWelcomeType;
    private boolean isOrderCheck;
    /**
     * Starting text. For group and content types, empty or null means add and non-empty means
     * update; when non-empty it also pre-fills the input.
     */
    private String editContent;
    private String editType;
    private TextView saveMenuView;
    private EditText inputEditText;
    private TextView wordCountNumerator;
    private TextView wordCountDenominator;
    /**
     * Read from arguments only in order-check mode, and passed unchanged to createConversation.
     */
    private String refId;
    private String cuid;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(Layouts.implus_fragment_fast_reply_edit, container, false);
        view.setFitsSystemWindows(true);
        return view;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Arguments are read here rather than in onCreateView because the view lookups below need
        // getView() to be ready.
        Bundle bundle = this.getArguments();
        if (bundle != null) {
            group = bundle.getParcelable("fast_reply_group");
            content = bundle.getParcelable("fast_reply_content");
            editContent = bundle.getString("edit_content");
            editType = bundle.getString("edit_type");
            // Branch order matters: the four add/update cases need both the text check and the
            // type, while leave, welcome and order-check depend on type alone, whatever
            // editContent holds. For example, type fast_reply_group with text "VIP" sets
            // isUpdateGroup, and leave_content with any text sets isLeaveType.
            if (TextUtils.isEmpty(editContent) && StringUtils.isEquals(editType, GROUP_TYPE)) {
                isAddGroup = true;
            } else if (TextUtils.isEmpty(editContent) && StringUtils.isEquals(editType, CONTENT_TYPE)) {
                isAddContent = true;
            } else if (!TextUtils.isEmpty(editContent) && StringUtils.isEquals(editType, GROUP_TYPE)) {
                isUpdateGroup = true;
            } else if (!TextUtils.isEmpty(editContent) && StringUtils.isEquals(editType, CONTENT_TYPE)) {
                isUpdateContent = true;
            } else if (StringUtils.isEquals(editType, LEAVE_TYPE)) {
                isLeaveType = true;
            } else if (StringUtils.isEquals(editType, WELCOME_TYPE)) {
                isWelcomeType = true;
            } else if (StringUtils.isEquals(editType, ORDER_CHECK_TYPE)) {
                isOrderCheck = true;
                // cuid and ref_id are present only when the fragment was built with
                // newInstanceCheckOrder.
                cuid = bundle.getString("cuid");
                refId = bundle.getString("ref_id");
            }
        }
        // The title follows the same flag precedence; with no flag set, initToolbar is never
        // called.
        if (isAddGroup) {
            initToolbar(I18nManager.getInstance().getString(getContext(), Strings.key_implus_add_group), true);
        } else if (isAddContent) {
            initToolbar(I18nManager.getInstance().getString(getContext(), Strings.key_implus_add_quick_reply), true);
        } else if (isUpdateGroup) {
            initToolbar(I18nManager.getInstance().getString(getContext(), Strings.key_implus_update_group), true);
        } else if (isUpdateContent) {
            initToolbar(I18nManager.getInstance().getString(getContext(), Strings.key_implus_update_quick_reply), true);
        } else if (isWelcomeType) {
            initToolbar(I18nManager.getInstance().getString(getContext(), Strings.key_implus_set_welcome_msg), true);
        } else if (isLeaveType) {
            initToolbar(I18nManager.getInstance().getString(getContext(), Strings.key_implus_set_auto_reply), true);
        } else if (isOrderCheck) {
            initToolbar(I18nManager.getInstance().getString(getContext(), Strings.key_implus_related_order), true);
        }
        // The save button does not exist in this fragment's layout until implus_menu_right_text is
        // inflated into this container, so the tv_menu_right lookup must come after the inflate.
        LinearLayout rightMemuLayout = $(getView(), Ids.ll_menu_content);
        rightMemuLayout.setVisibility(View.VISIBLE);
        LayoutInflater.from(ContextHolder.getContext()).inflate(Layouts.implus_menu_right_text, rightMemuLayout);
        saveMenuView = $(getView(), Ids.tv_menu_right);
        saveMenuView.setText(I18nManager.getInstance().getString(getContext(), Strings.key_implus_save));
        saveMenuView.setOnClickListener(this);
        saveMenuView.setEnabled(true);

        //输入框顶部提示
        TextView tvEditInputTip = $(getView(), Ids.tv_edit_input_tip);
        // Only the auto-message modes get a tip above the input; other modes keep whatever the
        // layout defines.
        if (isWelcomeType) {
            tvEditInputTip.setText(I18nManager.getInstance().getString(getContext(), Strings.key_implus_enter_chat_auto_send));
        } else if (isLeaveType) {
            tvEditInputTip.setText(I18nManager.getInstance().getString(getContext(), Strings.key_implus_offwork_leave_auto_send));
        }

        wordCountNumerator = $(getView(), Ids.word_count_numerator);
        wordCountDenominator = $(getView(), Ids.word_count_denominator);
        // The fixed denominator matches the LengthFilter limit set just below.
        wordCountDenominator.setText("/1024");

        //EditText
        inputEditText = $(getView(), Ids.fast_reply_input);
        // setFilters replaces the whole filter array, so it runs first. IMTextUtils.addInputFilter
        // and the appended symbol filter further down then build on the array already in place.
        InputFilter[] fliters = {new InputFilter.LengthFilter(1024)};
        inputEditText.setFilters(fliters);
        IMTextUtils.addInputFilter(inputEditText);

        //EditText hint
        inputEditText.clearFocus();
        if (isAddGroup || isUpdateGroup) {
            inputEditText.setHint(I18nManager.getInstance().getString(getContext(), Strings.key_implus_group_name_limit));
        } else if (isAddContent || isUpdateContent) {
            inputEditText.setHint(I18nManager.getInstance().getString(getContext(), Strings.key_implus_input_quick_reply));
        } else if (isWelcomeType) {
            inputEditText.setHint(I18nManager.getInstance().getString(getContext(), Strings.key_implus_input_welcome_msg));
        } else if (isLeaveType) {
            inputEditText.setHint(I18nManager.getInstance().getString(getContext(), Strings.key_implus_set_auto_reply_content));
        } else if (isOrderCheck) {
            inputEditText.setHint(I18nManager.getInstance().getString(getContext(), Strings.key_implus_input_related_order));
        }
        // The counter is seeded here because the TextWatcher is attached only later and does not
        // see this setText. For example, preset "Hello" shows 5/1024; with no preset, the
        // numerator keeps its layout text.
        if (!TextUtils.isEmpty(editContent)) {
            inputEditText.setText(editContent);
            wordCountNumerator.setText(String.valueOf(editContent.length()));
        }

        // On finger release, makes the field focusable again, focuses it and opens the soft
        // keyboard. Returning false lets the EditText still handle the touch itself, for example
        // to place the cursor.
        inputEditText.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                if(view.getId() == Ids.fast_reply_input && motionEvent.getAction() == MotionEvent.ACTION_UP) {
                    inputEditText.setFocusable(true);
                    inputEditText.setFocusableInTouchMode(true);
                    inputEditText.requestFocus();
                    InputMethodUtils.showSoftKeyboard(inputEditText);
                }
                return false;
            }
        });
        inputEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Recounts after every edit and colors the number red once it reaches 1024. For
                // example, 1023 stays in the default color and 1024 turns red; the LengthFilter
                // keeps the count from going higher.
                int wordCount = editable.length();
                SpannableString wordCountSpannableString = new SpannableString(String.valueOf(wordCount));
                if (wordCount >= 1024) {
                    wordCountSpannableString.setSpan(new ForegroundColorSpan(Color.parseColor("#FF3737")),
                            0, wordCountSpannableString.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                }
                FastReplyEditFragment.this.wordCountNumerator.setText(wordCountSpannableString);
            }
        });
        inputEditText.requestFocus();

        // The symbol filter applies only to group names and auto messages; quick-reply content and
        // order numbers accept any character the other filters allow.
        if (isAddGroup || isWelcomeType || isLeaveType || isUpdateGroup) {
            InputFilter emojiFilter = new InputFilter() {
                private Pattern emojiPattern = Pattern.compile(
                        "[\uD83C\uDC00-\uD83C\uDFFF]|[\uD83D\uDC00-\uD83D\uDFFF]|[\u2600-\u27FF]"
                        , Pattern.UNICODE_CASE | Pattern.CASE_INSENSITIVE);
                @Override
                public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
                    Matcher emojiMatcher = emojiPattern.matcher(source);
                    // Scans the whole inserted source, not just start..end. One match drops the
                    // entire insertion: pasting "ab☀" inserts nothing and shows a toast. Returning
                    // null keeps the input unchanged.
                    if (emojiMatcher.find()) {
                        ToastUtils.showShortToast(getContext(), I18nManager.getInstance().getString(getContext(), Strings.key_implus_illegal_characters_not_support));
                        return "";
                    }
                    return null;
                }
            };
            // Copies the existing filters and adds one slot, so the length limit and the
            // IMTextUtils filter stay active alongside the new filter.
            InputFilter[] oldFilters = inputEditText.getFilters();
            InputFilter[] newFilters = Arrays.copyOf(oldFilters, oldFilters.length + 1);
            newFilters[oldFilters.length] = emojiFilter;
            inputEditText.setFilters(newFilters);
        }
    }

    /**
     * Stores the four values under the keys onActivityCreated reads back; group and content may be
     * null, as newInstanceCheckOrder passes.
     */
    public static FastReplyEditFragment newInstance(FastReplyGroup group, FastReplyContent content, String editContent, String editType) {
        Bundle bundle = new Bundle();
        bundle.putParcelable("fast_reply_group", group);
        bundle.putParcelable("fast_reply_content", content);
        bundle.putString("edit_content", editContent);
        bundle.putString("edit_type", editType);
        FastReplyEditFragment fragment = new FastReplyEditFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * Builds on newInstance with the order-check type, then adds cuid and ref_id to the same
     * argument Bundle.
     */
    public static FastReplyEditFragment newInstanceCheckOrder(String cuid, String refId, String editContent) {
        FastReplyEditFragment fragment = newInstance(null, null, editContent, ORDER_CHECK_TYPE);
        Bundle args = fragment.getArguments();
        args.putString("cuid", cuid);
        args.putString("ref_id", refId);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public boolean onBackPressed() {
        // Hides the keyboard first and delays dismissal by 300 ms; returning true reports the back
        // press as handled.
        InputMethodUtils.hideSoftKeyboard(inputEditText);
        ThreadUtils.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                FastReplyEditFragment.this.dismissSelf();
            }
        }, 300);
        return true;
    }

    @Override
    public void onClick(View view) {
        // Only group modes pass through validateContent here; the content-add and order-check
        // paths make their own emptiness checks.
        if (view.getId() == Ids.tv_menu_right) {
            if (isAddGroup || isUpdateGroup) {
                String updateText = inputEditText.getText().toString();
                if (!validateContent(updateText)) {
                    return;
                }
            }

            if (isAddGroup) {
                addGroup();
            } else if (isAddContent) {
                addQuickReply();
            } else if (isUpdateGroup) {
                updateGroup();
            } else if (isUpdateContent) {
                updateContent();
            } else if (isLeaveType || isWelcomeType) {
                saveAutoMessage();
            } else if (isOrderCheck) {
                submitOrderCheck();
            }
        }
    }

    /**
     * Rejects empty text, then computes a weighted length: each char in the CJK ideograph range
     * 0x4E00-0x9FA5 counts 2, and every other char counts 1. A total over 30 fails. Example: 15
     * Chinese chars weigh 30 and pass, 15 Chinese chars plus "a" weigh 31 and fail, and 30 Latin
     * letters pass.
     */
    private boolean validateContent(String content) {
        if (TextUtils.isEmpty(content)) {
            ToastUtils.showShortToast(getContext(), I18nManager.getInstance().getString(getContext(), Strings.key_implus_input_content));
            return false;
        }
        int length = content.length();
        int valueLength = 0;
        for (int i = 0; i < length; i++) {
            char tempChar = content.charAt(i);
            if (tempChar >= 0x4e00 && tempChar <= 0x9fa5) {
                valueLength += 2;
            } else {
                valueLength += 1;
            }
        }
        if (valueLength > 30) {
            ToastUtils.showShortToast(getContext(), I18nManager.getInstance().getString(getContext(), Strings.key_implus_character_limit));
            return false;
        }
        return true;
    }

    /**
     * Creates a group named by the current input. Save stays disabled until the callback runs,
     * which blocks repeat submits; only the failure branch turns it back on.
     */
    private void addGroup() {
        saveMenuView.setEnabled(false);
        IMPlusClient.getService(AgentApi.class).getFastReplyGroup(inputEditText.getText().toString(),
                new ResultCallBack<FastReplyGroup>() {
                    @Override
                    public void onResult(ResultCallBack.StatusCode code, FastReplyGroup result, String hint) {
                        // Success needs both a SUCCESS code and a non-null returned group; a
                        // SUCCESS with a null result is treated as failure.
                        if (code == ResultCallBack.StatusCode.SUCCESS && result != null) {
                            InputMethodUtils.hideSoftKeyboard(inputEditText);
                            ToastUtils.showShortToast(getContext(), I18nManager.getInstance().getString(getContext(), Strings.key_implus_save_success));
                            // Posts a null name with the group type, so listeners refresh rather
                            // than apply a specific new name.
                            EventBusHelper.post(new NickNameChangeEvent(null, editType));
                            ThreadUtils.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    FastReplyEditFragment.this.dismissSelf();
                                }
                            }, 300);
                        } else {
                            saveMenuView.setEnabled(true);
                            ToastUtils.showShortToast(getContext(), I18nManager.getInstance().getString(getContext(), Strings.key_implus_operation_failed_retry));
                        }
                    }
                }
        );
    }

    /**
     * Adds a reply to the current group, identified by group.getCode(). Without a group, or with
     * empty text, it stops before any request.
     */
    private void addQuickReply() {
        if (group == null)
            return;

        if (TextUtils.isEmpty(inputEditText.getText().toString())) {
            ToastUtils.showShortToast(getContext(), I18nManager.getInstance().getString(getContext(), Strings.key_implus_input_content));
            return;
        }

        saveMenuView.setEnabled(false);
        IMPlusClient.getService(AgentApi.class).updateFastReply(group.getCode(),
                inputEditText.getText().toString(),
                new ResultCallBack<Object>() {
                    @Override
                    public void onResult(StatusCode code, Object result, String hint) {
                        if (code == StatusCode.SUCCESS) {
                            InputMethodUtils.hideSoftKeyboard(inputEditText);
                            ToastUtils.showShortToast(getContext(), I18nManager.getInstance().getString(getContext(), Strings.key_implus_save_success));
                            // Posts two events: a content-type event for the reply list, and a
                            // group-type event carrying the group's name so group views refresh
                            // too.
                            EventBusHelper.post(new NickNameChangeEvent(null, editType));
                            EventBusHelper.post(new NickNameChangeEvent(group.getName(), GROUP_TYPE));
                            ThreadUtils.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    FastReplyEditFragment.this.dismissSelf();
                                }
                            }, 300);

                        } else {
                            saveMenuView.setEnabled(true);
                            ToastUtils.showShortToast(getContext(), I18nManager.getInstance().getString(getContext(), Strings.key_implus_operation_failed_retry));
                        }
                    }
                });
    }

    /**
     * Exactly one of the two messages is filled from the input, and the setting not being edited
     * is sent as null.
     */
    private void saveAutoMessage() {
        String welcomeMessage = null;
        String offWorkMessage = null;
        if (isWelcomeType) {
            welcomeMessage = inputEditText.getText().toString();
        } else {
            offWorkMessage = inputEditText.getText().toString();
        }

        saveMenuView.setEnabled(false);
        IMPlusClient.getService(AgentApi.class).updateAgentSettings(
                welcomeMessage,
                offWorkMessage,
                new ResultCallBack<Object>() {
                    @Override
                    public void onResult(StatusCode code, Object result, String hint) {
                        if (code == StatusCode.SUCCESS) {
                            InputMethodUtils.hideSoftKeyboard(inputEditText);
                            // The event type follows the mode flag instead of editType, which
                            // holds the same value in these modes.
                            if (isWelcomeType) {
                                EventBusHelper.post(new NickNameChangeEvent(null, WELCOME_TYPE));
                            } else {
                                EventBusHelper.post(new NickNameChangeEvent(null, LEAVE_TYPE));
                            }
                            // Unlike the group paths, the success toast here is shown inside the
                            // delayed runnable, just before dismissal.
                            ThreadUtils.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    ToastUtils.showShortToast(getContext(), I18nManager.getInstance().getString(getContext(), Strings.key_implus_save_success));
                                    FastReplyEditFragment.this.dismissSelf();
                                }
                            }, 300);
                        } else {
                            saveMenuView.setEnabled(true);
                            ToastUtils.showShortToast(getContext(), I18nManager.getInstance().getString(getContext(), Strings.key_implus_operation_failed_retry));
                        }
                    }
                }
        );
    }

    /**
     * Renames the group by id. updateText is captured as final before the request, so the event
     * carries the name that was actually submitted.
     */
    private void updateGroup() {
        if (group == null)
            return;
        saveMenuView.setEnabled(false);
        final String updateText = inputEditText.getText().toString();
        IMPlusClient.getService(AgentApi.class).renameFastReplyGroup(group.getId(),
                updateText,
                new ResultCallBack<Object>() {
                    @Override
                    public void onResult(StatusCode code, Object result, String hint) {
                        if (code == StatusCode.SUCCESS) {
                            InputMethodUtils.hideSoftKeyboard(inputEditText);
                            ToastUtils.showShortToast(getContext(), I18nManager.getInstance().getString(getContext(), Strings.key_implus_save_success));
                            EventBusHelper.post(new NickNameChangeEvent(updateText, editType));
                            ThreadUtils.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    FastReplyEditFragment.this.dismissSelf();
                                }
                            }, 300);
                        } else {
                            saveMenuView.setEnabled(true);
                            ToastUtils.showShortToast(getContext(), I18nManager.getInstance().getString(getContext(), Strings.key_implus_operation_failed_retry));
                        }
                    }
                });
    }

    /**
     * Sends the content id as a string built by concatenation, with null as the third argument.
     * This path shows no success toast and does not check for empty text.
     */
    private void updateContent() {
        if (content == null)
            return;

        saveMenuView.setEnabled(false);
        final String updateText = inputEditText.getText().toString();
        IMPlusClient.getService(AgentApi.class).updateFastReplyContent("" + content.getId(),
                updateText, null,
                new ResultCallBack<Object>() {
                    @Override
                    public void onResult(ResultCallBack.StatusCode code, Object t, String m) {
                        if (code == ResultCallBack.StatusCode.SUCCESS) {
                            InputMethodUtils.hideSoftKeyboard(inputEditText);
                            EventBusHelper.post(new NickNameChangeEvent(updateText, CONTENT_TYPE));
                            ThreadUtils.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    FastReplyEditFragment.this.dismissSelf();
                                }
                            }, 300);
                        } else {
                            // Re-enabling save is posted to the UI thread, while the failure toast
                            // is shown directly from the callback.
                            ThreadUtils.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    saveMenuView.setEnabled(true);
                                }
                            });
                            ToastUtils.showShortToast(getContext(), I18nManager.getInstance().getString(getContext(), Strings.key_implus_operation_failed_retry));
                        }
                    }
                });
    }

    /**
     * 提交关联订单
     */
    private void submitOrderCheck() {
        // Removes every plain space before checking emptiness, so "12 34" is sent as "1234" and
        // input of only spaces is rejected. Tabs and other whitespace are kept.
        final String updateText = inputEditText.getText().toString().replace(" ", "");
        if (TextUtils.isEmpty(updateText)) {
            ToastUtils.showShortToast(getContext(), I18nManager.getInstance().getString(getContext(), Strings.key_implus_input_related_order_nonull));
            return;
        }
        saveMenuView.setEnabled(false);
        // Submits the cleaned order text together with the cuid and ref_id taken from the
        // arguments.
        IMPlusClient.getService(ConversationApi.class).createConversation(
                updateText,
                cuid,
                refId,
                new ResultCallBack<Object>() {
                    @Override
                    public void onResult(ResultCallBack.StatusCode code, Object t, String m) {
                        if (code == ResultCallBack.StatusCode.SUCCESS) {
                            InputMethodUtils.hideSoftKeyboard(inputEditText);
                            EventBusHelper.post(new NickNameChangeEvent(updateText, ORDER_CHECK_TYPE));
                            ThreadUtils.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    ToastUtils.showShortToast(getContext(), I18nManager.getInstance().getString(getContext(), Strings.key_implus_save_success));
                                    FastReplyEditFragment.this.dismissSelf();
                                }
                            }, 300);
                        } else {
                            // Failure shows an order-specific toast instead of the generic retry
                            // message, then allows another attempt.
                            ToastUtils.showShortToast(getContext(), I18nManager.getInstance().getString(getContext(), Strings.key_implus_input_related_order_error_please_again));
                            saveMenuView.setEnabled(true);
                        }
                    }
                }
        );
    }
}
