/*
 * Shows a location message: a map thumbnail from the thumb URL and a label from the POI name, or
 * the address if that is empty. A tap on the image posts a LocationMessageClickEvent on the UI
 * thread with the content of the last bound message. Long presses go to the base listener, and the
 * pop-up offers only forward.
 */
package com.ctrip.implus.kit.adapter.chatholder;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.ctrip.implus.kit.ResourceIds;
import com.ctrip.implus.kit.events.LocationMessageClickEvent;
import com.ctrip.implus.kit.manager.ChatMessageManager;
import com.ctrip.implus.kit.manager.EventBusHelper;
import com.ctrip.implus.kit.utils.FindViewUtils;
import com.ctrip.implus.kit.utils.IMImageLoaderUtil;
import com.ctrip.implus.lib.model.Conversation;
import com.ctrip.implus.lib.model.message.LocationMessage;
import com.ctrip.implus.lib.model.message.Message;
import com.ctrip.implus.lib.utils.StringUtils;

import java.util.Arrays;
import java.util.List;

public class LocationMessageHolder extends BaseMessageHolder<LocationMessage> {

    private ImageView locationImage = FindViewUtils.findView(itemView, ResourceIds.id.chat_location_image);
    private TextView addressText = FindViewUtils.findView(itemView, ResourceIds.id.chat_location_address);
    /**
     * Read by the click listener, so taps act on the message from the latest setData.
     */
    private Message chatMessage;

    public LocationMessageHolder(Context context, boolean isSelf) {
        super(context, isSelf);

        locationImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LocationMessage locationMessage = (LocationMessage) chatMessage.getContent();
                EventBusHelper.postOnUiThread(new LocationMessageClickEvent(locationMessage));
            }
        });

        locationImage.setOnLongClickListener(longClickListener);
    }

    @Override
    public void setData(Message chatMessage, LocationMessage content, Conversation conversation) {
        super.setData(chatMessage, content, conversation);
        this.chatMessage = chatMessage;

        // The label is bound before the thumbnail load starts.
        bindAddress(content);
        String url = content.getThumburl();
        // With no thumbnail URL, the image view is left untouched.
        if (StringUtils.isNotEmpty(url)) {
            IMImageLoaderUtil.displayImage(url, locationImage, ResourceIds.drawable.implus_image_default);
        }
    }

    private void bindAddress(LocationMessage content) {
        // The POI name is preferred. Example: poiname "" and address "Main St" shows "Main St".
        String address = content.getPoiname();
        if (StringUtils.isEmpty(address)) {
            address = content.getAddress();
        }

        if (StringUtils.isEmpty(address)) {
            // INVISIBLE hides the text but keeps its space in the layout, unlike GONE.
            addressText.setVisibility(View.INVISIBLE);
        } else {
            addressText.setVisibility(View.VISIBLE);
            addressText.setText(address);
        }
    }

    @Override
    protected List<ChatMessageManager.PopActions> getPopActions() {
        return Arrays.asList(ChatMessageManager.PopActions.FORWARD);
    }

    @Override
    protected int getLayoutResId() {
        return isSelf ? ResourceIds.layout.implus_recycle_item_chat_location_right : ResourceIds.layout.implus_recycle_item_chat_location_left;
    }

}
