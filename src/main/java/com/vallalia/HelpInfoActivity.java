/*
 * Shows a list of question-and-answer help items from one of two sources. Either the items are
 * handed in directly through a Bundle with an optional title, or the user guide is fetched from
 * the server. The two static startActivity helpers build those two Bundles, and onCreate checks
 * for the item-list key to pick the path. On the fetch path, a BusinessStateHelper switches the
 * visible views, the USER_GUIDE reply feeds setData, and the retry button re-runs the request
 * chosen by type.
 */
package com.vallalia;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.preference.driver.R;
import com.preference.driver.listener.SafeClickListener;
import com.vallalia.model.param.misc.UserGuiderParam;
import com.vallalia.model.response.misc.HelpInfoItem;
import com.vallalia.model.response.misc.UserGuideResult;
import com.vallalia.net.NetworkParam;
import com.vallalia.net.Request;
import com.vallalia.net.ServiceMap;
import com.vallalia.utils.BaseFlipActivity;
import com.vallalia.utils.BusinessStateHelper;
import com.vallalia.utils.IBaseActFrag;
import com.vallalia.utils.inject.From;

import java.util.ArrayList;

public class HelpInfoActivity extends BaseFlipActivity {
    private ArrayList<HelpInfoItem> mHelpItems = null;
    private static final String HELP_ITEM = "helpItems";
    private static final String TITLE = "title";
    private HelpInfoListAdapter adapter = null;
    private String title;
    /**
     * Stays 0 on the direct-list path, so retry clicks then match no case and do nothing.
     */
    private int type = 0;
    public static final int TYPE_GROUPBUY = 1;
    public static final int TYPE_USER_GUIDE = 2;
    @From(R.id.rl_loading_container)
    private View rlLoadingContainer;
    @From(R.id.listView)
    private ListView listView;
    @From(R.id.txBase)
    private TextView txBase;
    @From(R.id.tx_filter_failed)
    private final TextView tx_filter_failed = null;
    @From(R.id.btn_retry)
    private Button btnRetry;
    @From(R.id.ll_network_failed)
    private View llNetworkFailed;
    private BusinessStateHelper stateHelper;

    /**
     * Direct-list entry: the items travel as a Serializable in the Bundle, so no request is made.
     */
    public static void startActivity(IBaseActFrag activity, ArrayList<HelpInfoItem> helpItems,
            String title) {
        Bundle bundle = new Bundle();
        bundle.putSerializable(HELP_ITEM, helpItems);
        bundle.putString(TITLE, title);
        activity.qStartActivity(HelpInfoActivity.class, bundle);

    }

    /**
     * Fetch entry: it only sets type, and onCreate then issues the user-guide request.
     */
    public static void startActivity(IBaseActFrag activity) {
        Bundle bundle = new Bundle();
        bundle.putInt("type", TYPE_USER_GUIDE);
        activity.qStartActivity(HelpInfoActivity.class, bundle);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.help_list);
        setTitleBar(true);
        if (myBundle != null) {
            // A Bundle without the item list is treated as a fetch; a missing type reads as 0 and
            // matches neither case.
            if (!myBundle.containsKey(HELP_ITEM)) {
                type = myBundle.getInt("type");

                switch (type) {
                    case TYPE_GROUPBUY:
                        toGroupbuyRequest();
                        break;
                    case TYPE_USER_GUIDE:
                        toUserGuideRequest();
                        break;
                }
            } else {
                mHelpItems = (ArrayList<HelpInfoItem>)myBundle.getSerializable(HELP_ITEM);
                title = myBundle.getString(TITLE);
                setData(mHelpItems);
            }
        }
        btnRetry.setOnClickListener(new SafeClickListener(this));
    }

    private void toGroupbuyRequest() {

    }

    /**
     * 提交使用指南请求
     */
    private void toUserGuideRequest() {
        // Created anew on each call, retries included, over the list, loading and failure views;
        // setData and onNetError use it later.
        stateHelper = new BusinessStateHelper(this, listView, rlLoadingContainer,
                llNetworkFailed, tx_filter_failed, null);
        mTitleBar.setTitle("使用指南");
        // Passes 5 before the request starts; setData later passes 1, a failed reply 2 and a
        // network error 3.
        stateHelper.setViewShown(5);
        UserGuiderParam param = new UserGuiderParam();
        param.type = "tutorials";
        Request.startRequest(param, ServiceMap.USER_GUIDE, mHandler);

    }

    @Override
    public void onMsgSearchComplete(NetworkParam param) {
        switch ((ServiceMap)param.key) {
        // 使用指南
            case USER_GUIDE:
                UserGuideResult result = (UserGuideResult)param.result;
                // Only code 0 counts as success; any other code passes 2 to the helper and puts
                // the server's description into tx_filter_failed.
                if (result.bstatus.code == 0) {
                    setData(result.data.list);
                } else {
                    stateHelper.setViewShown(2);
                    tx_filter_failed.setText(result.bstatus.des);
                }
                break;
        }
    }

    @Override
    public void onNetError(NetworkParam param, int actionId) {
        stateHelper.setViewShown(3);
    }

    /***
     * 展示数据
     */
    private void setData(ArrayList<HelpInfoItem> helpInfoItems) {
        // Null on the direct-list path, since only toUserGuideRequest creates the helper.
        if (stateHelper != null) {
            stateHelper.setViewShown(1);
        }
        adapter = new HelpInfoListAdapter(this, helpInfoItems);
        listView.setAdapter(adapter);
        listView.setVisibility(View.VISIBLE);
        // title is filled only on the direct-list path, so the fetch path keeps the title set in
        // toUserGuideRequest.
        if (!TextUtils.isEmpty(title)) {
            mTitleBar.setTitle(title);
        }
    }

    @Override
    public void onClick(View v) {
        if (v != null) {
            // Only the retry button is handled, and it repeats the request for the current type.
            if (v.equals(btnRetry))
            switch (type) {
                case TYPE_GROUPBUY:
                    toGroupbuyRequest();
                    break;
                case TYPE_USER_GUIDE:
                    toUserGuideRequest();
                    break;
            }
        }
    }
}
