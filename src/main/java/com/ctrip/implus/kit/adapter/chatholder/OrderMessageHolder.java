/*
 * Shows an order card for a custom message whose JSON "ext" object is parsed into an OrderInfo.
 * setData fills in the title, price, status, business type and order id. It also shows either the
 * product image with a count line or the order date. orderInfo is shared state with onClick, which
 * posts an OrderMessageClickEvent with isSelf for taps on the card before the base click handling.
 * The pop-up offers no actions.
 */
package com.ctrip.implus.kit.adapter.chatholder;

import android.content.Context;
import android.text.SpannableString;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.ctrip.implus.kit.ResourceIds;
import com.ctrip.implus.kit.events.OrderMessageClickEvent;
import com.ctrip.implus.kit.manager.ChatMessageManager;
import com.ctrip.implus.kit.manager.EventBusHelper;
import com.ctrip.implus.kit.utils.IMImageLoaderUtil;
import com.ctrip.implus.lib.model.Conversation;
import com.ctrip.implus.lib.model.OrderInfo;
import com.ctrip.implus.lib.model.message.CustomMessage;
import com.ctrip.implus.lib.model.message.Message;

import java.util.Arrays;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class OrderMessageHolder extends BaseMessageHolder<CustomMessage> {
    /**
     * Plain findViewById calls in field initializers, run after the superclass constructor
     * returns.
     */
    private View orderLayout = itemView.findViewById(ResourceIds.id.order_layout);
    private TextView titleText = itemView.findViewById(ResourceIds.id.order_title);
    private TextView dateText = itemView.findViewById(ResourceIds.id.order_date);
    private TextView priceText = itemView.findViewById(ResourceIds.id.order_price);
    private TextView statusText = itemView.findViewById(ResourceIds.id.order_status);
    private TextView bizTypeText = itemView.findViewById(ResourceIds.id.order_type_bu);
    private TextView orderIdText = itemView.findViewById(ResourceIds.id.order_id);
    private ImageView productImage = itemView.findViewById(ResourceIds.id.order_img);
    private ImageView typeImage = itemView.findViewById(ResourceIds.id.order_type_img);
    /**
     * Recomputed from each parsed order; it chooses between the count line and the date line.
     */
    private boolean hasProductImage = false;

    private CustomMessage customMessage;
    private OrderInfo orderInfo;

    public OrderMessageHolder(Context context, boolean isSelf) {
        super(context, isSelf);
        // This holder is the click listener itself, and onClick checks which view was tapped.
        orderLayout.setOnClickListener(this);
        orderLayout.setOnLongClickListener(longClickListener);
    }

    @Override
    public void setData(Message chatMessage, CustomMessage content, Conversation conversation) {
        super.setData(chatMessage, content, conversation);
        customMessage = content;
        // Null content skips all binding.
        if (customMessage != null) {
            String extension = customMessage.getContent();
            try {
                JSONObject root = new JSONObject(extension);
                // optJSONObject gives null when "ext" is absent, and that null is passed on to
                // parseJson.
                JSONObject ext = root.optJSONObject("ext");
                orderInfo = OrderInfo.parseJson(ext);
            } catch (JSONException e) {
                e.printStackTrace();
                // Malformed JSON stops binding here. The views are cleared and orderInfo is
                // reset.
                orderInfo = null;
                titleText.setText("");
                dateText.setText("");
                priceText.setText("");
                statusText.setText("");
                bizTypeText.setText("");
                orderIdText.setText("");
                productImage.setVisibility(View.GONE);
                return;
            }

            // A null OrderInfo leaves the views as they were.
            if (orderInfo != null) {
                hasProductImage = !TextUtils.isEmpty(orderInfo.getOrderProductImgUrl());
                titleText.setText(orderInfo.getOrderTitle());

                //串起来
                SpannableString spannableString = new SpannableString(orderInfo.getOrderCurrency() + orderInfo.getOrderPrice());
                priceText.setText(spannableString);

                statusText.setText(orderInfo.getOrderStatus());
                // With a product image, the date line shows the product count in a fixed template
                // instead of the order date.
                if (hasProductImage) {
                    productImage.setVisibility(View.VISIBLE);
                    IMImageLoaderUtil.displayImage(orderInfo.getOrderProductImgUrl(), productImage,
                            ResourceIds.drawable.implus_image_default);
                    dateText.setText(String.format("共%s件", orderInfo.getOrderProductNum()));
                } else {
                    productImage.setVisibility(View.GONE);
                    dateText.setText(orderInfo.getOrderDate());
                }
                // The business type name is followed by a fixed suffix.
                bizTypeText.setText(orderInfo.getOrderBizTypeCN() + "订单");
                orderIdText.setText(orderInfo.getOrderID());
            }
        }
    }

    @Override
    public void onClick(View v) {
        // Only a tap on the card itself posts the order event.
        if (v != null && v.equals(orderLayout)) {
            // This posts the orderInfo from the latest parse, which is null if it failed or none
            // has run.
            EventBusHelper.post(new OrderMessageClickEvent(orderInfo, isSelf));
        }
        // Base handling runs for every view.
        super.onClick(v);
    }

    @Override
    protected List<ChatMessageManager.PopActions> getPopActions() {
        // An empty array gives no pop-up actions.
        return Arrays.asList(new ChatMessageManager.PopActions[0]);
    }

    @Override
    protected int getLayoutResId() {
        return isSelf ? ResourceIds.layout.implus_recycle_item_chat_order_right : ResourceIds.layout.implus_recycle_item_chat_order_left;
    }
}
