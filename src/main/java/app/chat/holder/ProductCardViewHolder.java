/*
 * Renders a product card from the "ext" object of a custom message's JSON, mapped onto
 * LivestreamProductInfo. onBindMessage casts the content and delegates to bindProductMessage. That
 * method runs the base bind, parses the product, and then either hides the card or fills the
 * title, price, tags, struck-through original price and image. The parsed product stays in
 * productInfo, and the card's click handler reads it at tap time to open appJumpUrl through
 * ChatPageConfig.
 */
package app.chat.holder;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Paint;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.ctrip.implus.kit.manager.ChatMessageManager;
import com.ctrip.implus.kit.manager.ChatPageConfig;
import com.ctrip.implus.kit.model.LivestreamProductInfo;
import com.ctrip.implus.kit.utils.IMImageLoaderUtil;
import com.ctrip.implus.kit.view.widget.IMPlusFlexBoxLayout;
import com.ctrip.implus.lib.model.Conversation;
import com.ctrip.implus.lib.model.GroupMember;
import com.ctrip.implus.lib.model.message.CustomMessage;
import com.ctrip.implus.lib.model.message.Message;
import com.ctrip.implus.lib.model.message.MessageContent;
import com.google.android.flexbox.FlexboxLayout;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import res.DrawableRes2;
import res.IdRes;
import res.LayoutRes2;

import java.util.List;

public class ProductCardViewHolder extends BaseMessageViewHolder<MessageContent> {
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Product parsed on the latest bind; the click handler reads it at tap time, so it must match
     * the card currently shown.
     */
    private LivestreamProductInfo productInfo;
    private final View prodLayout;
    private final ImageView prodImg;
    private final IMPlusFlexBoxLayout prodTags;
    private final TextView prodTitle;
    private final TextView prodPrice;
    private final TextView prodPriceDel;

    public ProductCardViewHolder(Context context, boolean isRight) {
        super(context, isRight);
        prodLayout = itemView.findViewById(IdRes.prod_layout);
        prodImg = itemView.findViewById(IdRes.prod_img);
        prodTags = itemView.findViewById(IdRes.prod_tags);
        prodTitle = itemView.findViewById(IdRes.prod_title);
        prodPrice = itemView.findViewById(IdRes.prod_price);
        prodPriceDel = itemView.findViewById(IdRes.prod_price_del);

        // Draws the original price with a strike-through; this is set once here, since the same
        // TextView serves every later bind.
        prodPriceDel.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
    }

    private void onProductClick(View v) {
        if (PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 506, new Class[]{View.class}).isSupported) {
            return;
        }
        // Opens the appJumpUrl of whichever product was bound last.
        ChatPageConfig.getInstance().openUrl(context, productInfo.appJumpUrl, "");
    }

    @Override
    public void onBindMessage(Message message, MessageContent data, Conversation conversation, List groupMembers) {
        if (PatchProxy.proxy(new Object[]{message, data, conversation, groupMembers}, this, changeQuickRedirect, false, 505, new Class[]{Message.class, MessageContent.class, Conversation.class, List.class}).isSupported) {
            return;
        }
        // The cast is unchecked, so only CustomMessage content may reach this holder.
        bindProductMessage(message, (CustomMessage) data, conversation, groupMembers);
    }

    @Override
    public int getContentLayout() {
        return isRight ? LayoutRes2.implus_recycle_item_chat_product_right : LayoutRes2.implus_recycle_item_chat_product_left;
    }

    @Override
    public List<ChatMessageManager.PopActions> getPopActions() {
        return null;
    }


    public void bindProductMessage(Message message, CustomMessage data, Conversation conversation, List<GroupMember> groupMembers) {
        if (PatchProxy.proxy(new Object[]{message, data, conversation, groupMembers}, this, changeQuickRedirect, false, 504, new Class[]{Message.class, CustomMessage.class, Conversation.class, List.class}).isSupported) {
            return;
        }
        // The base bind runs before the null check, so it is called even for null data.
        super.onBindMessage(message, data, conversation, groupMembers);

        if (data == null) {
            return;
        }
        productInfo = null;
        // The "ext" object is turned back into a JSON string and mapped onto
        // LivestreamProductInfo. If ext is absent, calling toString on null throws, and the catch
        // leaves productInfo null.
        try {
            //----直播商品卡片, 解析DTO-----
            productInfo = JSON.parseObject(JSON.parseObject(data.getContent()).getJSONObject("ext").toString(), LivestreamProductInfo.class);
        } catch (Exception ignore) {
            ignore.printStackTrace();
        }

        // Without a product, the whole card is hidden and its listener is dropped; a later
        // successful bind makes it visible again.
        if (productInfo == null) {
            prodLayout.setOnClickListener(null);
            prodLayout.setVisibility(View.GONE);
            return;
        }
        prodLayout.setVisibility(View.VISIBLE);

        prodLayout.setOnClickListener(v -> onProductClick(v));

        prodTitle.setText(productInfo.productTitle);

        //价格
        if (productInfo.getPrice() == null) {
            // Only a null price hides this view; any non-null value, even an empty one, keeps it
            // shown.
            prodPrice.setVisibility(View.GONE);
        } else {
            prodPrice.setVisibility(View.VISIBLE);
            prodPrice.setText(productInfo.getPrice());
        }

        //标签
        if (productInfo.tags == null || productInfo.tags.isEmpty()) {
            // The layout is hidden without removing its children; old tags are cleared only on the
            // next bind that has tags.
            prodTags.setVisibility(View.GONE);
        } else {
            // Drops tags from a previous bind before this product's tags are added.
            prodTags.removeAllViews();
            prodTags.setVisibility(View.VISIBLE);
            prodTags.setMaxLines(2);
            for (String tagName : productInfo.tags) {
                // Null or empty names are skipped, so a list of only blank names leaves the layout
                // visible but empty.
                if (TextUtils.isEmpty(tagName))
                    continue;
                TextView tagView = new TextView(context);
                tagView.setTextColor(Color.parseColor("#0086F6"));
                tagView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 11);
                tagView.setText(tagName);
                tagView.setSingleLine();
                FlexboxLayout.LayoutParams flexLy = new FlexboxLayout.LayoutParams(FlexboxLayout.LayoutParams.WRAP_CONTENT, FlexboxLayout.LayoutParams.WRAP_CONTENT);
                // A flex shrink of 0 keeps each tag at its natural width instead of letting the
                // flexbox squeeze it onto a line.
                flexLy.setFlexShrink(0);
                tagView.setLayoutParams(flexLy);

                prodTags.addView(tagView);
            }
            prodTags.setMaxLines(1);//最多显示1行
        }
        //原价
        prodPriceDel.setText(productInfo.getDelPrice());
        //图片
        IMImageLoaderUtil.displayImage(productInfo.productImg, prodImg, DrawableRes2.implus_image_default);
    }


}
