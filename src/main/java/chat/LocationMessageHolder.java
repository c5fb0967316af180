/*
 * Location message row that clears the long-click listener on the location image after the parent
 * constructor has built the item view.
 */
package chat;

import android.content.Context;

import com.ctrip.implus.kit.utils.FindViewUtils;

import res.IdRes;

public class LocationMessageHolder extends app.chat.holder.LocationMessageHolder {

    public LocationMessageHolder(Context context, boolean isRight) {
        super(context, isRight);
        FindViewUtils.findView(itemView, IdRes.chat_location_image).setOnLongClickListener(null);
    }
}
