/*
 * Shows a list of conversations the user can share a message or share model into, and sends it
 * after a confirm dialog. One of the two factories fills the argument bundle, and
 * onActivityCreated reads those keys back, builds the list and asks the presenter for the first
 * page. The presenter answers through refreshUI and loadConversationComplete, which hop to the UI
 * thread before touching views. Tapping a row opens a send dialog whose positive button calls
 * shareToConversation. dismissSharePage then closes either the whole activity or only this
 * fragment.
 */
package com.ctrip.implus.kit.view.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.DefaultItemAnimator;

import com.ctrip.implus.kit.contract.ShareListContract;
import com.ctrip.implus.kit.manager.I18nManager;
import com.ctrip.implus.kit.model.IMPlusShareModel;
import com.ctrip.implus.kit.presenter.SharePresenter;
import com.ctrip.implus.kit.utils.ToastUtils;
import com.ctrip.implus.kit.view.widget.RecyclerViewDecoration;
import com.ctrip.implus.kit.view.widget.customrecyclerview.CustomRecyclerView;
import com.ctrip.implus.kit.view.widget.customrecyclerview.OnRecyclerViewItemClickListener;
import com.ctrip.implus.kit.view.widget.customrecyclerview.OnRecyclerViewRefreshListener;
import com.ctrip.implus.kit.view.widget.dialog.DialogCallBackContainer;
import com.ctrip.implus.kit.view.widget.dialog.DialogHandleEvent;
import com.ctrip.implus.kit.view.widget.dialog.DialogManager;
import com.ctrip.implus.kit.view.widget.dialog.DialogModel;
import com.ctrip.implus.kit.view.widget.dialog.DialogType;
import com.ctrip.implus.lib.model.Conversation;
import com.ctrip.implus.lib.model.message.Message;
import com.ctrip.implus.lib.utils.ThreadUtils;

import res.IdRes;
import res.LayoutRes;
import res.StringRes;

import com.ctrip.implus.kit.adapter.ShareListAdapter;

import java.util.List;

public class ShareListFragment extends MVPBaseFragment implements ShareListContract.IShareView,OnRecyclerViewItemClickListener<Conversation>,OnRecyclerViewRefreshListener {

    private CustomRecyclerView recyclerView;
    private ShareListAdapter adapter;
    /**
     * Filled only by the IMPlusShareModel variant of newInstance; stays null when a Message is
     * shared instead.
     */
    private IMPlusShareModel shareModel; //分享数据来源

    /**
     * Read back from the "extra_message" argument, which only the Message variant of newInstance
     * sets; null otherwise.
     */
    private Message message;
    /**
     * Compared case-insensitively with the tapped conversation's partner id to decide
     * isSupportFollow when sharing.
     */
    private String partnerId ;


    /**
     * The key strings here must match the ones read in onActivityCreated, or the fragment starts
     * with null data.
     */
    public static ShareListFragment newInstance(String partnerId, IMPlusShareModel model) {
        Bundle bundle = new Bundle();
        ShareListFragment shareListFragment = new ShareListFragment();
        bundle.putParcelable("extra_share",model);
        shareListFragment.setArguments(bundle);
        bundle.putString("partner_id",partnerId);
        return shareListFragment;
    }

    /**
     * Passes Message.copy(message) rather than the caller's message, under "extra_message";
     * "extra_share" is left unset.
     */
    public static ShareListFragment newInstance(String partnerId, Message message){
        Bundle bundle = new Bundle();
        ShareListFragment shareListFragment = new ShareListFragment();
        shareListFragment.setArguments(bundle);
        bundle.putString("partner_id",partnerId);
        bundle.putParcelable("extra_message",Message.copy(message));
        return shareListFragment;
    }



    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View contentView = inflater.inflate(LayoutRes.implus_fragment_share_list,container,false);
        contentView.setFitsSystemWindows(true);
        return contentView;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        Bundle bundle = getArguments();
        // Without arguments all three fields stay null and loading still starts.
        if(bundle!= null) {
            shareModel = bundle.getParcelable("extra_share");
            message = bundle.getParcelable("extra_message");
            partnerId = bundle.getString("partner_id");
        }
        initToolbar(I18nManager.getInstance().getString(getContext(), StringRes.key_implus_message),true);
        initLoadingLayout(IdRes.ll_share_list_loading);

        recyclerView = $(getView(), IdRes.rv_share_list);
        RecyclerViewDecoration decoration = new RecyclerViewDecoration();
        decoration.setSize(1);  //设置分割线大小
        decoration.setColor(0xffdddddd);
        recyclerView.addItemDecoration(decoration);
        ((DefaultItemAnimator)recyclerView.getItemAnimator()).setSupportsChangeAnimations(false);
        adapter = new ShareListAdapter(LayoutRes.implus_recycle_item_share,getContext());
        adapter.setOnRecyclerViewItemClickListener(this);
        adapter.setOnRecyclerViewRefreshListener(this);
        recyclerView.setAdapter(adapter);
        // Only paging at the bottom is used; onPullRefresh is empty, so pull-to-refresh stays
        // disabled.
        recyclerView.setPullRefreshEnable(false);
        recyclerView.setLoadingMoreEnabled(true);
        recyclerView.setOnRecyclerViewRefreshListener(this);
        showLoadingLayoutLoading();
        ((ShareListContract.ISharePresenter) mPresenter).loadConversations(1);
    }

    @Override
    public ShareListContract.ISharePresenter createPresenter() {
        return new SharePresenter();
    }

    @Override
    public ShareListContract.IShareView createView() {
        return this;
    }

    @Override
    public void onPullRefresh() {

    }

    @Override
    public void onLoadMore() {
        ((ShareListContract.ISharePresenter) mPresenter).loadConversations(2);
    }

    @Override
    public void dismissSharePage(boolean shouldPopFragment) {

        // Both branches show the same toast. True ends the hosting activity, if any; false removes
        // just this fragment.
        if(shouldPopFragment) {
            ToastUtils.showShortToast(((ShareListContract.IShareView) mView).getAppContext(), "已发送");
            if(getActivity()!=null)
                getActivity().finish();
        } else {
            ToastUtils.showShortToast(((ShareListContract.IShareView) mView).getAppContext(), "已发送");
            dismissSelf();
        }

    }

    @Override
    public void refreshUI(final List<Conversation> conversationList, final int loadType) {
        ThreadUtils.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                hideLoadingLayout();
                // Type 3 leaves the has-more flag as it was. Otherwise only type 1 keeps
                // loading-more on: 1 gives true, 2 gives false.
                if(loadType!=3){
                    recyclerView.setHasMoreData(loadType==1);
                }
                 // An empty or null list shows the no-data state, but the adapter is still handed
                 // the list so stale rows are replaced.
                 if(conversationList == null || conversationList.size() ==0) {
                     showLoadingLayoutNoData();
                 }
                 adapter.updateConversations(conversationList);
            }
        });
    }

    @Override
    public void loadConversationComplete() {
        ThreadUtils.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Stops whichever indicator is running, so a completion that arrives with neither
                // active does nothing.
                if(recyclerView.isPullRefreshing())
                    recyclerView.stopRefresh();
                if(recyclerView.isLoadMoreing())
                    recyclerView.loadMoreComplete();
            }
        });
    }

    @Override
    public void onItemClick(View view, int itemPosition, final Conversation conversation) {

        // A null row is ignored, so no dialog appears.
        if(conversation != null){

            DialogModel.DialogModelBuilder modelBuilder = new DialogModel.DialogModelBuilder(DialogType.EXCUTE,"aaa"); //创建对话框
            modelBuilder.setPostiveText(I18nManager.getInstance().getString(getContext(), StringRes.key_implus_send)).
                    setNegativeText(I18nManager.getInstance().getString(getContext(), StringRes.key_implus_cancel));
            modelBuilder.setDialogContext(conversation.getTitle());
            modelBuilder.setDialogTitle(I18nManager.getInstance().getString(getContext(), StringRes.key_implus_send_to)).setBackable(true).setSpaceable(true).setHasTitle(true);

            DialogModel model = modelBuilder.creat();

            DialogCallBackContainer container = new DialogCallBackContainer();
            // Only the positive button shares; cancelling or backing out sends nothing.
            container.positiveClickCallBack = new DialogHandleEvent() {
                @Override
                public void callBack() {
                    boolean isSupportFollow = false;
                    // Follow support is enabled only when a partner id was given and it matches
                    // this conversation's partner, ignoring case; an empty or null partnerId
                    // always yields false.
                    if(!TextUtils.isEmpty(partnerId) && partnerId.equalsIgnoreCase(conversation.getPartnerId())){
                        isSupportFollow = true;
                    }
                    ((ShareListContract.ISharePresenter) mPresenter).shareToConversation(conversation,message,shareModel,isSupportFollow);
                }
            };

            DialogManager.showDialogFragment(getAttachActivity().getSupportFragmentManager(),model,container,this,null);
        }
    }

    @Override
    public void onItemLongClick(View view, int itemPosition, Conversation conversation) {

    }
}
