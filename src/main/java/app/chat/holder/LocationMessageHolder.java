/*
 * Shows a location chat message as a thumbnail image with a one-line label, using the left or
 * right layout picked by isRight. Binding enters through onBindMessage, which casts the content
 * and passes it to bindLocation. bindLocation runs the base binding, stores the message in
 * currentMessage, and fills the label and the image. The click listener set up in the constructor
 * reads currentMessage later, so a tap only carries a location after a bind has run. Every method
 * except the constructor and getContentLayout first offers its call to PatchProxy and skips its
 * own body when the result reports isSupported.
 */
package app.chat.holder;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import res.DrawableRes2;
import res.IdRes;
import res.LayoutRes;
import com.ctrip.implus.kit.events.LocationMessageClickEvent;
import com.ctrip.implus.kit.manager.ChatMessageManager;
import com.ctrip.implus.kit.manager.EventBusHelper;
import com.ctrip.implus.kit.utils.FindViewUtils;
import com.ctrip.implus.kit.utils.IMImageLoaderUtil;
import com.ctrip.implus.lib.model.Conversation;
import com.ctrip.implus.lib.model.GroupMember;
import com.ctrip.implus.lib.model.message.LocationMessage;
import com.ctrip.implus.lib.model.message.Message;
import com.ctrip.implus.lib.model.message.MessageContent;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import java.util.Arrays;
import java.util.List;

public class LocationMessageHolder extends BaseMessageViewHolder<MessageContent> {
  /**
   * Static, so one value is shared by all instances. Every PatchProxy guard in this class passes
   * it, including the one in the anonymous click listener.
   */
  public static ChangeQuickRedirect changeQuickRedirect;

  private ImageView locationImage;
  private TextView addressText;
  /**
   * Written by bindLocation and read by the click listener. It holds the last bound message
   * itself, so a tap always refers to the most recent bind.
   */
  private Message currentMessage;

  public LocationMessageHolder(Context context, boolean isRight) {
    super(context, isRight);
    // Both views are looked up once here, and every later bind reuses them.
    locationImage = (ImageView) FindViewUtils.findView(itemView, IdRes.chat_location_image);
    addressText = (TextView) FindViewUtils.findView(itemView, IdRes.chat_location_address);

    locationImage.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        // Inside the anonymous listener, this is the listener object, while changeQuickRedirect
        // resolves to the outer class's static field.
        if (PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 511,
            new Class[]{View.class}).isSupported) {
          return;
        }
        // Casts the stored content back to LocationMessage. onBindMessage only binds
        // LocationMessage content, so the cast matches the message that was last bound.
        EventBusHelper.postOnUiThread(
            new LocationMessageClickEvent((LocationMessage) currentMessage.getContent()));
      }
    });
    // Long presses go to the inherited longClickListener instead of a handler defined in this
    // class.
    locationImage.setOnLongClickListener(longClickListener);
  }

  /**
   * 显示poi名称，为空时显示地址
   */
  private void showPoiName(LocationMessage locationMessage) {
    if (PatchProxy.proxy(new Object[]{locationMessage}, this, changeQuickRedirect, false, 508,
        new Class[]{LocationMessage.class}).isSupported) {
      return;
    }
    // The name wins over the address. For example, an empty poiname with a non-empty address shows
    // the address, and when both are empty the label is hidden.
    String poiname = locationMessage.getPoiname();
    if (TextUtils.isEmpty(poiname)) {
      poiname = locationMessage.getAddress();
    }

    if (TextUtils.isEmpty(poiname)) {
      // INVISIBLE, unlike GONE, keeps the label's space, so the surrounding layout does not change
      // size when there is nothing to show.
      addressText.setVisibility(View.INVISIBLE);
    } else {
      addressText.setVisibility(View.VISIBLE);
      addressText.setText(poiname);
    }
  }

  @Override
  public void onBindMessage(Message message, MessageContent content, Conversation conversation,
      List mentionedMembers) {
    if (PatchProxy.proxy(
        new Object[] { message, content, conversation, mentionedMembers },
        this,
        changeQuickRedirect,
        false,
        510,
        new Class[] { Message.class, MessageContent.class, Conversation.class, List.class })
        .isSupported) {
      return;
    }
    // The cast throws ClassCastException for any other MessageContent type, so this holder must
    // only be bound to location messages.
    bindLocation(message, (LocationMessage) content, conversation, mentionedMembers);
  }

  @Override
  public int getContentLayout() {
    // Each side has its own layout, and isRight decides which one is used.
    return isRight ? LayoutRes.implus_recycle_item_chat_location_right
        : LayoutRes.implus_recycle_item_chat_location_left;
  }

  @Override
  public List<ChatMessageManager.PopActions> getPopActions() {
    PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false,
        509, new Class[0]);
    if (proxyResult.isSupported) {
      return (List<ChatMessageManager.PopActions>) proxyResult.result;
    }
    // Forward is the only pop action. Arrays.asList returns a fixed-size list, so callers cannot
    // add to it.
    return Arrays.asList(
        ChatMessageManager.PopActions.FORWARD
    );
  }

  public void bindLocation(Message message, LocationMessage content, Conversation conversation,
      List<GroupMember> mentionedMembers) {
    if (PatchProxy.proxy(
        new Object[] { message, content, conversation, mentionedMembers },
        this,
        changeQuickRedirect,
        false,
        507,
        new Class[] { Message.class, LocationMessage.class, Conversation.class, List.class })
        .isSupported) {
      return;
    }
    // The shared base binding runs first, and only then are the location-specific field and views
    // updated.
    super.onBindMessage(message, content, conversation, mentionedMembers);
    currentMessage = message;

    showPoiName(content);
    String thumburl = content.getThumburl();
    // An empty or null thumbnail URL starts no image load.
    if (!TextUtils.isEmpty(thumburl)) {
      IMImageLoaderUtil.displayImage(thumburl, locationImage, DrawableRes2.implus_image_default);
    }
  }
}
