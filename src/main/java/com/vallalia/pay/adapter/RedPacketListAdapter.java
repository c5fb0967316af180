/*
 * Fills list rows with red-packet (coupon) entries. newView inflates the row layout and stores a
 * ViewHolder of its subviews as the view's tag. bindView then fetches that holder and sets the
 * business-type icon, name, validity range, expiry hint, price with a shrunken currency sign, an
 * optional restriction line and the divider style. Every field is set on every bind, so a view
 * bound before carries none of its previous values into the restriction line or dividers.
 */
package com.vallalia.pay.adapter;

import android.content.Context;
import android.content.res.Resources;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.RelativeSizeSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.preference.driver.R;
import com.vallalia.pay.data.response.RedPacketListResult.RedPacket;
import com.vallalia.utils.BusinessUtils;
import com.vallalia.utils.QSimpleAdapter;

import java.util.List;

public class RedPacketListAdapter extends QSimpleAdapter<RedPacket> {

    public RedPacketListAdapter(Context context, List<RedPacket> redPacketList) {
        super(context, redPacketList);
    }
    
    @Override
    protected View newView(Context context, ViewGroup parent) {
        // Inflates with no parent; the list attaches the row itself.
        View view = inflate(R.layout.item_pay_redpacket, null);
        ViewHolder holder = new ViewHolder();
        holder.ivRedpacket = (ImageView) view.findViewById(R.id.iv_redpacket_img);
        holder.tvRedPacketName = (TextView) view.findViewById(R.id.tv_redpacket_name);
        holder.tvRedPacketTime = (TextView) view.findViewById(R.id.tv_redpacket_time);
        holder.tvRedPacketHint = (TextView) view.findViewById(R.id.tv_redpacket_hint);
        holder.tvRedPacketPrice = (TextView) view.findViewById(R.id.tv_redpacket_price);
        holder.tvRedPacketRole = (TextView) view.findViewById(R.id.tv_redpacket_role);
        holder.dlvShort = view.findViewById(R.id.dlv_short);
        holder.dlvLong = view.findViewById(R.id.dlv_long);
        view.setTag(holder);
        return view;
    }

    @Override
    protected void bindView(View view, Context context, RedPacket redPacket, int position) {
        // This relies on the view having been created by newView, which is what sets the
        // ViewHolder tag.
        ViewHolder holder = (ViewHolder) view.getTag();
        
        int resId = getImageResourceId(redPacket.couponBusiType);
        holder.ivRedpacket.setImageResource(resId);
        
        holder.tvRedPacketName.setText(redPacket.couponName);
        
        String startTime = redPacket.startTime;
        String endTime = redPacket.endTime;
        holder.tvRedPacketTime.setText(startTime + " - " + endTime);
        
        String expireDesc = redPacket.expiredDescription;
        
        // A null or empty description clears the hint text.
        if (TextUtils.isEmpty(expireDesc)) {
            holder.tvRedPacketHint.setText(null);
        } else {
            Resources res = mContext.getResources();
            
            // Any description containing this phrase is replaced by a fixed orange label. Any
            // other description is shown in grey, prefixed by a space.
            if (expireDesc.contains("即将过期")) {
                holder.tvRedPacketHint.setText(" (即将过期)");
                holder.tvRedPacketHint.setTextColor(res.getColor(R.color.flight_color_orange));
            } else {
                holder.tvRedPacketHint.setText(" " + expireDesc);
                holder.tvRedPacketHint.setTextColor(res.getColor(R.color.common_color_gray));
            }
        }
        
        // The string always starts with "￥", so the span over index 0 to 1 shrinks only that
        // symbol to 60% while the amount keeps full size.
        String after = "￥" + BusinessUtils.formatDoublePrice(redPacket.availableAmount);
        SpannableString spanString = new SpannableString(after);
        spanString.setSpan(new RelativeSizeSpan(0.6f), 0, 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        holder.tvRedPacketPrice.setText(spanString);
        
        // GONE rather than INVISIBLE, so a row without a restriction takes no space for it.
        if (TextUtils.isEmpty(redPacket.couponRestriction)) {
            holder.tvRedPacketRole.setVisibility(View.GONE);
        } else {
            holder.tvRedPacketRole.setVisibility(View.VISIBLE);
            holder.tvRedPacketRole.setText(redPacket.couponRestriction);
        }
        
        // mObjects is the adapter's list. Only the last row shows the long divider; every other
        // row shows the short one.
        if (position == mObjects.size() - 1) {
            holder.dlvLong.setVisibility(View.VISIBLE);
            holder.dlvShort.setVisibility(View.GONE);
        } else {
            holder.dlvLong.setVisibility(View.GONE);
            holder.dlvShort.setVisibility(View.VISIBLE);
        }
    }
    
    /**
     * Maps a business-type code to an icon. Calling equals on the literal means a null code is
     * handled, and null or any unlisted code gets the default icon.
     */
    private int getImageResourceId(String bizType) {
        if ("FLIGHT".equals(bizType)) {
            return R.drawable.order_flight;
        } else if ("HOTEL".equals(bizType)) {
            return R.drawable.order_hotel;
        } else if ("TUAN".equals(bizType)) {
            return R.drawable.order_groupbuy;
        } else if ("WLTRAIN".equals(bizType)) {
            return R.drawable.order_train;
        } else if ("TICKETS".equals(bizType)) {
            return R.drawable.order_sight;
        } else if ("WLZUCHE".equals(bizType)) {
            return R.drawable.order_taxi;
        } else if ("QUNARDD".equals(bizType)) {
            return R.drawable.order_local_life;
        } else if ("WLDJTUAN".equals(bizType)) {
            return R.drawable.order_dujia;
        }
        
        return R.drawable.redpacket_for_qunar;
    }
    
    /**
     * Caches row subviews so bindView does not repeat findViewById.
     */
    static class ViewHolder {
        ImageView ivRedpacket;
        TextView tvRedPacketName;
        TextView tvRedPacketTime;
        TextView tvRedPacketHint;
        TextView tvRedPacketPrice;
        TextView tvRedPacketRole;
        View dlvShort;
        View dlvLong;
    }

}
