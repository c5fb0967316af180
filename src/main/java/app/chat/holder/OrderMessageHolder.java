/*
 * Renders a custom chat message that carries an order as a tappable card, on the left or right
 * side depending on isRight. The constructor looks up the card's views once. Each bind goes from
 * onBindMessage, which casts the content to CustomMessage, to bindOrderMessage, which parses the
 * order from the message's JSON and fills the views. The parsed orderInfo is kept in a field, and
 * a later tap on the card posts it as an OrderMessageClickEvent. Long presses on the card go to
 * the base class listener, and getPopActions offers an empty action list.
 */
package app.chat.holder;

import android.content.Context;
import android.text.SpannableString;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.ctrip.implus.kit.events.OrderMessageClickEvent;
import com.ctrip.implus.kit.manager.ChatMessageManager;
import com.ctrip.implus.kit.manager.EventBusHelper;
import com.ctrip.implus.kit.manager.I18nManager;
import com.ctrip.implus.kit.utils.IMImageLoaderUtil;
import com.ctrip.implus.lib.model.Conversation;
import com.ctrip.implus.lib.model.GroupMember;
import com.ctrip.implus.lib.model.OrderInfo;
import com.ctrip.implus.lib.model.message.CustomMessage;
import com.ctrip.implus.lib.model.message.Message;
import com.ctrip.implus.lib.model.message.MessageContent;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import res.R;
import res.StringRes2;

import java.util.Arrays;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class OrderMessageHolder extends BaseMessageViewHolder<MessageContent> {
    public static ChangeQuickRedirect changeQuickRedirect;
    private boolean hasProductImage = false;
    private View orderLayout;
    private TextView titleView2;
    private TextView dateView;
    private TextView priceView;
    private TextView statusView2;
    private TextView bizTypeView;
    private TextView orderIdView;
    private ImageView productImageView;
    private ImageView typeImageView;
    private CustomMessage customMessage;
    private OrderInfo orderInfo;


    public OrderMessageHolder(final Context context, final boolean isRight) {
        super(context, isRight);
        // findViewById returns null for any id that is absent from itemView. A missing
        // order_layout would make the listener calls below throw NullPointerException.
        this.orderLayout = this.itemView.findViewById(R.id.order_layout);
        this.titleView2 = this.itemView.findViewById(R.id.order_title);
        this.dateView = this.itemView.findViewById(R.id.order_date);
        this.priceView = this.itemView.findViewById(R.id.order_price);
        this.statusView2 = this.itemView.findViewById(R.id.order_status);
        this.bizTypeView = this.itemView.findViewById(R.id.order_type_bu);
        this.orderIdView = this.itemView.findViewById(R.id.order_id);
        this.productImageView = this.itemView.findViewById(R.id.order_img);
        this.typeImageView = this.itemView.findViewById(R.id.order_type_img);
        // The holder itself handles taps (see onClick), while long presses use the listener
        // supplied by the base class.
        this.orderLayout.setOnClickListener(this);
        this.orderLayout.setOnLongClickListener(this.longClickListener);
    }

    @Override
    public void onBindMessage(final Message message, final MessageContent content, final Conversation conversation, final List groupMembers) {
        if (PatchProxy.proxy(new Object[]{message, content, conversation, groupMembers}, this, changeQuickRedirect, false, 522, new Class[]{Message.class, MessageContent.class, Conversation.class, List.class}).isSupported) {
            return;
        }
        // The cast assumes every message routed here carries CustomMessage content. Any other
        // MessageContent type throws ClassCastException.
        this.bindOrderMessage(message, ((CustomMessage) content), conversation, groupMembers);
    }

    @Override
    public int getContentLayout() {
        int n;
        // True selects the right-side order layout and false the left-side one.
        if (this.isRight) {
            n = R.layout.implus_recycle_item_chat_order_right;
        } else {
            n = R.layout.implus_recycle_item_chat_order_left;
        }
        return n;
    }

    @Override
    public List<ChatMessageManager.PopActions> getPopActions() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 521, new Class[0]);
        if (result.isSupported) {
            return ((List<ChatMessageManager.PopActions>) result.result);
        }
        // Arrays.asList of an empty array gives a fixed-size empty list, so no pop actions are
        // offered and callers cannot add to it.
        return Arrays.asList(new ChatMessageManager.PopActions[0]);
    }

    @Override
    public void onClick(final View view) {
        if (PatchProxy.proxy(new Object[]{view}, this, changeQuickRedirect, false, 520, new Class[]{View.class}).isSupported) {
            return;
        }
        // Only taps on the card post the event. It carries the orderInfo of the latest bind, or
        // null if its parse failed or none ran. The base class handles every tap afterwards.
        if (view != null && view.equals(this.orderLayout)) {
            EventBusHelper.post2(new OrderMessageClickEvent(this.orderInfo, this.isRight));
        }
        super.onClick(view);
    }


    public void bindOrderMessage(final Message message, final CustomMessage customMessage, final Conversation conversation, final List<GroupMember> groupMembers) {
        if (PatchProxy.proxy(new Object[]{message, customMessage, conversation, groupMembers}, this, changeQuickRedirect, false, 519, new Class[]{Message.class, CustomMessage.class, Conversation.class, List.class}).isSupported) {
            return;
        }
        // The base class bind runs first, even when customMessage turns out to be null.
        super.onBindMessage(message, customMessage, conversation, groupMembers);
        this.customMessage = customMessage;
        if (this.customMessage == null) {
            return;
        }
        // The content must be a JSON object. A missing "ext" reaches parseJson as null. On a parse
        // error the order views are cleared and orderInfo is reset; a null order leaves the views
        // unchanged.
        String text = this.customMessage.getContent();
        try {
            this.orderInfo = OrderInfo.parseJson(new JSONObject(text).optJSONObject("ext"));
        } catch (JSONException e) {
            e.printStackTrace();
            this.orderInfo = null;
            this.titleView2.setText("");
            this.dateView.setText("");
            this.priceView.setText("");
            this.statusView2.setText("");
            this.bizTypeView.setText("");
            this.orderIdView.setText("");
            this.productImageView.setVisibility(View.GONE);
            return;
        }
        if (this.orderInfo == null) {
            return;
        }
        // An empty or null image URL counts as no image. This flag then decides whether the second
        // line shows a piece count or the order date.
        this.hasProductImage = !TextUtils.isEmpty(this.orderInfo.getOrderProductImgUrl());
        this.titleView2.setText(this.orderInfo.getOrderTitle());
        // Currency and price are joined with no separator, so currency "CNY" and price "100" give
        // "CNY100". No spans are added to the SpannableString.
        final SpannableString orderPriceString = new SpannableString(this.orderInfo.getOrderCurrency() + this.orderInfo.getOrderPrice());
        if (this.hasProductImage) {
            this.productImageView.setVisibility(View.VISIBLE);
            IMImageLoaderUtil.displayImage(this.orderInfo.getOrderProductImgUrl(), this.productImageView, R.drawable.implus_image_default);
            // With an image, the date line instead shows the localized total-piece template
            // formatted with the product count.
            this.dateView.setText((CharSequence) String.format(I18nManager.getInstance().getString(null, StringRes2.key_implus_total_piece), new Object[]{this.orderInfo.getOrderProductNum()}));
        } else {
            this.productImageView.setVisibility(View.GONE);
            // Without an image the date is shown with each "<br />" turned into a newline, so
            // "A<br />B" becomes the two lines "A" and "B".
            this.dateView.setText(this.orderInfo.getOrderDate().replace("<br />", "\n"));
        }
        // The label is the order's business type followed by the localized key_implus_order
        // string, with no separator.
        this.bizTypeView.setText(this.orderInfo.getOrderBizTypeCN() + I18nManager.getInstance().getString(this.context, StringRes2.key_implus_order));
        this.orderIdView.setText(this.orderInfo.getOrderID());
        this.priceView.setText((CharSequence) orderPriceString);
        this.statusView2.setText(this.orderInfo.getOrderStatus());
    }

}
