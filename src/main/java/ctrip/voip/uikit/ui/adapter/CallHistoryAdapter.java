/*
 * Binds a list of CallHistory records to a RecyclerView that has two row kinds: month-divider
 * rows, which use view type 1 and the divider layout, and call rows, which use view type 0 and the
 * item layout. The constructor resolves the localized labels once. For each record,
 * onBindViewHolder works out the call direction and whether the call was answered, and from these
 * picks the subtitle text, title colour and icon, and whether the bottom line shows. Taps and long
 * presses go to the CallHistoryListener with the record and its current adapter position. The tap
 * handlers also send a local broadcast that closes open VoipSwipeRelativeLayout rows.
 */
package ctrip.voip.uikit.ui.adapter;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.RecyclerView;

import ctrip.voip.uikit.bean.CallHistory;
import ctrip.voip.uikit.plugin.PluginContext;

import java.util.List;

import res.ColorRes2;
import app.voip.resource.DrawableIds;
import res.LayoutRes;
import app.voip.resource.UiKitStringIds;
import app.voip.resource.ViewIds;

import ui.util.DateUtils2;
import ui.util.LocalizedStrings;
import ui.util.VoipUiUtils;

public class CallHistoryAdapter extends RecyclerView.Adapter<CallHistoryAdapter.CallHistoryViewHolder> {

    private Context context;
    /**
     * Held by reference, not copied. getItemCount treats null as an empty list, but
     * onBindViewHolder and getItemViewType index into it directly.
     */
    private List<CallHistory> callHistories;
    private CallHistoryListener listener;

    /**
     * Each label is looked up by its key, with the bundled Android string resource as the
     * fallback. The lookup runs once per adapter, so rebinding reuses these values.
     */
    private String titleText;
    private String calledText;
    private String missedCallText;
    private String callTitleText;
    private String callUsText;
    private String callTitle;
    private String dateText;
    private String deleteText;

    @NonNull
    @Override
    public CallHistoryViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // View type 1 comes from getItemViewType for month-divider records. Views that exist only
        // in the item layout stay null in these holders.
        if (viewType == 1) {
            return new CallHistoryViewHolder(LayoutInflater.from(parent.getContext()).inflate(LayoutRes.uikit_call_history_divider, parent, false));
        }
        return new CallHistoryViewHolder(LayoutInflater.from(parent.getContext()).inflate(LayoutRes.uikit_call_history_item, parent, false));
    }


    public CallHistoryAdapter(Context context, List<CallHistory> callHistoryList, CallHistoryListener listener) {
        this.context = context;
        this.callHistories = callHistoryList;
        this.listener = listener;

        titleText = LocalizedStrings.get(UiKitStringIds.uikit_key_voip_record_title, context.getString(UiKitStringIds.uikit_voip_record_title));
        calledText = LocalizedStrings.get(UiKitStringIds.uikit_key_voip_record_called, context.getString(UiKitStringIds.uikit_voip_record_called));
        missedCallText = LocalizedStrings.get(UiKitStringIds.uikit_key_voip_record_missedcall, context.getString(UiKitStringIds.uikit_voip_record_missedcall));
        callTitleText = LocalizedStrings.get(UiKitStringIds.uikit_key_voip_record_calltitle1, context.getString(UiKitStringIds.uikit_voip_record_calltitle1));
        callUsText = LocalizedStrings.get(UiKitStringIds.uikit_key_voip_record_callus, context.getString(UiKitStringIds.uikit_voip_record_callus));
        callTitle = LocalizedStrings.get(UiKitStringIds.uikit_key_voip_record_calltitle, context.getString(UiKitStringIds.uikit_voip_record_calltitle));
        dateText = LocalizedStrings.get(UiKitStringIds.uikit_key_voip_record_date, context.getString(UiKitStringIds.uikit_voip_record_date));
        deleteText = LocalizedStrings.get(UiKitStringIds.uikit_key_voip_record_notes_delete, context.getString(UiKitStringIds.uikit_voip_record_notes_delete));
    }

    @Override
    public void onBindViewHolder(@NonNull final CallHistoryViewHolder holder, int position) {
        // A null entry is skipped, and the holder is left as it was.
        final CallHistory callHistory = callHistories.get(position);
        if (callHistory == null) {
            return;
        }
        // The next record is read only to decide this row's bottom line. The line is hidden before
        // a month divider and on the last row.
        CallHistory nextCallHistory = null;
        if (position < callHistories.size() - 1) {
            nextCallHistory = callHistories.get(position + 1);
        }


        // Divider rows are null-checked because each layout holds only some of the holder's views.
        // A divider only sets the month note text and, in trip style, its colours.
        if (callHistory.itemType == CallHistory.ItemType.ITEM_TYPE_MONTH_DIVIDER) {
            if (VoipUiUtils.isTripStyle()) {
                if (holder.itemContainer != null) {
                    holder.itemContainer.setBackgroundColor(context.getColor(ColorRes2.uikit_trip_call_history_background));
                }
                if (holder.dividerSpace != null) {
                    holder.dividerSpace.setBackgroundColor(context.getColor(ColorRes2.uikit_trip_call_history_default_background));
                }
            }
            if (holder.monthNoteView != null) {
                holder.monthNoteView.setText(LocalizedStrings.get(UiKitStringIds.uikit_key_voip_record_month_note, context.getString(UiKitStringIds.uikit_voip_record_month_note)));
                if (VoipUiUtils.isTripStyle()) {
                    holder.monthNoteView.setTextColor(context.getColor(ColorRes2.uikit_trip_call_history_info));
                }
            }
            return;
        }

        //是否是呼出
        boolean isOutCall = "O".equalsIgnoreCase(callHistory.callDirect);
        String contactName = callHistory.title;
        // shownName is taken before the number fallback below, so it uses srcName, or the original
        // title when srcName is empty. The fallback fills only the title line, using the dialled
        // number (dnisNo) for outgoing calls and the caller's number (aniNo) for incoming ones.
        String shownName = (TextUtils.isEmpty(callHistory.srcName)) ? contactName : callHistory.srcName;
        if (TextUtils.isEmpty(contactName)) {
            contactName = isOutCall ? callHistory.dnisNo : callHistory.aniNo;
        }
        //是否接通
        boolean isPickUpCall = callHistory.timeAnswer > 0;
        String summaryText = "";
        String historyText = "";

        // Outgoing rows use callUsText and callTitle and hide the icon. Incoming rows choose
        // calledText or missedCallText by answer state and use callTitleText.
        if (isOutCall) {
            historyText = callUsText;
            summaryText = callTitle;
            holder.iconView.setVisibility(View.GONE);
        } else {
            historyText = isPickUpCall ? calledText : missedCallText;
            summaryText = callTitleText;
            holder.iconView.setVisibility(View.VISIBLE);
        }

        // Only incoming calls that were not answered get the "unanswer" title colour and icon.
        // Every other case uses the answered set, and isTripStyle chooses the palette.
        if (!isPickUpCall && !isOutCall) {
            if (VoipUiUtils.isTripStyle()) {
                holder.titleView.setTextColor(context.getColor(ColorRes2.uikit_trip_call_history_title_unanswer));
                holder.iconView.setImageResource(DrawableIds.uikit_incomming_call_unanser_trip);
            } else {
                holder.titleView.setTextColor(context.getColor(ColorRes2.uikit_call_history_title_unanswer));
                holder.iconView.setImageResource(DrawableIds.uikit_incomming_call_unanswer_ctrip);
            }
        } else {
            if (VoipUiUtils.isTripStyle()) {
                holder.titleView.setTextColor(context.getColor(ColorRes2.uikit_trip_call_history_title_answer));
                holder.iconView.setImageResource(DrawableIds.uikit_incomming_call_trip);
            } else {
                holder.titleView.setTextColor(context.getColor(ColorRes2.uikit_call_history_title_answer));
                holder.iconView.setImageResource(DrawableIds.uikit_incomming_call_ctrip);
            }
        }
        if (isOutCall) {
            holder.iconView.setVisibility(View.GONE);
        } else {
            holder.iconView.setVisibility(View.VISIBLE);
        }
        holder.titleView.setText(contactName);
        String subTitle = "";
        // The literal "%1$s" in summaryText is replaced with shownName, then historyText is put in
        // brackets, on the right for RTL and on the left otherwise. With historyText "Missed" and
        // a summary of "%1$s called" for the name "Desk", LTR gives "[Missed] Desk called". The
        // replaced text is a format argument, not the pattern, so a % inside a name is not parsed.
        if (VoipUiUtils.isRtl()) {
            subTitle = String.format("%s [%s]", summaryText.replace("%1$s", shownName), historyText);
        } else {
            subTitle = String.format("[%s] %s", historyText, summaryText.replace("%1$s", shownName));
        }
        holder.subtitleView.setText(subTitle);
        holder.deleteView.setText(deleteText);
        holder.timeView.setText(DateUtils2.formatDate(callHistory.timeIn, dateText));

        if (VoipUiUtils.isTripStyle()) {
            holder.subtitleView.setTextColor(context.getColor(ColorRes2.uikit_trip_call_history_subtitle));
            // In trip style, a font scale above 1.1 lets the subtitle wrap to four lines. At 1.1
            // or below it stays on one line.
            float fontScale = context.getResources().getConfiguration().fontScale;
            if (fontScale > 1.1f) {
                holder.subtitleView.setMaxLines(4);
            } else {
                holder.subtitleView.setMaxLines(1);
            }
            holder.timeView.setTextColor(context.getColor(ColorRes2.uikit_trip_call_history_time));
            if (holder.bottomLine != null) {
                holder.bottomLine.setBackgroundColor(context.getColor(ColorRes2.uikit_trip_call_history_divider));
            }
        }
        // The line shows unless this is the last row or the next record is a month divider. A null
        // next record still gets the line.
        if (position != callHistories.size() - 1 && (nextCallHistory == null || nextCallHistory.itemType != CallHistory.ItemType.ITEM_TYPE_MONTH_DIVIDER)) {
            holder.bottomLine.setVisibility(View.VISIBLE);
        } else {
            holder.bottomLine.setVisibility(View.GONE);
        }

        // Each tap handler broadcasts VOIP_HISTORY_SWIPE_CLOSE without a CURRENT_OPENED extra,
        // which every registered swipe row treats as "close". getAdapterPosition is read at click
        // time, not at bind time, so it follows later moves. It is -1 (NO_POSITION) once the
        // holder is no longer bound.
        holder.deleteLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (listener != null) {
                    listener.onItemClick(callHistory, holder.getAdapterPosition());
                }
                if (PluginContext.context != null) {
                    Intent intent = new Intent(VoipSwipeRelativeLayout.VOIP_HISTORY_SWIPE_CLOSE);
                    LocalBroadcastManager.getInstance(PluginContext.context).sendBroadcast(intent);
                }
            }
        });
        holder.itemContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (listener != null) {
                    listener.onItemDelete(callHistory, holder.getAdapterPosition());
                }
                if (PluginContext.context != null) {
                    Intent intent = new Intent(VoipSwipeRelativeLayout.VOIP_HISTORY_SWIPE_CLOSE);
                    LocalBroadcastManager.getInstance(PluginContext.context).sendBroadcast(intent);
                }
            }
        });

        // In trip style no long-click listener is set here, and the container gets the trip
        // background instead. Otherwise onLongClick returns true, which consumes the long press so
        // no ordinary click follows it.
        if (VoipUiUtils.isTripStyle()) {
            holder.itemContainer.setBackgroundColor(context.getColor(ColorRes2.uikit_trip_call_history_background));
        } else {
            holder.itemContainer.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View view) {
                    if (listener != null) {
                        listener.onItemLongClick(view, callHistory, holder.getAdapterPosition());
                    }
                    return true;
                }
            });
        }
    }

    /**
     * Only swaps the reference. The caller must call one of the notify methods for the
     * RecyclerView to redraw.
     */
    public void setCallHistories(List<CallHistory> callHistories) {
        this.callHistories = callHistories;
    }

    @Override
    public int getItemCount() {
        return callHistories != null ? callHistories.size() : 0;
    }

    @Override
    public int getItemViewType(int position) {
        // A null record gets type 0, so it is created with the item layout, and onBindViewHolder
        // then returns early for it.
        CallHistory callHistory = callHistories.get(position);
        if (callHistory == null) {
            return 0;
        }
        return callHistory.itemType == CallHistory.ItemType.ITEM_TYPE_MONTH_DIVIDER ? 1 : 0;
    }

    /**
     * A single holder class serves both layouts. findViewById returns null for ids the inflated
     * layout lacks, so which fields are set depends on the view type.
     */
    public static class CallHistoryViewHolder extends RecyclerView.ViewHolder {

        public LinearLayout itemContainer;
        public ImageView iconView;
        public TextView titleView;
        public TextView subtitleView;
        public TextView timeView;
        public RelativeLayout monthInfoLayout;
        public TextView monthNoteView;
        public RelativeLayout contentLayout;
        public RelativeLayout bottomLine;
        public TextView deleteView;
        public LinearLayout deleteLayout;
        public RelativeLayout dividerSpace;

        public CallHistoryViewHolder(View itemView) {
            super(itemView);
            this.itemContainer = itemView.findViewById(ViewIds.ll_item_container);
            this.iconView = (ImageView) itemView.findViewById(ViewIds.iv_icon);
            this.titleView = (TextView) itemView.findViewById(ViewIds.tv_title);
            this.subtitleView = (TextView) itemView.findViewById(ViewIds.tv_sub_title);
            this.timeView = (TextView) itemView.findViewById(ViewIds.tv_time);
            this.monthInfoLayout = (RelativeLayout) itemView.findViewById(ViewIds.rl_mounth_info);
            this.monthNoteView = (TextView) itemView.findViewById(ViewIds.tv_month_note);
            this.contentLayout = (RelativeLayout) itemView.findViewById(ViewIds.rl_content_info);
            this.bottomLine = (RelativeLayout) itemView.findViewById(ViewIds.rl_bottom_line);
            this.deleteView = (TextView) itemView.findViewById(ViewIds.tv_delete);
            this.deleteLayout = (LinearLayout) itemView.findViewById(ViewIds.ll_delete);
            this.dividerSpace = (RelativeLayout) itemView.findViewById(ViewIds.rl_divider_space);
        }
    }

    /**
     * Each callback gets the record and the holder's adapter position at the moment of the event.
     */
    public interface CallHistoryListener {
        void onItemClick(CallHistory callHistory, int pos);

        void onItemLongClick(View view, CallHistory callHistory, int pos);

        void onItemDelete(CallHistory callHistory, int pos);
    }

}
