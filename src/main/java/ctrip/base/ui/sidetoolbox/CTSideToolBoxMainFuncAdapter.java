/*
 * Feeds a RecyclerView with the toolbox's main entries and builds each row in code instead of
 * inflating a layout. setMainEntranceItems copies the caller's entries into mItems and redraws
 * everything. A full bind sets icon, title, status and click, while a partial bind carrying the
 * "message_status" payload redraws only the red dot and tag through bindStatus. Each holder stacks
 * a centred icon-over-title column, a tag pinned to the top end corner and a dot placed near the
 * icon's right edge.
 */
package ctrip.base.ui.sidetoolbox;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

import ctrip.business.imageloader.CtripImageLoader;
import ctrip.foundation.util.DeviceUtil;

/**
 * Grid of the side toolbox's main entries (home, message, order, feedback, ...): icon, title, an
 * optional tag or red dot; a tap runs the entry's handler. A "message_status" payload only
 * refreshes the tag and dot.
 */
public class CTSideToolBoxMainFuncAdapter extends RecyclerView.Adapter<CTSideToolBoxMainFuncAdapter.MainEntranceHolder> {

    /** What a tap on an entry does. */
    public interface MainEntranceHandler {
        void handleJump();
    }

    /** One entry: title text or string id, icon id or remote icon URL, tag text, red dot, handler. */
    public static class MainEntranceItem {
        public String title;
        /**
         * Used only when title is empty; 0 means no string id, and the title is then left blank.
         */
        public int titleId;
        public int iconId;
        /**
         * When non-empty it takes precedence over iconId and is loaded through CtripImageLoader.
         */
        public String remoteImageUrl;
        public String tag;
        /**
         * A visible red dot hides the tag, whatever tag holds.
         */
        public boolean showRedDot;
        public MainEntranceHandler handler;
    }

    /**
     * The adapter's own list; later changes to the caller's list are not seen until
     * setMainEntranceItems runs again.
     */
    private final List<MainEntranceItem> mItems = new ArrayList<>();

    public void setMainEntranceItems(List<MainEntranceItem> items) {
        mItems.clear();
        if (items != null) {
            mItems.addAll(items);
        }
        // Full refresh, because any entry may have changed.
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return mItems.size();
    }

    @NonNull
    @Override
    public MainEntranceHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new MainEntranceHolder(parent.getContext());
    }

    @Override
    public void onBindViewHolder(@NonNull MainEntranceHolder holder, int position, @NonNull List<Object> payloads) {
        // The payloads are matched with equals, so a caller that wants the cheap refresh notifies
        // with that exact text, for example notifyItemChanged(i, "message_status").
        if (payloads.contains("message_status")) {
            bindStatus(holder, mItems.get(position));
            return;
        }
        // Other or empty payloads fall through to the base adapter, which does a full bind through
        // the two-argument onBindViewHolder.
        super.onBindViewHolder(holder, position, payloads);
    }

    @Override
    public void onBindViewHolder(@NonNull MainEntranceHolder holder, int position) {
        final MainEntranceItem item = mItems.get(position);
        // Icon order is remote URL, then drawable id, then nothing; the image is cleared
        // explicitly because holders are reused and would otherwise keep an earlier row's icon.
        if (!TextUtils.isEmpty(item.remoteImageUrl)) {
            CtripImageLoader.getInstance().displayImage(item.remoteImageUrl, holder.iconIv, null);
        } else if (item.iconId != 0) {
            holder.iconIv.setImageResource(item.iconId);
        } else {
            holder.iconIv.setImageDrawable(null);
        }
        // Title order is text, then string id, then empty text, again so that a recycled holder
        // shows no stale title.
        if (!TextUtils.isEmpty(item.title)) {
            holder.titleTv.setText(item.title);
        } else if (item.titleId != 0) {
            holder.titleTv.setText(item.titleId);
        } else {
            holder.titleTv.setText("");
        }
        bindStatus(holder, item);
        // A new listener on each bind captures this row's item, so a recycled holder never runs an
        // earlier entry's handler; a null handler makes the tap do nothing.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (item.handler != null) {
                    item.handler.handleJump();
                }
            }
        });
    }

    private void bindStatus(MainEntranceHolder holder, MainEntranceItem item) {
        holder.redDotView.setVisibility(item.showRedDot ? View.VISIBLE : View.GONE);
        // The tag shows only when there is no dot and its text is non-empty: dot true with tag "3"
        // shows just the dot, dot false with "3" shows the tag, and dot false with a null tag
        // shows neither.
        if (!item.showRedDot && !TextUtils.isEmpty(item.tag)) {
            holder.tagTv.setText(item.tag);
            holder.tagTv.setVisibility(View.VISIBLE);
        } else {
            holder.tagTv.setVisibility(View.GONE);
        }
    }

    static class MainEntranceHolder extends RecyclerView.ViewHolder {
        final ImageView iconIv;
        final TextView titleTv;
        final TextView tagTv;
        final View redDotView;

        MainEntranceHolder(Context context) {
            // The root FrameLayout is the itemView; all other views are stacked inside it.
            super(new FrameLayout(context));
            FrameLayout root = (FrameLayout) itemView;
            // Explicit RecyclerView params, because the view is not inflated against the parent:
            // full row width and the height of its content.
            root.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            LinearLayout column = new LinearLayout(context);
            column.setOrientation(LinearLayout.VERTICAL);
            column.setGravity(Gravity.CENTER_HORIZONTAL);
            // 28dp square icon, converted to pixels by DeviceUtil; the dot's offset below is
            // derived from this size.
            int iconSize = DeviceUtil.getPixelFromDip(28F);
            iconIv = new ImageView(context);
            column.addView(iconIv, new LinearLayout.LayoutParams(iconSize, iconSize));
            titleTv = new TextView(context);
            titleTv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
            titleTv.setTextColor(Color.parseColor("#333333"));
            titleTv.setGravity(Gravity.CENTER);
            titleTv.setMaxLines(1);
            LinearLayout.LayoutParams titleLp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            titleLp.topMargin = DeviceUtil.getPixelFromDip(4F);
            column.addView(titleTv, titleLp);
            root.addView(column, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER_HORIZONTAL));

            tagTv = new TextView(context);
            tagTv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 9);
            tagTv.setTextColor(Color.WHITE);
            GradientDrawable tagBg = new GradientDrawable();
            tagBg.setColor(Color.parseColor("#FF7700"));
            tagBg.setCornerRadius(DeviceUtil.getPixelFromDip(7F));
            tagTv.setBackground(tagBg);
            tagTv.setPadding(DeviceUtil.getPixelFromDip(4F), 0, DeviceUtil.getPixelFromDip(4F), 0);
            tagTv.setVisibility(View.GONE);
            // Pinned to the root's top end corner and drawn above the column; it stays hidden
            // until bindStatus shows it.
            root.addView(tagTv, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.END));

            redDotView = new View(context);
            GradientDrawable dot = new GradientDrawable();
            dot.setShape(GradientDrawable.OVAL);
            dot.setColor(Color.parseColor("#FF4F4F"));
            redDotView.setBackground(dot);
            redDotView.setVisibility(View.GONE);
            int dotSize = DeviceUtil.getPixelFromDip(8F);
            FrameLayout.LayoutParams dotLp = new FrameLayout.LayoutParams(dotSize, dotSize, Gravity.TOP | Gravity.CENTER_HORIZONTAL);
            // FrameLayout centres the 8dp dot and then shifts it right by the full left margin of
            // 14dp, so its left edge sits 10dp right of centre, inside the icon's 14dp half-width.
            dotLp.leftMargin = iconSize / 2;
            root.addView(redDotView, dotLp);
        }
    }
}
