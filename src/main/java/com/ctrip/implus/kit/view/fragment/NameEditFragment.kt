/*
 * Lets the user edit either their own nickname or a group member's remark name, with the mode
 * chosen by whether a "uid" argument is present. newInstance packs the name and uid into the
 * arguments. onCreateView inflates the binding, and onActivityCreated reads the arguments, titles
 * the toolbar, adds a save button to the title bar and prefills the input. Tapping save goes
 * through onClick to submitNickName or submitRemarkName; each returns early when the text is
 * unchanged, validates it, calls a service obtained from IMPlusClient, posts a change event
 * through EventBusHelper on success and dismisses. binding must be set in onCreateView before
 * onActivityCreated reads it.
 */
package com.ctrip.implus.kit.view.fragment

import android.os.Bundle
import android.text.Editable
import android.text.InputFilter
import android.text.TextUtils
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.databinding.DataBindingUtil
import app.databinding.NickNameBinding
import app.databinding.TipBinding
import app.im.sdk.AgentApi
import app.im.sdk.GroupApi
import app.im.sdk.IMPlusClient
import com.ctrip.implus.kit.events.NickNameChangeEvent
import com.ctrip.implus.kit.events.RemarkNameChangeEvent
import com.ctrip.implus.kit.manager.EventBusHelper
import com.ctrip.implus.kit.manager.I18nManager
import com.ctrip.implus.kit.utils.InputMethodUtils
import com.ctrip.implus.kit.utils.ToastUtils
import com.ctrip.implus.kit.view.widget.ClearWriteEditText
import com.ctrip.implus.lib.callback.ResultCallBack
import com.ctrip.implus.lib.utils.ContextHolder
import com.ctrip.implus.lib.utils.StringUtils
import com.ctrip.implus.lib.utils.ThreadUtils
import res.IdRes
import res.LayoutRes
import res.StringRes2

class NameEditFragment : BaseFragment(), View.OnClickListener {

    private lateinit var nickNameInput: ClearWriteEditText
    /**
     * Name the screen opened with; both save paths compare the edited text against it to skip
     * unchanged submissions.
     */
    private var nickName: String? = null
    /**
     * Member id passed to renameGroupMember; a non-empty value puts the fragment into remark mode.
     */
    private var uid: String? = null
    private var isRemarkMode: Boolean = false

    private lateinit var binding: NickNameBinding

    /**
     * Returns true only for non-empty text made of allowed characters that weighs at most 20
     * units, showing a distinct toast for each failure. For example "ab中" weighs 4, ten CJK
     * characters weigh exactly 20 and pass, eleven weigh 22 and fail, and "a b" fails at the
     * space.
     */
    private fun validateNickName(name: String): Boolean {
        if (TextUtils.isEmpty(name)) {
            ToastUtils.showShortToast(context, I18nManager.getInstance().getString(context, StringRes2.key_implus_set_nickname_tip))
            nickNameInput.setShakeAnimation()
            return false
        }
        // CJK characters count as two, allowed ASCII characters as one
        var nameLen = 0
        for (i in 0 until name.length) {
            val ch = name[i]
            when {
                ch in '\u4e00'..'\u9fa5' -> {
                    nameLen += 2
                }
                ch in 'a'..'z' ||
                        ch in 'A'..'Z' ||
                        ch == '-' ||
                        ch == '_' ||
                        ch == '~' ||
                        ch in '0'..'9' -> {
                    nameLen++
                }
                else -> {
                    ToastUtils.showShortToast(context, I18nManager.getInstance().getString(context, StringRes2.key_implus_nickname_format_tip))
                    nickNameInput.setShakeAnimation()
                    return false
                }
            }
        }
        // Checked only after the whole scan, so a disallowed character is reported before excess
        // length; this failure does not shake the input.
        if (nameLen > 20) {
            ToastUtils.showShortToast(context, I18nManager.getInstance().getString(context, StringRes2.key_implus_nickname_limit_tip))
            return false
        }
        return true
    }

    /**
     * The empty string passes both checks, so a remark can be cleared; otherwise blank-only text
     * and anything over 50 characters are rejected.
     */
    private fun validateRemarkName(name: String): Boolean {
        val length = name.length
        if (length > 0) {
            // a non-empty remark made only of whitespace or control characters is rejected
            val trimmed: String = name.trim { it <= ' ' }
            if (trimmed.isEmpty()) {
                ToastUtils.showShortToast(context, I18nManager.getInstance().getString(context, StringRes2.key_implus_illegal_characters_not_support))
                return false
            }
        }
        // The loop adds one per char, so totalSize ends equal to name.length, and a character
        // outside the Basic Multilingual Plane counts as two.
        var totalSize: Int = 0
        for (m in 0 until length) {
            val ch: Char = name[m]
            totalSize++
        }

        // The limit of 50 matches the LengthFilter installed on the input in remark mode.
        if (totalSize > 50) {
            val formatStr = I18nManager.getInstance().getString(context, StringRes2.key_implus_remark_name_limit_num)
            ToastUtils.showShortToast(context, String.format(formatStr, 50))
            return false
        }
        return true
    }

    private fun submitNickName() {
        val name = nickNameInput.text.toString()
        // Unchanged text is reported as saved and closes the screen without any service call.
        if (StringUtils.isEquals(name, nickName)) {
            ToastUtils.showShortToast(context, I18nManager.getInstance().getString(context, StringRes2.key_implus_save_success))
            dismissSelf()
            return
        }
        if (!validateNickName(name)) {
            return
        }
        // Sends the name through AgentApi.addFastReply; on success the NickNameChangeEvent carries
        // NICK_NAME_CHANGE as its tag, and the screen closes on either outcome.
        IMPlusClient.getService(AgentApi::class.java).addFastReply(
            name,
            null
        ) { code, _, _ ->
            if (code == ResultCallBack.StatusCode.SUCCESS) {
                ToastUtils.showShortToast(context, I18nManager.getInstance().getString(context, StringRes2.key_implus_save_success))
                EventBusHelper.post2(NickNameChangeEvent(name, NICK_NAME_CHANGE))
            } else {
                ToastUtils.showShortToast(context, I18nManager.getInstance().getString(context, StringRes2.key_implus_set_nickname_failed))
            }
            dismissSelf()
        }
    }

    private fun submitRemarkName() {
        val name = nickNameInput.text.toString()
        if (StringUtils.isEquals(name, nickName)) {
            ToastUtils.showShortToast(context, I18nManager.getInstance().getString(context, StringRes2.key_implus_save_success))
            dismissSelf()
            return
        }
        if (!validateRemarkName(name)) {
            return
        }

        // The result callback is moved onto the UI thread through ThreadUtils before it shows
        // toasts, posts the event or dismisses.
        IMPlusClient.getService(GroupApi::class.java).renameGroupMember(uid, name
        ) { code, _, _ ->
            ThreadUtils.runOnUiThread(Runnable {
                if (code == ResultCallBack.StatusCode.SUCCESS) {
                    ToastUtils.showShortToast(context, I18nManager.getInstance().getString(context, StringRes2.key_implus_save_success))
                    EventBusHelper.post2(RemarkNameChangeEvent(name))
                } else {
                    ToastUtils.showShortToast(context, I18nManager.getInstance().getString(context, StringRes2.key_implus_set_nickname_failed))
                }
                // Dismissal happens on failure too, so the user must reopen the screen to retry.
                dismissSelf()
            })
        }
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        arguments?.let {
            nickName = it.getString("name")
            uid = it.getString("uid")
        }
        // A missing or empty uid selects nickname mode.
        if (!TextUtils.isEmpty(uid)) {
            isRemarkMode = true
            initToolbar(I18nManager.getInstance().getString(context, StringRes2.key_implus_set_remark), true)
        } else {
            isRemarkMode = false
            initToolbar(I18nManager.getInstance().getString(context, StringRes2.key_implus_my_info), true)
        }

        binding.titleBar.llMenuContent.visibility = View.VISIBLE
        // Attached directly to llMenuContent because the last argument is true; this fragment is
        // the click listener, and onClick filters on the button's id.
        val menuRightBinding: TipBinding = DataBindingUtil.inflate(
            LayoutInflater.from(ContextHolder.getContext()),
            LayoutRes.implus_menu_right_text,
            binding.titleBar.llMenuContent,
            true
        )

        val tvMenuRight = menuRightBinding.tvTip
        tvMenuRight.text = I18nManager.getInstance().getString(context, StringRes2.key_implus_save)
        tvMenuRight.setOnClickListener(this)

        val tvNameTip: TextView = binding.tvNameTip
        nickNameInput = binding.nickNameInput
        nickNameInput.setText(nickName)
        // Nickname-mode hint; remark mode overwrites it below.
        nickNameInput.hint = I18nManager.getInstance().getString(context, StringRes2.key_implus_nickname_format_tip)

        nickNameInput.isFocusable = true
        nickNameInput.requestFocus()
        // The keyboard shown here is hidden again in onBackPressed.
        InputMethodUtils.showSoftKeyboard(nickNameInput)
        if (isRemarkMode) {
            tvNameTip.text = I18nManager.getInstance().getString(context, StringRes2.key_implus_remark)
            nickNameInput.hint = String.format(I18nManager.getInstance().getString(context, StringRes2.key_implus_remark_name_limit_num), 50)
            val f: Array<InputFilter> = arrayOf(InputFilter.LengthFilter(50))
            // Replaces any existing filters, capping typed or pasted text at 50 characters.
            nickNameInput.filters = f
            // Added after setText, so prefilling a long name does not trigger the toast.
            nickNameInput.addTextChangedListener(object : TextWatcher {
                override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {                }

                override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {                }

                override fun afterTextChanged(s: Editable) {
                    // Fires after any edit that leaves the text at the 50-character cap, warning
                    // that the limit is reached.
                    if (s.toString().length >= 50) {
                        ToastUtils.showShortToast(context,
                            String.format(I18nManager.getInstance().getString(context,
                                StringRes2.key_implus_remark_name_limit_num), 50));
                    }
                }
            })
        }

    }

    override fun onBackPressed(): Boolean {
        InputMethodUtils.hideSoftKeyboard(nickNameInput)
        // Returns whatever dismissSelf reports as the back-press result.
        return dismissSelf()
    }

    override fun onClick(v: View) {
        // Only the save button is handled; the mode picks the submit path.
        if (v.id == IdRes.tv_menu_right) {
            if (isRemarkMode) {
                submitRemarkName()
            } else {
                submitNickName()
            }
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = DataBindingUtil.inflate(inflater, LayoutRes.implus_fragment_nickname_edit, container, false)
        // Lets the root view apply system window insets as padding.
        binding.root.fitsSystemWindows = true
        return binding.root
    }

    companion object {
        const val NICK_NAME_CHANGE = "nick_name_change"

        @JvmStatic
        fun newInstance(nickName: String?, uid: String?): NameEditFragment {
            val bundle = Bundle()
            bundle.putString("name", nickName)
            bundle.putString("uid", uid)
            val fragment = NameEditFragment()
            fragment.arguments = bundle
            return fragment
        }
    }
}
