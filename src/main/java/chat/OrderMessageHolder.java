/*
 * Order message row whose constructor clears the long-click listener on the order layout after the
 * parent has built it.
 */
package chat;

import android.content.Context;

import res.IdRes;

public class OrderMessageHolder extends app.chat.holder.OrderMessageHolder {

    public OrderMessageHolder(Context context, boolean isRight) {
        super(context, isRight);
        itemView.findViewById(IdRes.order_layout).setOnLongClickListener(null);
    }
}
