/*
 * Lists shortcut entries, each with a title, content whose highlight keywords are colored, and an
 * optional edit link. setShortcuts replaces the adapter's list and refreshes it, and
 * onCreateViewHolder and onBindViewHolder pass through to createShortcutViewHolder and
 * bindShortcut. Tapping a row's content reports the entry's rich message and position to
 * OnItemClickListener. Tapping the edit link opens the entry's edit URL through ChatPageConfig and
 * logs the rich message with traceId. Each method first asks PatchProxy and returns the patched
 * result when it is supported.
 */
package app.chat.adapter;

import android.graphics.Color;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.ctrip.implus.kit.manager.ChatPageConfig;
import com.ctrip.implus.kit.utils.FindViewUtils;
import com.ctrip.implus.lib.logtrace.LogTraceUtils;
import com.ctrip.implus.lib.network.model.ShortcutInfo;
import com.ctrip.implus.lib.utils.ContextHolder;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import app.R;

import java.util.ArrayList;
import java.util.List;

public class ShortcutAdapter extends RecyclerView.Adapter {
    public static ChangeQuickRedirect changeQuickRedirect;
    private List<ShortcutInfo> shortcuts;
    private OnItemClickListener itemClickListener;
    /**
     * Set through setTraceId, and null if it was never set. It is passed to the background log on
     * each edit-link tap.
     */
    private String traceId;

    public ShortcutAdapter() {
        this.shortcuts = new ArrayList<>();
    }

    public void bindShortcut(@NonNull ShortcutViewHolder holder, int position) {
        if (PatchProxy.proxy(new Object[]{holder, new Integer(position)}, this, changeQuickRedirect, false, 153, new Class[]{ShortcutViewHolder.class, Integer.TYPE}).isSupported) {
            return;
        }
        // position must index into the list, since get throws otherwise. Each holder view is
        // null-checked before it is used.
        ShortcutInfo shortcut = shortcuts.get(position);
        if (holder.titleText != null) {
            holder.titleText.setText(shortcut.getTitle());
        }

        if (holder.editLocationContainer != null) {
            // The edit link appears only when both the text and the URL are present. Otherwise it
            // is hidden, so a recycled row does not keep the previous entry's link.
            if (shortcut.getEditTxt() == null || shortcut.getEditUrl() == null) {
                holder.editLocationContainer.setVisibility(View.GONE);
            } else {
                LinearLayout view = holder.editLocationContainer;
                view.setVisibility(View.VISIBLE);
                ((TextView) view.findViewById(R.id.tv_edit_location)).setText(shortcut.getEditTxt());
                view.setOnClickListener(new View.OnClickListener() {
                    public static ChangeQuickRedirect changeQuickRedirect;

                    @Override
                    public void onClick(View view) {
                        if (PatchProxy.proxy(new Object[]{view}, this, changeQuickRedirect, false, 157, new Class[]{View.class}).isSupported) {
                            return;
                        }
                        // Opens the URL with the ContextHolder context rather than the view's
                        // context, passing an empty string as the third argument.
                        ChatPageConfig.getInstance().openUrl(ContextHolder.getContext(), shortcut.getEditUrl(), "");
                        LogTraceUtils.logBackgroundAgent(ShortcutAdapter.this.traceId, shortcut.getRichMessage());
                    }
                });
            }
        }

        // Highlight the first occurrence of each keyword in the content
        if (shortcut.getContent() != null && holder.contentText != null) {
            SpannableString spannableString = new SpannableString(shortcut.getContent());
            // getHighlights must not return null, because it is iterated directly.
            for (String highlight : shortcut.getHighlights()) {
                // Each keyword needs its own span object, because setting a span that is already
                // attached moves it instead of adding a second one.
                ForegroundColorSpan colorSpan = new ForegroundColorSpan(Color.parseColor("#FF7700"));
                // For example, with content "call driver now" and highlight "driver": start is 5
                // and end is 11, so those characters are colored. A keyword that is missing gives
                // -1 and is skipped.
                int start = shortcut.getContent().indexOf(highlight);
                int end = start + highlight.length();
                if (start >= 0) {
                    spannableString.setSpan(colorSpan, start, end, SpannableString.SPAN_EXCLUSIVE_EXCLUSIVE);
                }
            }
            holder.contentText.setText(spannableString);
        } else if (holder.contentText != null) {
            // Clearing the text stops a recycled row from showing the previous entry's content.
            holder.contentText.setText("");
        }

        if (holder.contentContainer != null) {
            holder.contentContainer.setOnClickListener(new View.OnClickListener() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void onClick(View view) {
                    if (PatchProxy.proxy(new Object[]{view}, this, changeQuickRedirect, false, 158, new Class[]{View.class}).isSupported) {
                        return;
                    }
                    if (itemClickListener != null) {
                        // The entry is read at the bound position when the tap happens, so it
                        // reflects the list contents at click time.
                        itemClickListener.onItemClick(shortcuts.get(position).getRichMessage(), position);
                    }
                }
            });
        }
    }

    @NonNull
    public ShortcutViewHolder createShortcutViewHolder(@NonNull ViewGroup parent, int viewType) {
        PatchProxyResult patchProxyResult = PatchProxy.proxy(new Object[]{parent, new Integer(viewType)}, this, changeQuickRedirect, false, 152, new Class[]{ViewGroup.class, Integer.TYPE});
        if (patchProxyResult.isSupported) {
            return (ShortcutViewHolder) patchProxyResult.result;
        }
        // Inflates with the ContextHolder context instead of the parent's, but still passes the
        // parent with attachToRoot false so layout params apply.
        LayoutInflater inflater = LayoutInflater.from(ContextHolder.getContext());
        View view = inflater.inflate(R.layout.implus_recycle_item_reply_driver, parent, false);
        return new ShortcutViewHolder(view);
    }

    public void setTraceId(String traceId) {
        this.traceId = traceId;
    }

    @Override
    public int getItemCount() {
        PatchProxyResult patchProxyResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 154, new Class[0]);
        return patchProxyResult.isSupported ? ((Integer) patchProxyResult.result).intValue() : shortcuts.size();
    }

    public void setItemClickListener(OnItemClickListener listener) {
        this.itemClickListener = listener;
    }

    public void setShortcuts(List<ShortcutInfo> shortcuts) {
        if (PatchProxy.proxy(new Object[]{shortcuts}, this, changeQuickRedirect, false, 151, new Class[]{List.class}).isSupported) {
            return;
        }
        // Clearing first makes this a full replacement, and a null argument just empties the list.
        this.shortcuts.clear();
        if (shortcuts != null) {
            this.shortcuts.addAll(shortcuts);
        }
        notifyDataSetChanged();
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        if (PatchProxy.proxy(new Object[]{holder, new Integer(position)}, this, changeQuickRedirect, false, 155, new Class[]{RecyclerView.ViewHolder.class, Integer.TYPE}).isSupported) {
            return;
        }
        // Every holder comes from createShortcutViewHolder, so the cast holds.
        bindShortcut((ShortcutViewHolder) holder, position);
    }

    @Override
    @NonNull
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        PatchProxyResult patchProxyResult = PatchProxy.proxy(new Object[]{parent, new Integer(viewType)}, this, changeQuickRedirect, false, 156, new Class[]{ViewGroup.class, Integer.TYPE});
        return patchProxyResult.isSupported ? (RecyclerView.ViewHolder) patchProxyResult.result : createShortcutViewHolder(parent, viewType);
    }

    public interface OnItemClickListener {
        void onItemClick(String richMessage, int position);
    }

    /**
     * The fields are private, but the enclosing adapter reads them directly in bindShortcut. Views
     * are looked up once per holder.
     */
    public static class ShortcutViewHolder extends RecyclerView.ViewHolder {
        public static ChangeQuickRedirect changeQuickRedirect;
        private final LinearLayout contentContainer;
        private final TextView contentText;
        private final TextView titleText;
        private final LinearLayout editLocationContainer;

        ShortcutViewHolder(View itemView) {
            super(itemView);
            this.contentContainer = (LinearLayout) FindViewUtils.findView(itemView, R.id.rl_item_view);
            this.contentText = (TextView) FindViewUtils.findView(itemView, R.id.tv_content);
            this.titleText = (TextView) FindViewUtils.findView(itemView, R.id.title);
            this.editLocationContainer = (LinearLayout) FindViewUtils.findView(itemView, R.id.edit_location);
        }
    }
}
