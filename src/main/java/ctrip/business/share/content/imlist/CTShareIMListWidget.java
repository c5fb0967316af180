/*
 * Shows a horizontal row of IM user entries in a RecyclerView inflated from a layout resource. The
 * first setIMListData call builds the layout manager, the spacing decoration and the adapter, and
 * it attaches the listener. Later calls only replace the data and refresh, so the first listener
 * stays in place. notifyDataSetChanged does nothing until that first call has created the adapter.
 */
package ctrip.business.share.content.imlist;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import ctrip.business.share.content.bean.CTShareIMUserItem;
import ctrip.business.share.util.CTShareViewCalculateUtil;
import ctrip.foundation.FoundationContextHolder;

import app.ralreno.ShareDimenRes;
import app.ralreno.ShareIdRes;
import app.ralreno.ShareLayoutRes;

import java.util.List;

/**
 * 分享卡片IM列表
 */
public class CTShareIMListWidget extends FrameLayout {
    public static ChangeQuickRedirect changeQuickRedirect;
    private RecyclerView listView;
    private IMListAdapter adapter;

    public CTShareIMListWidget(@NonNull Context context) {
        this(context, null);
    }

    public CTShareIMListWidget(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }


    private void initViews() {
        if (PatchProxy.proxy(new Object[]{}, this, changeQuickRedirect, false, 14739, new Class[]{}).isSupported) return;
        // Inflating with this view as the root attaches the layout's views to this FrameLayout, so
        // the RecyclerView is then looked up inside it.
        View rootView = View.inflate(getContext(), ShareLayoutRes.common_share_im_users_widget_layout, this);
        listView = rootView.findViewById(ShareIdRes.share_im_users_list_rv);
    }

    public void notifyDataSetChanged(){
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 14741, new Class[0]).isSupported) {
            return;
        }
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * 设置列表数据，已有适配器时刷新
     */
    public void setIMListData(List<CTShareIMUserItem> userList, IMListAdapter.IMUserClickListener listener) {
        if (PatchProxy.proxy(new Object[]{userList, listener}, this, changeQuickRedirect, false, 14740, new Class[]{List.class, IMListAdapter.IMUserClickListener.class}).isSupported) return;
        // Lazy setup: the decoration is added only in this branch, so repeated calls do not stack
        // extra spacing.
        if (adapter == null) {
            LinearLayoutManager layoutManager = new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false);
            listView.setLayoutManager(layoutManager);
            listView.addItemDecoration(new IMItemDecoration());
            adapter = new IMListAdapter(getContext());
            adapter.setData(userList);
            adapter.setListener(listener);
            listView.setAdapter(adapter);

        } else {
            // setData does not notify by itself, so the refresh is issued here; in the first
            // branch, setAdapter makes the list read the data.
            adapter.setData(userList);
            adapter.notifyDataSetChanged();
        }
    }

    public class IMItemDecoration extends RecyclerView.ItemDecoration {
        public static ChangeQuickRedirect changeQuickRedirect;
        /**
         * Both dimensions are read once, from the application-wide context, when the decoration is
         * created.
         */
        int leftMargin = FoundationContextHolder.getContext().getResources().getDimensionPixelOffset(ShareDimenRes.share_sdk_horizontal_item_margin_left);
        int itemSpace = FoundationContextHolder.getContext().getResources().getDimensionPixelOffset(ShareDimenRes.share_sdk_horizontal_item_space);

        IMItemDecoration() {
        }

        @Override
        public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
            if (PatchProxy.proxy(new Object[]{outRect, view, parent, state}, this, changeQuickRedirect, false, 14742, new Class[]{Rect.class, View.class, RecyclerView.class, RecyclerView.State.class}).isSupported) return;
            int curPos = parent.getChildAdapterPosition(view);
            // Assumes an adapter is set; setIMListData adds the decoration only together with
            // setAdapter.
            int lastPos = parent.getAdapter().getItemCount() - 1;
            int leftIndent = leftMargin - CTShareViewCalculateUtil.getMoveLeftWidthFroIM();
            // The first item gets leftMargin minus the value from getMoveLeftWidthFroIM, and each
            // other item gets itemSpace. The last item also gets half of leftMargin on its right,
            // so a single item gets both offsets.
            outRect.left = curPos == 0 ? leftIndent : itemSpace;
            if (lastPos == curPos) {
                outRect.right = leftMargin/2;
            }
        }
    }
}
