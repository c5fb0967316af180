package com.vallalia;

import android.content.Context;
import android.content.DialogInterface;
import android.net.Uri;
import android.os.Bundle;
import android.view.ContextMenu;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.preference.driver.R;
import com.preference.driver.listener.SafeClickListener;
import com.vallalia.model.param.push.PushMsgBoxParam;
import com.vallalia.model.param.push.PushMsgByIdParam;
import com.vallalia.model.param.push.PushMsgDeleteParam;
import com.vallalia.model.param.push.PushMsgHasReadParam;
import com.vallalia.model.response.BaseResult;
import com.vallalia.model.response.push.PushMsgBoxResult;
import com.vallalia.model.response.push.PushMsgByIdResult.PushMessage;
import com.vallalia.model.response.push.PushMsgDeleteResult;
import com.vallalia.net.NetworkParam;
import com.vallalia.net.Request;
import com.vallalia.net.ServiceMap;
import com.vallalia.push.res.MsgStatusResult;
import com.vallalia.push.res.ReadMsgResult;
import com.vallalia.utils.BaseFlipActivity;
import com.vallalia.utils.BusinessStateHelper;
import com.vallalia.utils.IntentUtils;
import com.vallalia.utils.QLog;
import com.vallalia.utils.QSimpleAdapter;
import com.vallalia.utils.ViewUtilsOld;
import com.vallalia.utils.adapterwrapper.LoadMoreAdapter;
import com.vallalia.utils.adapterwrapper.LoadState;
import com.vallalia.utils.adapterwrapper.OnLoadMoreListener;
import com.vallalia.utils.dlg.AlertDialog;
import com.vallalia.utils.inject.From;
import com.vallalia.view.TabCornerHost;
import com.vallalia.view.TitleBarItem;

import java.io.Serializable;
import java.util.HashMap;
import java.util.List;

import qunar.legoOld.utils.CheckUtils;
import qunar.legoOld.utils.view.ViewFactorys;
import qunar.legoOld.utils.view.ViewPair;

public class MessageBoxTabActivity extends BaseFlipActivity implements
        PullToRefreshBase.OnRefreshListener<ListView>, OnLoadMoreListener, TabCornerHost.QOnSelectedItemListener {

    /**
     * This type asks the server to choose which tab to open. It is also the value mMsgType holds
     * before the first load completes.
     */
    public static final int TYPE_TAB_SELECET = -2;
    public static final int TYPE_SERVICE = 0;//服务
    public static final int TYPE_RECOMMEND = 1;//精选
    public static final int TYPE_COMMUNITY = 2;//社区

    /**
     * 没有结果时候显示的标题
     */
    private ViewPair<TextView, TextView> mEmptyView;

    @From(R.id.tab_host)
    private TabCornerHost mHost;
    private TextView mOneKeyRead;
    private TitleBarItem mHasRead;


    /**
     * {@link BusinessStateHelper}
     * 主体部分
     */
    PushMsgBoxResult mResult;
    private TabsInfo mAdapters;
    @From(R.id.bounce_list)
    private PullToRefreshListView list;
    @From(R.id.ll_container)
    private ViewGroup llContainer;
    @From(R.id.rl_loading_container)
    private ViewGroup rlLoadingContainer;
    @From(R.id.ll_network_failed)
    private ViewGroup llNetworkFailed;
    // 网络请求发生错误
    @From(android.R.id.text1)
    private TextView text1;
    @From(R.id.btn_retry)
    private Button btnRetry;
    private BusinessStateHelper mSmallStateHelper;

    // 首次刷新页面，等待页面
    @From(R.id.big_ll_container)
    private ViewGroup mBigllContainer;
    @From(R.id.big_rl_loading_container)
    private ViewGroup mBigrlLoadingContainer;
    @From(R.id.big_ll_network_failed)
    private ViewGroup mBigllNetworkFailed;
    @From(R.id.big_state_loading_text)
    private TextView mBigStateLoadingText;
    @From(R.id.big_state_fail_text)
    private TextView mBigStateFailText;
    @From(R.id.big_btn_retry)
    private Button mBigbtnRetry;
    private BusinessStateHelper mBigStateHelper;
    /**
     * Starts equal to the tag of the first request, so that response is not discarded as stale.
     */
    private int mMsgType = TYPE_TAB_SELECET;
    private static final String TAG = MessageBoxTabActivity.class.getSimpleName();
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_msg_box);
        mHasRead = initHasReadFunction();
        setTitleBar("消息中心", true, new TitleBarItem[]{mHasRead});
        initTabs();
        initHelper();
        initList();
        requestPickTab();//首次刷新时，显示等待页面
    }

    /**
     * Carried as the request's ext so responses can be routed. msgType names the tab that asked,
     * and extra carries a per-request payload: 0 for refresh, 1 for load-more, or the PushMessage
     * being deleted.
     */
    static class Extra implements Serializable {
        private static final long serialVersionUID = 1L;
        public int msgType;
        public Serializable extra;
    }

    private TitleBarItem initHasReadFunction() {
        TitleBarItem item = new TitleBarItem(this);
        View view = LayoutInflater.from(this).inflate(R.layout.has_read, null);
        mOneKeyRead = (TextView) view.findViewById(R.id.one_key_read);
        item.setCustomViewTypeItem(view);
        mOneKeyRead.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                aKeyRead(mMsgType);
            }
        });
        return item;
    }

    /**
     * 初始化顶部tab
     */
    public void initTabs() {
        mHost.setBodyLayoutId(R.id.tab_body);
        mHost.setSelectedListener(this);
        // All three tabs share one body container, R.id.ll_container. Their order must match
        // indexToType: 0 is service, 1 is recommend, 2 is community.
        mHost.addItem(new TabCornerHost.TabItem("服务", "服务", R.id.ll_container));
        mHost.addItem(new TabCornerHost.TabItem("精选", "精选", R.id.ll_container));
        mHost.addItem(new TabCornerHost.TabItem("社区", "社区", R.id.ll_container));
    }

    /**
     * 初始化刷新界面etc
     */
    public void initHelper() {
        // The small helper covers per-tab refreshes and the big helper covers the first full-page
        // load. Both retry buttons end up in onClick.
        mSmallStateHelper = new BusinessStateHelper(getContext(), llContainer,
                rlLoadingContainer,//
                llNetworkFailed,//
                text1,//
                null);
        btnRetry.setOnClickListener(new SafeClickListener(this));

        mBigStateHelper = new BusinessStateHelper(getContext(), mBigllContainer,
                mBigrlLoadingContainer,//
                mBigllNetworkFailed,//
                null,//
                null);
        mBigbtnRetry.setOnClickListener(new SafeClickListener(this));
    }

    /**
     * 初始化list list Adapter(MsgBoxAdapter)
     */
    public void initList() {
        list.setOnItemClickListener(this);
        list.getRefreshableView().setOnCreateContextMenuListener(
                new View.OnCreateContextMenuListener() {

                    @Override
                    public void onCreateContextMenu(ContextMenu menu,
                                                    View v, ContextMenu.ContextMenuInfo menuVi) {

                        menu.setHeaderTitle(R.string.operation);
                        // Item id 0 is matched by the case 0 branch in onContextItemSelected.
                        menu.add(0, 0, 0, R.string.delete);
                    }
                });

        list.setOnRefreshListener(this);
        list.getRefreshableView().setDividerHeight(0);
        mAdapters = new TabsInfo();
        mEmptyView = ViewFactorys.makeTopBottomTextView(getApplicationContext());
        list.setEmptyView(mEmptyView.root);
        dealEmptyView(R.string.s_push_notice_service, R.string.s_push_notice_service_detail);//初始化后的显示标题
    }

    @Override
    public void onNetError(NetworkParam param, int errCode) {
        super.onNetError(param, errCode);
        // A failed message-list request shows a failure view: the big one for the first load, the
        // small one for tab refreshes. Other failed requests show only a toast.
        if (param.key == ServiceMap.PUSH_MSG_BOX) {
            if (param.ext instanceof Extra) {
                if (((Extra) param.ext).msgType == TYPE_TAB_SELECET) {//选中时
                    mBigStateFailText.setText(R.string.net_network_error);
                    mBigStateHelper.setViewShown(3);
                } else {
                    mSmallStateHelper.setViewShown(3);
                    list.onRefreshComplete();
                    Extra failed = (Extra) param.ext;
                    LoadMoreAdapter loadMore = mAdapters.getLoadMoreAdapter(failed.msgType);
                    if (Integer.valueOf(1).equals(failed.extra) && loadMore != null) {
                        loadMore.setState(LoadState.FAILED);// 失败
                    }
                }
            }
        } else {
            showToast("网络连接失败!请稍后重试!");
        }
    }


    /**
     * 请求获得消息列表
     */
    public void requestPickTab() {
        mBigStateHelper.setViewShown(5);
        PushMsgBoxParam param = new PushMsgBoxParam();
        param.msgType = TYPE_TAB_SELECET;
        Extra extra = new Extra();
        extra.msgType = TYPE_TAB_SELECET;
        Request.startRequest(param, extra, ServiceMap.PUSH_MSG_BOX, mHandler);
    }

    /**
     * 设置已读
     *
     * @param msgType
     */
    public void aKeyRead(int msgType) {
        // Negative types are skipped, so nothing is sent before the first load has chosen a tab.
        if (msgType >= 0) {
            PushMsgHasReadParam param = new PushMsgHasReadParam();
            param.msgType = msgType;
            Extra extra = new Extra();
            extra.msgType = msgType;
            Request.startRequest(param, extra,//
                    ServiceMap.PUSH_MSG_ONE_KEY_READ, mHandler, Request.RequestFeature.BLOCK,
                    Request.RequestFeature.CANCELABLE);
        }
    }

    /**
     * Handle回调事件
     */

    @Override
    public void onMsgSearchComplete(NetworkParam param) {
        Extra extra;
        int msgType = TYPE_TAB_SELECET;
        if (param.ext instanceof Extra) {
            extra = (Extra) param.ext;
            msgType = extra.msgType;
            // From here on param.ext holds the inner payload, not the Extra. The refresh/load-more
            // switch and the delete branch below depend on this swap.
            param.ext = extra.extra;
            // Responses for a tab the user has already left are dropped. The first request is
            // tagged TYPE_TAB_SELECET, which matches the starting value of mMsgType, so it passes
            // this check.
            if (mMsgType != msgType) {
                QLog.d(TAG, "请求结果为TYPE " + msgType + " 当前页面停留在TYPE " + mMsgType);
                return;
            }
        }

        switch ((ServiceMap) param.key) {
            case PUSH_MSG_BOX: {
                // The first load lets the server choose the tab. Its currentListType decides the
                // selected tab, the red dots and the empty-view text.
                if (msgType == TYPE_TAB_SELECET) {//选中时候
                    PushMsgBoxResult result = (PushMsgBoxResult) param.result;
                    if (result.bstatus.code == 0) {//成功
                        mMsgType = this.indexToType(result.data.currentListType);
                        refreshByStatus(result.data.read);
                        // The listener is not called here, so selecting the tab does not start a
                        // second refresh through onItemSelected.
                        mHost.setCurrentIndexButNotCallListener(this.typeToIndex(result.data.currentListType));
                        setSearchResult(result, result.data.currentListType);
                        updateEmptyView(result.data.currentListType);
                        mBigStateHelper.setViewShown(1);
                        mSmallStateHelper.setViewShown(1);
                    } else {
                        mBigStateHelper.setViewShown(3);
                        mBigStateFailText.setText(result.bstatus.des);
                    }
                } else {//刷新时，点击切换tab
                    PushMsgBoxResult result = (PushMsgBoxResult) param.result;
                    // The 0 or 1 set in onRefresh and onLoad ends up here, after the Extra is
                    // unwrapped above.
                    switch ((Integer) param.ext) {
                        case 0: {// 刷新
                            if (result.bstatus.code == 0) {
                                PushMsgBoxParam boxParam = (PushMsgBoxParam) param.param;
                                // The stored request's start is moved past the page just received.
                                // For example, 20 messages returned gives start = 20.
                                boxParam.start = result.data.messages.size();
                                refreshByStatus(result.data.read);
                                setSearchResult(result, msgType);
                                mSmallStateHelper.setViewShown(1);
                            } else {
                                text1.setText(result.bstatus.des);
                                mSmallStateHelper.setViewShown(2);
                            }
                            list.onRefreshComplete();
                        }
                        break;
                        case 1: {// 下拉
                            if (result.bstatus.code == 0) {
                                // New items are appended to mResult's message list, and the tab's
                                // adapter is then notified to redraw. mResult must therefore be
                                // the result that setSearchResult installed for this tab.
                                mResult.bstatus = result.bstatus;
                                mResult.data.hasmore = result.data.hasmore;// 返回是否有更多页数据
                                mResult.data.messages.addAll(result.data.messages);// 累加全部的数据
                                mAdapters.getLoadMoreAdapter(msgType).hasMore(
                                        mResult.data.hasmore);
                                mAdapters.getAdapter(msgType)
                                        .notifyDataSetChanged();
                            } else {
                                // The load-more adapter is null until this tab has had a
                                // successful refresh, so it is checked before its state is set.
                                if (mAdapters.getLoadMoreAdapter(msgType) != null) {
                                    mAdapters.getLoadMoreAdapter(msgType).setState(LoadState.FAILED);// 失败
                                }
                            }
                        }
                        break;
                    }
                }
            }
            break;
            case PUSH_MSG_DELETE: {// 删除消息
                PushMsgDeleteResult result = (PushMsgDeleteResult) param.result;
                if (result.bstatus.code == 0) {
                    QLog.d(TAG, "DELETE -> TYPE " + msgType + " CLASS " + param.ext.getClass());
                    refreshByStatus(result.data.read);
                    // 先从列表中删除该消息对象
                    PushMessage toDel = (PushMessage) param.ext;
                    mAdapters.getAdapter(msgType).remove(toDel);
                    // 如果第一页数据含有新的一条信息则将其添加至显示的列表末尾
                    if (CheckUtils.isEmpty(result.data.messages)) {
                        // 如果没有更多数据时，将listview的加载按钮置为不加载状态
                        mAdapters.getLoadMoreAdapter(msgType).hasMore(false);
                    } else {
                        mAdapters.getAdapter(msgType).addAll(result.data.messages);// 累加全部的数据
                    }
                } else {
                    showToast(result.bstatus.des);
                }
            }
            break;
            case PUSH_MSG_READ: {// 消息已读
                BaseResult result = param.result;
                if (result.bstatus.code == 0) {
                    MsgStatusResult msgStatusResult = ((ReadMsgResult) result).data.read;
                    refreshByStatus(msgStatusResult);
                }
            }
            break;
            case PUSH_MSG_ONE_KEY_READ: {// 一键已读
                PushMsgBoxResult result = (PushMsgBoxResult) param.result;
                if (result.bstatus.code == 0) {
                    // 消息已读
                    MsgStatusResult msgStatusResult = result.data.read;
                    // The server's counts are overridden for the current tab so its red dot clears
                    // at once. The other tabs keep the counts the server reported.
                    if (mMsgType == TYPE_SERVICE) {
                        msgStatusResult.serviceUnread = 0;
                    } else if (mMsgType == TYPE_RECOMMEND) {
                        msgStatusResult.choiceCount = 0;
                    } else if (mMsgType == TYPE_COMMUNITY) {
                        msgStatusResult.communityCount = 0;
                    }
                    refreshByStatus(msgStatusResult);
                    // readtype 2 is the value also used after a tap. bindView shows the unread
                    // marker only for readtype 1.
                    for (PushMessage msg : mResult.data.messages) {
                        msg.readtype = 2;
                    }
                    mAdapters.getAdapter(msgType).notifyDataSetChanged();
                } else {
                    qShowAlertMessage(R.string.notice, result.bstatus.des);
                }
            }
            break;
            default:
                break;
        }
    }

    /**
     * 刷新数据
     *
     * @param mResult 消息列表结果
     * @param type    消息类型
     */
    private void setSearchResult(PushMsgBoxResult mResult, int type) {
        // This keeps the latest result, which is the list that load-more appends to and that the
        // context menu indexes into.
        this.mResult = mResult;
        mAdapters.init(type, getApplicationContext(), mResult, this);
        list.setAdapter(mAdapters.getLoadMoreAdapter(type));
    }

    @Override
    public void finish() {
        // The result is always RESULT_OK, whichever way the screen is closed.
        setResult(RESULT_OK);// 有回馈数据
        super.finish();
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btn_retry) {
            mSmallStateHelper.setViewShown(5);
            // A retry re-requests the current tab. The big retry re-runs the server-chosen first
            // load instead.
            onRefresh(null);
        } else if (v.getId() == R.id.big_btn_retry) {
            mBigStateHelper.setViewShown(5);
            requestPickTab();
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
                            long id) {

        if (parent == null) {
            return;
        }
        // Rows that are not messages, such as the load-more footer, get the click forwarded to
        // their own view.
        if (!(parent.getItemAtPosition(position) instanceof PushMessage)) {
            view.performClick();
            return;
        }
        PushMessage msg = (PushMessage) parent.getItemAtPosition(position);
        if (msg == null) {
            QLog.d(TAG, "message info error...");
            return;
        }

        // 将已读状态通知服务器，并修改本地的view
        int msgType = this.indexToType(mHost.getCurrentIndex());
        PushMsgByIdParam param = new PushMsgByIdParam();
        param.id = msg.msgid;
        Extra extra = new Extra();
        extra.msgType = msgType;
        param.msgType = msgType;

        Request.startRequest(param, extra, ServiceMap.PUSH_MSG_READ, mHandler,
                Request.RequestFeature.CANCELABLE, Request.RequestFeature.ADD_ONORDER);
        // 无论是否返回成功，都首先将本地的view给修改
        if (mAdapters != null) {
            MsgBoxAdapter adapter = mAdapters.getAdapter(msgType);
            if (adapter != null) {
                adapter.setReadState(msg.msgid, 2);
            }
        }

        boolean intentHome = false;
        Uri uri;
        try {
            uri = Uri.parse(msg.url);
            intentHome = isIntentToThis(uri);

            // 当跳转意图是消息中心时，拦截
            if (intentHome) {
                QLog.d(TAG, "拦截跳转，不再执行SchemaDispatcher....");

            } else {
                new SchemaDispatcher(this).dispatchRequest(uri);
            }
        } catch (Exception e) {
            QLog.d(TAG, "dispatch message url failed: " + e);
        }
    }

    @Override
    public boolean onContextItemSelected(MenuItem item) {
        AdapterView.AdapterContextMenuInfo info = (AdapterView.AdapterContextMenuInfo) item.getMenuInfo();
        // The position counts one row ahead of the first message, so 1 is subtracted. A press on
        // position 1 maps to messages.get(0).
        final PushMessage msg = mResult.data.messages.get(info.position - 1);
        switch (item.getItemId()) {
            // Menu item id 0 is the delete entry added in initList.
            case 0:

                new AlertDialog.Builder(getContext())
                        .setTitle(R.string.notice)
                        .setMessage(R.string.sure_del)
                        .setPositiveButton(R.string.sure,
                                new DialogInterface.OnClickListener() {

                                    @Override
                                    public void onClick(DialogInterface dialog,
                                                        int which) {
                                        int msgType = MessageBoxTabActivity.this.getType();
                                        PushMsgDeleteParam param = new PushMsgDeleteParam();
                                        param.ids = msg.msgid;
                                        param.msgType = msgType;
                                        // The current row count is sent along with the delete. The
                                        // response may then carry messages that refill the list;
                                        // see the PUSH_MSG_DELETE branch.
                                        param.count = mAdapters.getAdapter(msgType).getCount();
                                        Extra extra = new Extra();
                                        extra.msgType = msgType;
                                        extra.extra = msg;
                                        Request.startRequest(param, extra,//
                                                ServiceMap.PUSH_MSG_DELETE,//
                                                mHandler, Request.RequestFeature.BLOCK,
                                                Request.RequestFeature.CANCELABLE);
                                        dialog.dismiss();
                                    }
                                })
                        .setNegativeButton(R.string.cancel,
                                new DialogInterface.OnClickListener() {

                                    @Override
                                    public void onClick(DialogInterface dialog,
                                                        int which) {
                                        dialog.dismiss();
                                    }
                                }).create().show();
                break;
        }
        return super.onContextItemSelected(item);
    }

    @Override
    public void onRefresh(PullToRefreshBase<ListView> refreshView) {
        int type = this.getType();
        Extra extra = new Extra();
        // Payload 0 marks this as a refresh when the response returns. start = 0 asks for the
        // first page.
        extra.extra = 0;
        extra.msgType = type;
        PushMsgBoxParam param = new PushMsgBoxParam();
        param.start = 0;
        param.msgType = type;
        Request.startRequest(param, extra, ServiceMap.PUSH_MSG_BOX, mHandler,
                Request.RequestFeature.ADD_CANCELSAMET);
    }

    @Override
    public void onLoad(AdapterView<?> adapterView) {
        int tabIndex = mHost.getCurrentIndex();
        MsgBoxAdapter adapter = mAdapters.getAdapter(indexToType(tabIndex));
        if (adapter != null) {
            Extra extra = new Extra();
            extra.extra = 1;
            extra.msgType = indexToType(tabIndex);
            PushMsgBoxParam param = new PushMsgBoxParam();
            param.msgType = indexToType(tabIndex);
            // The next page starts after the rows already shown. With 20 rows loaded, the request
            // asks from start = 20.
            param.start = adapter.getCount();
            Request.startRequest(param, extra, ServiceMap.PUSH_MSG_BOX,
                    mHandler);
        } else {
            showToast("未知错误!请稍后重试!");
        }
    }

    @Override
    public void onItemSelected(View v, int index) {
        // The button stays hidden until refreshByStatus reports unread messages for the newly
        // selected tab.
        mOneKeyRead.setVisibility(View.INVISIBLE);
        int type = indexToType(mHost.getCurrentIndex());
        mMsgType = type;
        updateEmptyView(type);
        LoadMoreAdapter adapter = mAdapters.getLoadMoreAdapter(type);
        // The previous tab's rows are removed from the list while the new tab loads.
        if (adapter == null || adapter.getCount() != 0) {
            list.setAdapter(null);
        }
        mSmallStateHelper.setViewShown(5);
        onRefresh(null);

    }

    public void updateEmptyView(int type) {
        if (type == TYPE_SERVICE) {
            dealEmptyView(R.string.s_push_notice_service, R.string.s_push_notice_service_detail);
        } else if (type == TYPE_RECOMMEND) {
            dealEmptyView(R.string.s_push_notice_recommend, R.string.s_push_notice_recommend_detail);
        } else if (type == TYPE_COMMUNITY) {
            dealEmptyView(R.string.s_push_notice_community, R.string.s_push_notice_community_detail);
        }
    }

    public void dealEmptyView(int title, int tips) {
        if (mEmptyView != null) {
            mEmptyView.first.setText(title);
            mEmptyView.second.setText(tips);
        }
    }

    public CharSequence getBoldText(int id) {
        return ViewUtilsOld.toBold(null, getString(id), null);
    }

    static class MsgBoxAdapter extends QSimpleAdapter<PushMessage> {

        public MsgBoxAdapter(Context context, List<PushMessage> objects) {
            super(context, objects);
        }

        /**
         * The probe message carries only msgid, so this lookup relies on PushMessage equality
         * matching by msgid.
         */
        public synchronized void setReadState(String msgid, int readState) {
            PushMessage msg = new PushMessage();
            msg.msgid = msgid;
            mObjects.get(mObjects.indexOf(msg)).readtype = readState;
            notifyDataSetChanged();
        }

        @Override
        protected View newView(Context context, ViewGroup parent) {
            View itemView = inflate(R.layout.item_push_message, parent);
            setIdToTag(itemView, R.id.tx_time);
            setIdToTag(itemView, R.id.tx_title);
            setIdToTag(itemView, R.id.tx_content);
            setIdToTag(itemView, R.id.iv_unread);//未读标签
            setIdToTag(itemView, R.id.line_common);//分隔线
            setIdToTag(itemView, R.id.line_last);// 分隔线（最后一行）
            return itemView;

        }

        @Override
        protected void bindView(View itemView, Context context,
                                PushMessage data, int position) {
            TextView txTitle = (TextView) getViewFromTag(itemView, R.id.tx_title);
            TextView txTime = (TextView) getViewFromTag(itemView, R.id.tx_time);
            TextView txContent = (TextView) getViewFromTag(itemView, R.id.tx_content);
            View unRead = getViewFromTag(itemView, R.id.iv_unread);
            View lineCommon = getViewFromTag(itemView, R.id.line_common);
            View lineLast = getViewFromTag(itemView, R.id.line_last);
            ViewUtilsOld.setOrHide(txTitle, data.title);
            ViewUtilsOld.setOrHide(txTime, data.time);
            ViewUtilsOld.setOrHide(unRead, data.readtype == 1);
            ViewUtilsOld.setOrHide(txContent, data.content);
            // Every row except the last shows the common separator. The last row shows its own
            // line instead, which is why initList sets the divider height to 0.
            ViewUtilsOld.setOrGone(lineCommon, position != getCount() - 1);
            ViewUtilsOld.setOrGone(lineLast, position == getCount() - 1);

        }

    }

    /**
     * Keeps one message adapter and one load-more wrapper per tab. Both getters return null for an
     * unknown type, or for a tab whose list was never loaded.
     */
    public static class TabsInfo {
        private MsgBoxAdapter recommedAdapter;
        private MsgBoxAdapter allAdapter;
        private MsgBoxAdapter communityAdatper;

        private LoadMoreAdapter allHasMoreAdapter;
        private LoadMoreAdapter recommedHasMoreAdapter;
        private LoadMoreAdapter communityHasMoreAdapter;

        /**
         * Each call replaces that tab's adapters with new ones built on the result's message list.
         * Load-more callbacks go to the given listener.
         */
        public void init(int msgType, Context context, PushMsgBoxResult result, OnLoadMoreListener listener) {
            if (msgType == TYPE_SERVICE) {
                allAdapter = new MsgBoxAdapter(context, result.data.messages);
                allHasMoreAdapter = new LoadMoreAdapter(context, allAdapter, 0);
                allHasMoreAdapter.hasMore(result.data.hasmore);
                allHasMoreAdapter.setOnLoadMoreListener(listener);
            } else if (msgType == TYPE_RECOMMEND) {
                recommedAdapter = new MsgBoxAdapter(context, result.data.messages);
                recommedHasMoreAdapter = new LoadMoreAdapter(context,recommedAdapter,0);
                recommedHasMoreAdapter.hasMore(result.data.hasmore);
                recommedHasMoreAdapter.setOnLoadMoreListener(listener);
            } else if (msgType == TYPE_COMMUNITY) {
                communityAdatper = new MsgBoxAdapter(context, result.data.messages);
                communityHasMoreAdapter = new LoadMoreAdapter(context, communityAdatper, 0);
                communityHasMoreAdapter.hasMore(result.data.hasmore);
                communityHasMoreAdapter.setOnLoadMoreListener(listener);
            }

        }

        public MsgBoxAdapter getAdapter(int msgType) {
            MsgBoxAdapter result = null;
            if (msgType == TYPE_SERVICE) {
                result = allAdapter;
            } else if (msgType == TYPE_RECOMMEND) {
                result = recommedAdapter;
            } else if (msgType == TYPE_COMMUNITY) {
                result = communityAdatper;
            }
            return result;
        }

        public LoadMoreAdapter getLoadMoreAdapter(int msgType) {
            LoadMoreAdapter result = null;
            if (msgType == TYPE_SERVICE) {
                result = allHasMoreAdapter;
            } else if (msgType == TYPE_RECOMMEND) {
                result = recommedHasMoreAdapter;
            } else if (msgType == TYPE_COMMUNITY) {
                result = communityHasMoreAdapter;
            }
            return result;
        }
    }

    /**
     * 跳转意图是否是重新跳转到消息中心
     */
    boolean isIntentToThis(Uri uri) {
        if (!"qunaraphone".equals(uri.getScheme())) {
            return false;
        }
        String host = uri.getEncodedAuthority();
        HashMap<String, String> params = IntentUtils.splitParams1(uri);

        return ("home".equalsIgnoreCase(host) && "message".equalsIgnoreCase(params.get("module")));
    }

    /**
     * Tab index and message type have the same values, 0 to 2. Anything else maps to -1, which no
     * getter in TabsInfo accepts.
     */
    public int indexToType(int index) {
        int result = -1;
        if (index == 0) {
            result = TYPE_SERVICE;
        } else if (index == 1) {
            result = TYPE_RECOMMEND;
        } else if (index == 2) {
            result = TYPE_COMMUNITY;
        }
        return result;
    }

    public int typeToIndex(int type) {
        int result = -1;
        if (type == TYPE_SERVICE) {
            result = 0;
        } else if (type == TYPE_RECOMMEND) {
            result = 1;
        } else if (type == TYPE_COMMUNITY) {
            result = 2;
        }
        return result;
    }

    /**
     * 根据本地读取状态设置每个tab是否显示红点;
     *
     * @param result
     */
    public void refreshByStatus(MsgStatusResult result) {
        if (result == null) {
            QLog.d(TAG, "the msg status is null , can't refresh msg status...");
            return;
        }
        int index = typeToIndex(TYPE_SERVICE);
        // 服务--红点
        QLog.d(TAG, "服务类 " + result.serviceUnread);
        if (result.serviceUnread > 0) {
            mHost.setShowRed(index);
            if (mMsgType == TYPE_SERVICE) {
                mOneKeyRead.setVisibility(View.VISIBLE);
            }
        } else {
            mHost.setUnshowRed(index);
            if (mMsgType == TYPE_SERVICE) {
                mOneKeyRead.setVisibility(View.INVISIBLE);
            }
        }
        // 精选--红点
        index = typeToIndex(TYPE_RECOMMEND);
        QLog.d(TAG, "运营类 " + result.choiceCount);
        if (result.choiceCount > 0) {
            mHost.setShowRed(index);
            if (mMsgType == TYPE_RECOMMEND) {
                mOneKeyRead.setVisibility(View.VISIBLE);
            }
        } else {
            mHost.setUnshowRed(index);
            if (mMsgType == TYPE_RECOMMEND) {
                mOneKeyRead.setVisibility(View.INVISIBLE);
            }
        }
        // 社区--红点
        index = typeToIndex(TYPE_COMMUNITY);
        QLog.d(TAG, "社区类 " + result.communityCount);
        if (result.communityCount > 0) {
            mHost.setShowRed(index);
            if (mMsgType == TYPE_COMMUNITY) {
                mOneKeyRead.setVisibility(View.VISIBLE);
            }
        } else {
            mHost.setUnshowRed(index);
            if (mMsgType == TYPE_COMMUNITY) {
                mOneKeyRead.setVisibility(View.INVISIBLE);
            }
        }
    }

    public int getType() {
        int tabIndex = mHost.getCurrentIndex();
        return indexToType(tabIndex);
    }
}
