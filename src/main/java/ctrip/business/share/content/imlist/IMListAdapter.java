/*
 * Binds a list of CTShareIMUserItem to item views that show a title and an icon. setData copies
 * the given items into the adapter's own list. onCreateViewHolder and onBindViewHolder delegate to
 * createItemViewHolder and bindItem, which inflate the item layout and size each view. bindItem
 * also loads the icon through the share config's image source and wires a click that passes the
 * bound item to the listener.
 */
package ctrip.business.share.content.imlist;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import ctrip.business.share.content.bean.CTShareIMUserItem;
import ctrip.business.share.util.CTShareConfig;
import ctrip.business.share.util.CTShareImageLoader;
import ctrip.business.share.util.CTShareViewCalculateUtil;

import app.ralreno.ShareIdRes;
import app.ralreno.ShareLayoutRes;

import java.util.ArrayList;
import java.util.List;

/**
 * @Title: IMListAdapter
 * @Package: ctrip.business.share.content.imlist
 */
public class IMListAdapter extends RecyclerView.Adapter{
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Owned by the adapter and never replaced; setData only clears and refills it.
     */
    private List<CTShareIMUserItem> items;
    private Context context;
    /**
     * Read at click time, so a listener set after binding still receives clicks.
     */
    private IMUserClickListener listener;
    public interface IMUserClickListener {
        void onItemClick(CTShareIMUserItem item);
    }

    public IMListAdapter(Context ctx) {
        items = new ArrayList<>();
        this.context = ctx;
    }

    public void setListener(IMUserClickListener listener) {
        this.listener = listener;
    }

    @Override
    public int getItemCount() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 14735, new Class[0]);
        if (result.isSupported) {
            return (int) result.result;
        }
        return items != null ? items.size() : 0;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        if (PatchProxy.proxy(new Object[]{holder, position}, this, changeQuickRedirect, false, 14736, new Class[]{RecyclerView.ViewHolder.class, int.class}).isSupported) {
            return;
        }
        // The cast holds because createItemViewHolder is the only creator of holders here, and it
        // returns IMUserViewHolder.
        bindItem((IMUserViewHolder) holder, position);
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{parent, viewType}, this, changeQuickRedirect, false, 14737, new Class[]{ViewGroup.class, int.class});
        if (result.isSupported) {
            return (RecyclerView.ViewHolder) result.result;
        }
        return createItemViewHolder(parent, viewType);
    }

    public void bindItem(@NonNull IMUserViewHolder holder, int position) {
        if (PatchProxy.proxy(new Object[]{holder, position}, this, changeQuickRedirect, false, 14734, new Class[]{IMUserViewHolder.class, int.class}).isSupported) return;
        ViewGroup.LayoutParams layoutParams = holder.itemView.getLayoutParams();
        // Recycled views keep their old params, so the width from calculateItemWidth is applied
        // again on every bind.
        layoutParams.width = CTShareViewCalculateUtil.calculateItemWidth();
        holder.itemView.setLayoutParams(layoutParams);

        final CTShareIMUserItem item = items.get(position);
        IMUserViewHolder.getTitleView(holder).setText(item.title);
        // 以res开头的本地资源图标使用透明默认图配置
        final String pic_source = "res";
        // A null iconUrl is not treated as the default icon, so it gets the IM list options.
        final boolean isDefaultIcon = (item.iconUrl != null && item.iconUrl.startsWith(pic_source));

        CTShareConfig.getInstance().getShareConfigSource().displayImage(item.iconUrl,IMUserViewHolder.getIconView(holder),
                isDefaultIcon? CTShareImageLoader.getTransparentDefaultImageLoaderOptions():
                        CTShareImageLoader.getIMListImageLoaderOptions(),null);

        // Replaced on every bind and captures the item for this position, so a recycled view
        // reports the item it currently shows.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onClick(View v) {
                if (PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 14738, new Class[]{View.class}).isSupported) {
                    return;
                }
                if (listener != null) {
                    listener.onItemClick(item);
                }
            }
        });
    }

    @NonNull
    public IMUserViewHolder createItemViewHolder(@NonNull ViewGroup parent, int viewType) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{parent, viewType}, this, changeQuickRedirect, false, 14733, new Class[]{ViewGroup.class, int.class});
        if (result.isSupported) {
            return (IMUserViewHolder) result.result;
        }
        // attachToRoot is false because the RecyclerView adds the view itself; parent still
        // supplies the layout params, which bindItem later edits.
        View view = LayoutInflater.from(context).inflate(ShareLayoutRes.common_sharec_im_user_item_layout, parent, false);
        return new IMUserViewHolder(view);
    }

    public void setData(List<CTShareIMUserItem> itemList) {
        if (PatchProxy.proxy(new Object[]{itemList}, this, changeQuickRedirect, false, 14732, new Class[]{List.class}).isSupported) return;
        // Clearing first means a null list leaves the adapter empty. The new items are copied, so
        // later changes to the caller's list are not seen here. No notify is sent.
        items.clear();
        if (itemList != null) {
            items.addAll(itemList);
        }
    }

    public class IMUserViewHolder extends RecyclerView.ViewHolder {
        private ImageView iconView;
        private TextView titleView;
        public IMUserViewHolder(@NonNull View itemView) {
            super(itemView);
            // Views are looked up once per holder and reused across binds.
            iconView = itemView.findViewById(ShareIdRes.share_im_user_item_icon_iv);
            titleView = itemView.findViewById(ShareIdRes.share_im_user_item_title_tv);
        }
        private static ImageView getIconView(IMUserViewHolder holder){
            return holder.iconView;
        }
        private static TextView getTitleView(IMUserViewHolder holder){
            return holder.titleView;
        }
    }
}
