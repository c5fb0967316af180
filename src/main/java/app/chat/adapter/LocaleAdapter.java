/*
 * Shows the working-language list as a recycler list. setItemViewHolder wraps each row view in a
 * LocaleViewHolder, and initItemView fills that holder from one LocaleInfo. setSelectedLocale
 * stores the name that decides which row shows the selected mark. A row is marked only when its
 * locale name equals the stored name exactly. If the name is set with refresh false, rows already
 * on screen keep their old mark until they are bound again.
 */
package app.chat.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ctrip.implus.kit.utils.FindViewUtils;
import com.ctrip.implus.kit.view.widget.customrecyclerview.CustomRecyclerViewAdapter;
import com.ctrip.implus.lib.network.model.LocaleInfo;

import app.R;

/**
 * 工作语言列表adapter：每行显示语言名称，当前选中的语言显示选中标记。
 */
public class LocaleAdapter extends CustomRecyclerViewAdapter<LocaleInfo> {
    /**
     * Locale name of the selected row, matched against LocaleInfo.getLocaleName().
     */
    private String selectedLocale;

    /**
     * The layout id must contain the three views that LocaleViewHolder looks up.
     */
    public LocaleAdapter(int itemLayoutId, Context context) {
        super(itemLayoutId, context);
    }

    /**
     * Marks the row whose locale name equals {@code localeName}; {@code refresh} rebinds the rows
     * at once.
     */
    public void setSelectedLocale(String localeName, boolean refresh) {
        this.selectedLocale = localeName;
        if (refresh) {
            notifyDataSetChanged();
        }
    }

    @Override
    public RecyclerView.ViewHolder setItemViewHolder(View view) {
        return new LocaleViewHolder(view);
    }

    @Override
    public void initItemView(RecyclerView.ViewHolder holder, int position, LocaleInfo localeInfo) {
        LocaleViewHolder localeHolder = (LocaleViewHolder) holder;
        // A null item returns early, so a recycled holder keeps whatever text and marks it was
        // last bound with.
        if (localeInfo == null) {
            return;
        }
        localeHolder.nameText.setText(localeInfo.getLocaleName());
        // The count tip is never shown on a language row.
        localeHolder.countText.setVisibility(View.GONE);
        // TextUtils.isEmpty also catches null, so no row is marked before a name is set. For
        // example, a stored "en_US" marks only the row whose getLocaleName() is "en_US".
        boolean selected = !TextUtils.isEmpty(selectedLocale) && selectedLocale.equals(localeInfo.getLocaleName());
        localeHolder.selectedMark.setVisibility(selected ? View.VISIBLE : View.GONE);
    }

    public static class LocaleViewHolder extends RecyclerView.ViewHolder {
        private final TextView nameText;
        private final TextView countText;
        private final View selectedMark;

        public LocaleViewHolder(View view) {
            super(view);
            nameText = FindViewUtils.findView(view, R.id.tv_fast_reply_group_name);
            countText = FindViewUtils.findView(view, R.id.tv_number_tip);
            selectedMark = FindViewUtils.findView(view, R.id.iv_selected_arrow);
        }
    }
}
