/*
 * Renders a coupon card message with an optional title, up to four coupon rows and a "more"
 * button. bindCouponList resets every view, parses the content JSON down to its "ext" object, then
 * reads cardTitle, promotionList and detailTitle with detailUrl. createCouponView inflates one row
 * per promotion, fills the amount through setCreditText and the conditions through setTextOrHide,
 * and wires a tap to open jumpUrl.app through ChatPageConfig. The more button shows only when
 * detailTitle and detailUrl.app are both non-empty.
 */
package app.chat.holder;

import android.content.Context;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.ctrip.implus.kit.manager.ChatMessageManager;
import com.ctrip.implus.kit.manager.ChatPageConfig;
import com.ctrip.implus.kit.utils.DensityUtils;
import com.ctrip.implus.kit.view.widget.IMTextView;
import com.ctrip.implus.lib.model.Conversation;
import com.ctrip.implus.lib.model.GroupMember;
import com.ctrip.implus.lib.model.message.CustomMessage;
import com.ctrip.implus.lib.model.message.Message;
import com.ctrip.implus.lib.model.message.MessageContent;
import com.ctrip.implus.lib.utils.ContextHolder;

import java.util.Arrays;
import java.util.List;

public class EbkCouponHolder extends BaseMessageViewHolder<MessageContent> {
    private View couponLayout;
    private LinearLayout couponList;
    private TextView couponTitle;
    private TextView moreButton;
    private JSONObject messageJson;
    private JSONObject extJson;
    private LayoutInflater inflater;
    /**
     * The constructor context is kept for the row click handler and for dp conversions in
     * setCreditText.
     */
    private Context holderContext;

    public EbkCouponHolder(Context context, boolean isRight) {
        super(context, isRight);
        holderContext = context;
        inflater = LayoutInflater.from(context);
        couponLayout = itemView.findViewById(ChatRes.IdRes.ebk_coupon_layout);
        couponTitle = itemView.findViewById(ChatRes.IdRes.coupon_title);
        moreButton = itemView.findViewById(ChatRes.IdRes.rec_more);
        couponList = itemView.findViewById(ChatRes.IdRes.coupon_list);
        couponLayout.setOnLongClickListener(longClickListener);
    }

    /**
     * A null inflater gives a null row, which bindCouponList skips.
     */
    private View createCouponView(JSONObject coupon, JSONArray recIds) {
        if(inflater == null) {
            return null;
        }
        String deductionAmount = coupon.getString("deductionAmount");
        String useCondition = coupon.getString("useCondition");
        String preCondition = coupon.getString("preCondition");
        String promotionTitle = coupon.getString("promotionTitle");
        String promotionDesp = coupon.getString("promotionDesp");
        String currency = coupon.getString("currency");
        // Defaults to "¥ " when currency is empty; otherwise a space is appended, for example
        // "USD" becomes "USD ". The result is never empty.
        String mCurrency = TextUtils.isEmpty(currency) ? "¥ " : currency + " ";
        String deductionContent = coupon.getString("deductionContent");
        String deductionShrink = coupon.getString("deductionShrink");
        String promotionId = coupon.getString("promotionId");
        JSONObject objJumpUrl = coupon.getJSONObject("jumpUrl");
        // A missing jumpUrl gives an empty string, and a tap still passes it to handleUrl.
        String appUrl = objJumpUrl != null ? objJumpUrl.getString("app") : "";
        View item = inflater.inflate(ChatRes.LayoutRes.imkit_chat_item_ebk_coupon, null);
        // Each item is a fixed 75dp high with an 8dp gap above it.
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, DensityUtils.dp2px(75.0f));
        lp.topMargin = DensityUtils.dp2px(8.0f);
        item.setLayoutParams(lp);

        IMTextView creditText = item.findViewById(ChatRes.IdRes.coupon_credit);
        // A 0.85 line spacing multiplier tightens the amount lines.
        creditText.setLineSpacing(0, 0.85f);
        IMTextView preConditionText = item.findViewById(ChatRes.IdRes.pre_condition);
        IMTextView conditionText = item.findViewById(ChatRes.IdRes.coupon_condition);
        IMTextView creditTitle = item.findViewById(ChatRes.IdRes.coupon_credit_title);
        IMTextView creditDesc = item.findViewById(ChatRes.IdRes.coupon_credit_desc);
        //抵扣金额计算
        setCreditText(creditText, mCurrency, deductionAmount, deductionContent, deductionShrink);
        // Empty conditions hide their views, while the title and description are always set and
        // never hidden.
        setTextOrHide(conditionText, useCondition, true);
        setTextOrHide(preConditionText, preCondition, true);
        creditTitle.setText(promotionTitle);
        creditDesc.setText(promotionDesp);
        // The click handler captures this row's appUrl when the row is created.
        item.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ChatPageConfig.getInstance().handleUrl(holderContext, appUrl, "");
            }
        });
        return item;
    }

    /**
     * Ignores the view argument and resolves the URL with the application-wide context from
     * ContextHolder.
     */
    private static void openUrl(String uri, View view) {
        ChatPageConfig.getInstance().handleUrl(ContextHolder.getContext(), uri, "");
    }

    /**
     * deductionContent takes precedence over deductionAmount. If both are empty, the text stays ""
     * and the text size is left as it was.
     */
    private void setCreditText(IMTextView creditText, String mCurrency, String deductionAmount, String deductionContent, String deductionShrink) {
        if(creditText == null) {
            return;
        }
        creditText.setText("");
        if(!TextUtils.isEmpty(deductionContent)) {
            int txtSize = 24;
            SpannableString spString = new SpannableString(deductionContent);
            // Only the first occurrence of deductionShrink is shrunk. For example, "50% off" with
            // shrink "off" spans 4 to 7 at 12dp, and the remaining width of 4 selects 22dp.
            if(!TextUtils.isEmpty(deductionShrink) && deductionContent.contains(deductionShrink)) {
                int shrinkStart = deductionContent.indexOf(deductionShrink);
                int shrinkLen = deductionShrink.length();
                // AbsoluteSizeSpan takes pixels here, so 12dp is converted first.
                spString.setSpan(new AbsoluteSizeSpan(DensityUtils.dp2px(holderContext, 12.0f)), shrinkStart, shrinkStart + shrinkLen, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                int tmpW = deductionContent.length() - deductionShrink.length();
                if (tmpW < 4) {
                    txtSize = 24;
                } else if (tmpW < 8) {
                    txtSize = 22;
                } else {
                    txtSize = 22;
                }
            }
            creditText.setText(spString);
            creditText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, txtSize);
        } else if(!TextUtils.isEmpty(deductionAmount)) {
            boolean shrink = false;
            int txtSize = 24;
            // The mCurrency that createCouponView passes is never empty, so calls from there
            // always take the else branch.
            if (TextUtils.isEmpty(mCurrency)) {
                txtSize = 24;
            } else {
                shrink = true;
                // For example, amount "100" with no currency becomes "¥ 100" at 24dp (3 digits),
                // while "1000" drops to 22dp. The span below shrinks just the "¥ " prefix to 12dp.
                txtSize = deductionAmount.length() < 4 ? 24 : 22;
                deductionAmount = mCurrency + deductionAmount;
            }
            SpannableString spString = new SpannableString(deductionAmount);
            if (shrink) {
                spString.setSpan(new AbsoluteSizeSpan(DensityUtils.dp2px(holderContext, 12.0f)), 0, mCurrency.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
            creditText.setText(spString);
            creditText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, txtSize);

        }
    }

    /**
     * Resets the list, the title, the more button and the parsed fields before parsing, so an
     * early return leaves an empty card. A parse exception is printed, and the extJson null check
     * then stops the bind.
     */
    public void bindCouponList(Message msg, CustomMessage customMessage, Conversation conversation, List<GroupMember> members) {
        super.onBindMessage(msg, customMessage, conversation, members);
        couponList.removeAllViews();
        couponTitle.setVisibility(View.GONE);
        moreButton.setVisibility(View.GONE);
        messageJson = null;
        extJson = null;
        if(customMessage == null) {
            return;
        }
        try {
            String content = customMessage.getContent();
            if(TextUtils.isEmpty(content)) {
                return;
            }
            messageJson = JSON.parseObject(content);
            if(messageJson == null) {
                return;
            }
            extJson = messageJson.getJSONObject("ext");
        }catch (Exception e) {
            e.printStackTrace();
        }
        if(extJson == null) {
            return;
        }
        JSONArray recIds = extJson.getJSONArray("recIDList");
        String mCardTitle = extJson.getString("cardTitle");
        if(TextUtils.isEmpty(mCardTitle)) {
            couponTitle.setVisibility(View.GONE);
        }else {
            couponTitle.setVisibility(View.VISIBLE);
            couponTitle.setText(mCardTitle);
        }
        JSONArray promotions = extJson.getJSONArray("promotionList");
        // Rows are capped at four: with six promotions, only the first four are built.
        int promotionSize = promotions != null ? promotions.size() : 0;
        for(int i = 0; i < promotionSize && i < 4; i++) {
            View item = createCouponView(promotions.getJSONObject(i), recIds);
            if(item != null)
                couponList.addView(item);
        }
        String detailTitle = extJson.getString("detailTitle");
        JSONObject objDetailUrl = extJson.getJSONObject("detailUrl");
        String detailUrl = objDetailUrl != null ? objDetailUrl.getString("app") : null;
        // Needs both a non-empty title and a non-empty app URL. The listener then opens that URL
        // through openUrl.
        if(!(TextUtils.isEmpty(detailTitle) || TextUtils.isEmpty(detailUrl))) {
            moreButton.setVisibility(View.VISIBLE);
            moreButton.setText(detailTitle);
            String url = detailUrl;
            moreButton.setOnClickListener(v -> openUrl(url, v));
        }else {
            moreButton.setVisibility(View.GONE);
        }
    }

    /**
     * Returns false only for a null view. When hideLayoutIfEmpty is false, the text is set and
     * visibility is left untouched.
     */
    public boolean setTextOrHide(TextView textView, String text, boolean hideLayoutIfEmpty) {
        if(textView == null) {
            return false;
        }
        textView.setText(text);
        if(hideLayoutIfEmpty) {
            textView.setVisibility(TextUtils.isEmpty(text) ? View.GONE : View.VISIBLE);
        }
        return true;
    }

    @Override
    public List<ChatMessageManager.PopActions> getPopActions() {
        return Arrays.asList(ChatMessageManager.PopActions.DELETE);
    }

    @Override
    public void onBindMessage(Message msg, MessageContent content, Conversation conversation, List<GroupMember> members) {
        // Assumes the content is a CustomMessage; a different type fails the cast.
        bindCouponList(msg, (CustomMessage) content, conversation, members);
    }

    @Override
    public int getContentLayout() {
        // Picks the right-side or left-side layout from isRight.
        return isRight ? ChatRes.LayoutRes.imkit_chat_item_ebk_coupon_right : ChatRes.LayoutRes.imkit_chat_item_ebk_coupon_left;
    }
}
