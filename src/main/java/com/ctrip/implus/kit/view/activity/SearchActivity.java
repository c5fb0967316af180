/*
 * Runs a keyword search over conversations and shows the hits in three sections: nick, chat
 * content and order. Each section has its own RecyclerView and ConversationSearchAdapter. onCreate
 * binds the views, and the keyboard's search action then calls performSearch. That method shows
 * the loading layout, queries ConversationApi and, on the UI thread, gives each adapter at most
 * three rows while a field keeps the full list. Tapping a section's "all" row or a menu entry
 * opens SearchSpecificActivity with a category code, and tapping a row opens SearchDetailActivity
 * for that conversation.
 */
package com.ctrip.implus.kit.view.activity;

import android.app.Activity;
import android.common.lib.logcat.L;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ctrip.implus.kit.contract.BackHandlerInterface;
import com.ctrip.implus.kit.manager.I18nManager;
import com.ctrip.implus.kit.utils.BarColorUtil;
import com.ctrip.implus.kit.utils.CtripStatusBarUtil;
import com.ctrip.implus.kit.utils.FindViewUtils;
import com.ctrip.implus.kit.utils.HackUtil;
import com.ctrip.implus.kit.utils.IMTextUtils;
import com.ctrip.implus.kit.utils.InputMethodUtils;
import com.ctrip.implus.kit.view.fragment.BaseFragment;
import com.ctrip.implus.kit.view.widget.customrecyclerview.OnRecyclerViewItemClickListener;
import com.ctrip.implus.kit.view.widget.loadinglayout.LoadingLayout;
import com.ctrip.implus.lib.callback.ResultCallBack;
import com.ctrip.implus.lib.model.Conversation;
import com.ctrip.implus.lib.model.SearchInfo;
import com.ctrip.implus.lib.utils.StringUtils;
import com.ctrip.implus.lib.utils.ThreadUtils;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import res.IdRes;
import res.LayoutRes;
import res.ColorRes2;
import res.StringRes2;
import app.chat.adapter.ConversationSearchAdapter;

import app.im.sdk.ConversationApi;
import app.im.sdk.IMPlusClient;

import java.util.ArrayList;
import java.util.List;

public class SearchActivity extends AppCompatActivity implements BackHandlerInterface, View.OnClickListener,OnRecyclerViewItemClickListener {

    /**
     * Every method here starts with a PatchProxy.proxy check. When it reports isSupported, the
     * method returns at once, with the proxied result where it has a return value, and its own
     * body is skipped.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    private EditText searchBox;
    /**
     * Section containers for the user (nick), chat and order blocks. Each is shown or hidden as a
     * whole depending on whether the matching SearchInfo list has entries.
     */
    private LinearLayout userSearchResult;
    private LinearLayout chatSearchResult;
    private LinearLayout orderSearchResult;
    /**
     * The "all" rows are visible only when their section has more than three hits. Clicking one
     * opens the full list kept in the matching results field.
     */
    private LinearLayout userAllLayout;
    private LinearLayout chatAllLayout;
    private LinearLayout orderAllLayout;
    private TextView userConCount;
    private TextView chatConCount;
    private TextView orderConCount;

    private RecyclerView nickRecyclerView;
    private RecyclerView chatRecyclerView;
    private RecyclerView orderRecyclerView;
    /**
     * The adapters are built with codes 1, 2 and 3 for nick, chat and order, and onClick passes
     * the same codes to SearchSpecificActivity for those categories.
     */
    private ConversationSearchAdapter nickAdapter;
    private ConversationSearchAdapter chatAdapter;
    private ConversationSearchAdapter orderAdapter;
    /**
     * Full hit lists. Each is assigned only when its section has more than three entries and is
     * otherwise left as it was; all three start null.
     */
    private List<Conversation> nickResults = null;
    private List<Conversation> chatResults = null;
    private List<Conversation> orderResults = null;
    /**
     * Shows the loading state, and it is also reused by showError and showNoResult for error and
     * no-result messages.
     */
    private LoadingLayout loadingLayout;
    /**
     * searchBoxMenu holds the category shortcuts shown before a search and after a failed one.
     * resultScrollView takes its place when a search succeeds.
     */
    private RelativeLayout searchBoxMenu;
    private NestedScrollView resultScrollView;

    /**
     * Starting an activity from a non-Activity context, such as the application context, requires
     * FLAG_ACTIVITY_NEW_TASK, so the flag is added only in that case.
     */
    public static void launch(Context context) {
        if (PatchProxy.proxy(new Object[]{context}, null, changeQuickRedirect, true, 1870, new Class[]{Context.class}).isSupported) {
            return;
        }
        Intent intent = new Intent(context, SearchActivity.class);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    public void setCurrentFragment(BaseFragment fragment) {
    }

    @Override
    public void removeCurrentFragment(BaseFragment fragment, boolean isIntercept) {
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        if (PatchProxy.proxy(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, 1871, new Class[]{Bundle.class}).isSupported) {
            return;
        }
        super.onCreate(savedInstanceState);
        // Both bars are painted white with light-mode (dark) status icons. On API 35 and above the
        // BarColorUtil helpers set the colours; below it the window's own navigation bar setter is
        // used.
        getWindow().setStatusBarColor(getResources().getColor(ColorRes2.implus_white, null)); // 白色
        CtripStatusBarUtil.setStatusBarLightMode(SearchActivity.this, true);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.VANILLA_ICE_CREAM) {
            BarColorUtil.setNavigationBarColor35(getWindow(), getResources().getColor(ColorRes2.implus_white, null));
            BarColorUtil.fitBarTextColor(getWindow(), true);
            BarColorUtil.setStatusBarColor35(getWindow(), getResources().getColor(ColorRes2.implus_white, null));
        } else {
            getWindow().setNavigationBarColor(getResources().getColor(ColorRes2.implus_white, null));
        }

        // setContentView must run before every FindViewUtils lookup that follows. performSearch
        // and onClick rely on all view fields being bound, which holds once onCreate returns.
        setContentView(LayoutRes.implus_activity_search);
        initSearchBox();
        loadingLayout = (LoadingLayout) FindViewUtils.findView(SearchActivity.this, IdRes.ll_search_loading);
        bindMenuViews();
        bindResultViews();

    }

    /**
     * Wires the cancel button and the search EditText. The keyboard's search action triggers
     * performSearch, and a touch on the box makes it focusable and raises the keyboard.
     */
    private void initSearchBox() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1872, new Class[0]).isSupported) {
            return;
        }
        FindViewUtils.findView(SearchActivity.this, IdRes.tv_search_box_cancel).setOnClickListener(SearchActivity.this);
        searchBox = (EditText) FindViewUtils.findView(SearchActivity.this, IdRes.et_search_box);
        IMTextUtils.addInputFilter(searchBox);
        searchBox.setHint(I18nManager.getInstance().getString(SearchActivity.this, StringRes2.key_implus_enter_search_content));
        searchBox.clearFocus();
        searchBox.setGravity(Gravity.CENTER_VERTICAL | Gravity.LEFT);
        searchBox.setOnEditorActionListener(new TextView.OnEditorActionListener() {

            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                PatchProxyResult result = PatchProxy.proxy(new Object[]{v, new Integer(actionId), event}, this, changeQuickRedirect, false, 1885, new Class[]{TextView.class, Integer.TYPE, KeyEvent.class});
                if (result.isSupported) {
                    return (Boolean) result.result;
                }
                // Only the IME search action starts a search. Returning false for any other action
                // lets the EditText apply its default handling.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    // 执行搜索操作
                    performSearch();
                    return true;
                }
                return false;
            }
        });
        searchBox.addTextChangedListener(new TextWatcher() {

            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable editable) {
            }
        });
        searchBox.setOnTouchListener(new View.OnTouchListener() {

            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                PatchProxyResult result = PatchProxy.proxy(new Object[]{v, event}, this, changeQuickRedirect, false, 1886, new Class[]{View.class, MotionEvent.class});
                if (result.isSupported) {
                    return (Boolean) result.result;
                }
                // Focus is re-enabled when the finger lifts from the box, after the clearFocus
                // call above. Returning false lets the EditText still process the touch, so it
                // keeps its normal cursor handling.
                if (v.getId() == IdRes.et_search_box && event.getAction() == MotionEvent.ACTION_UP) {
                    searchBox.setFocusable(true);
                    searchBox.setFocusableInTouchMode(true);
                    searchBox.requestFocus();
                    // 打开输入法键盘
                    InputMethodUtils.showSoftKeyboard(searchBox);
                }
                return false; // 返回 false 表示事件未被消费
            }
        });

        searchBox.requestFocus();

    }

    /**
     * Reads the current box text. Empty text does nothing, and ":debug" in any letter case opens
     * the debug view instead of searching.
     */
    private void performSearch() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1876, new Class[0]).isSupported) {
            return;
        }
        final String keyword = searchBox.getText().toString();
        if (TextUtils.isEmpty(keyword)) {
            return;
        }
        if(StringUtils.isEqualsIgnoreCase(keyword, ":debug")) {
            HackUtil.getInstance().showDebugView(SearchActivity.this);
            return;
        }
        // Loading is shown before the request. It is hidden only on the success path below; the
        // failure path shows the no-result message through showError instead.
        showLoading();
        // Apart from the keyword, the request arguments are fixed values. The callback receives a
        // status code and a SearchInfo carrying three lists: contents, nicks and orders.
        IMPlusClient.getService(ConversationApi.class).searchConversations(
                3
                , keyword
                , 1
                , 10
                , 0L
                , 0L
                , new ResultCallBack<SearchInfo>() {

                    public static ChangeQuickRedirect changeQuickRedirect;

                    @Override
                    public void onResult(StatusCode code, SearchInfo searchInfo, String msg) {
                        if (PatchProxy.proxy(new Object[]{code, searchInfo, msg}, this, changeQuickRedirect, false, 1887, new Class[]{StatusCode.class, SearchInfo.class, String.class}).isSupported) {
                            return;
                        }
                        L.d("searchInfo = " + searchInfo);
                        // All view changes are handed to ThreadUtils.runOnUiThread. The runnable
                        // reads code, searchInfo and keyword captured from the enclosing method
                        // and callback.
                        ThreadUtils.runOnUiThread(new Runnable() {

                            public static ChangeQuickRedirect changeQuickRedirect;

                            @Override
                            public void run() {
                                if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1889, new Class[0]).isSupported) {
                                    return;
                                }
                                // Success needs both a SUCCESS code and a non-null SearchInfo.
                                // Anything else restores the menu, hides the result area and shows
                                // the no-result message.
                                if (code == StatusCode.SUCCESS && searchInfo != null) {
                                    hideLoading();
                                    searchBoxMenu.setVisibility(View.GONE);
                                    resultScrollView.setVisibility(View.VISIBLE);
                                    // A list counts as empty when it is null or has size zero.
                                    // Only when all three are empty are all sections hidden and
                                    // the no-result message shown, with the result area already
                                    // made visible.
                                    if ((searchInfo.getContents() == null || searchInfo.getContents().size() == 0)
                                            && (searchInfo.getNicks() == null || searchInfo.getNicks().size() == 0)
                                            && (searchInfo.getOrders() == null || searchInfo.getOrders().size() == 0)) {
                                        chatSearchResult.setVisibility(View.GONE);
                                        userSearchResult.setVisibility(View.GONE);
                                        orderSearchResult.setVisibility(View.GONE);
                                        showNoResult(I18nManager.getInstance().getString(SearchActivity.this, StringRes2.key_implus_search_no_result));
                                    } else {
                                        // set chat result
                                        if (searchInfo.getContents() == null || searchInfo.getContents().size() == 0) {
                                            chatSearchResult.setVisibility(View.GONE);
                                        } else {
                                            chatSearchResult.setVisibility(View.VISIBLE);
                                            if (searchInfo.getContents().size() > 3) {
                                                List<Conversation> sublist = searchInfo.getContents().subList(0, 3);
                                                chatAdapter.setSearchResults(keyword, sublist);
                                                chatAllLayout.setVisibility(View.VISIBLE);
                                                chatResults = searchInfo.getContents();
                                            } else {
                                                chatAdapter.setSearchResults(keyword, searchInfo.getContents());
                                                chatAllLayout.setVisibility(View.GONE);
                                            }
                                        }
                                        // The nick section follows the same three-row rule and
                                        // stores the full list in nickResults.
                                        if (searchInfo.getNicks() == null || searchInfo.getNicks().size() == 0) {
                                            userSearchResult.setVisibility(View.GONE);
                                        } else {
                                            userSearchResult.setVisibility(View.VISIBLE);
                                            if (searchInfo.getNicks().size() > 3) {
                                                List<Conversation> sublist = searchInfo.getNicks().subList(0, 3);
                                                nickAdapter.setSearchResults(keyword, sublist);
                                                userAllLayout.setVisibility(View.VISIBLE);
                                                nickResults = searchInfo.getNicks();
                                            } else {
                                                nickAdapter.setSearchResults(keyword, searchInfo.getNicks());
                                                userAllLayout.setVisibility(View.GONE);
                                            }
                                        }
                                        // The order section applies the same rule. Depending on
                                        // the size check, the adapter ends with either the first
                                        // three orders or the whole list.
                                        if (searchInfo.getOrders() == null || searchInfo.getOrders().size() == 0) {
                                            orderSearchResult.setVisibility(View.GONE);
                                        } else {
                                            orderSearchResult.setVisibility(View.VISIBLE);
                                            orderAdapter.setSearchResults(keyword, searchInfo.getOrders());
                                            if (searchInfo.getOrders().size() > 3) {
                                                List<Conversation> sublist = searchInfo.getOrders().subList(0, 3);
                                                orderAdapter.setSearchResults(keyword, sublist);
                                                orderAllLayout.setVisibility(View.VISIBLE);
                                                orderResults = searchInfo.getOrders();
                                            } else {
                                                orderAdapter.setSearchResults(keyword, searchInfo.getOrders());
                                                orderAllLayout.setVisibility(View.GONE);
                                            }
                                        }
                                    }
                                } else {
                                    // Failure path: the search menu comes back so the category
                                    // shortcuts stay reachable, and the loading layout switches to
                                    // the no-result message.
                                    searchBoxMenu.setVisibility(View.VISIBLE);
                                    resultScrollView.setVisibility(View.GONE);
                                    showNoResult(I18nManager.getInstance().getString(SearchActivity.this, StringRes2.key_implus_search_no_result));
                                }
                            }
                        });
                    }
                });

    }

    /**
     * Binds the pre-search menu. Its four entries open SearchSpecificActivity directly with no
     * keyword or list, as handled in onClick.
     */
    private void bindMenuViews() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1873, new Class[0]).isSupported) {
            return;
        }

        searchBoxMenu = (RelativeLayout) FindViewUtils.findView(SearchActivity.this, IdRes.rl_search_box_menu);
        FindViewUtils.findView(SearchActivity.this, IdRes.tv_search_chat).setOnClickListener(SearchActivity.this);
        FindViewUtils.findView(SearchActivity.this, IdRes.tv_search_nick).setOnClickListener(SearchActivity.this);
        FindViewUtils.findView(SearchActivity.this, IdRes.tv_search_order).setOnClickListener(SearchActivity.this);
        FindViewUtils.findView(SearchActivity.this, IdRes.tv_search_date).setOnClickListener(SearchActivity.this);
    }

    /**
     * Each RecyclerView gets a vertical LinearLayoutManager built on the application context and
     * an adapter whose item clicks come back to onItemClick.
     */
    private void bindResultViews() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1874, new Class[0]).isSupported) {
            return;
        }

        userSearchResult = (LinearLayout) FindViewUtils.findView(SearchActivity.this, IdRes.ll_user_search_result);
        chatSearchResult = (LinearLayout) FindViewUtils.findView(SearchActivity.this, IdRes.ll_user_chat_result);
        orderSearchResult = (LinearLayout) FindViewUtils.findView(SearchActivity.this, IdRes.ll_user_order_result);
        userAllLayout = (LinearLayout) FindViewUtils.findView(SearchActivity.this, IdRes.ll_user_all);
        chatAllLayout = (LinearLayout) FindViewUtils.findView(SearchActivity.this, IdRes.ll_chat_all);
        orderAllLayout = (LinearLayout) FindViewUtils.findView(SearchActivity.this, IdRes.ll_order_all);
        userConCount = (TextView) FindViewUtils.findView(SearchActivity.this, IdRes.tv_user_con_count);
        chatConCount = (TextView) FindViewUtils.findView(SearchActivity.this, IdRes.tv_chat_con_count);
        orderConCount = (TextView) FindViewUtils.findView(SearchActivity.this, IdRes.tv_order_con_count);

        resultScrollView = (NestedScrollView) FindViewUtils.findView(SearchActivity.this, IdRes.nsv_search_result);

        nickRecyclerView = (RecyclerView) FindViewUtils.findView(SearchActivity.this, IdRes.rv_nick_list);
        nickRecyclerView.setLayoutManager(new LinearLayoutManager(getApplicationContext()));
        nickAdapter = new ConversationSearchAdapter(1);
        nickRecyclerView.setAdapter(nickAdapter);
        nickAdapter.setItemClickListener(this);

        chatRecyclerView = (RecyclerView) FindViewUtils.findView(SearchActivity.this, IdRes.rv_chat_list);
        chatRecyclerView.setLayoutManager(new LinearLayoutManager(getApplicationContext()));
        chatAdapter = new ConversationSearchAdapter(2);
        chatRecyclerView.setAdapter(chatAdapter);
        chatAdapter.setItemClickListener(this);

        orderRecyclerView = (RecyclerView) FindViewUtils.findView(SearchActivity.this, IdRes.rv_order_list);
        orderRecyclerView.setLayoutManager(new LinearLayoutManager(getApplicationContext()));
        orderAdapter = new ConversationSearchAdapter(3);
        orderRecyclerView.setAdapter(orderAdapter);
        orderAdapter.setItemClickListener(this);

        // These ids are the same ones bound to the "all" layout fields above, so the same views
        // are being routed to onClick.
        FindViewUtils.findView(SearchActivity.this, IdRes.ll_user_all).setOnClickListener(SearchActivity.this);
        FindViewUtils.findView(SearchActivity.this, IdRes.ll_chat_all).setOnClickListener(SearchActivity.this);
        FindViewUtils.findView(SearchActivity.this, IdRes.ll_order_all).setOnClickListener(SearchActivity.this);

    }

    /**
     * Dispatches by view id. Category codes 1 (nick), 2 (chat), 3 (order) and 4 (date) go to
     * SearchSpecificActivity. The "all" rows add the stored full list and the box text, while the
     * menu entries pass null for both. Every branch except cancel hides the keyboard first.
     */
    @Override
    public void onClick(View v) {
        if (PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 1875, new Class[]{View.class}).isSupported) {
            return;
        }
        if (null == v) {
            return;
        }
        int id = v.getId();
        if (id == IdRes.tv_search_box_cancel) {
            finish();
        } else if (id == IdRes.ll_user_all) {
            // The keyword is read at click time. If the user edited the box after searching, it
            // can differ from the text that produced the stored list.
            String keyword = searchBox.getText().toString();
            InputMethodUtils.hideSoftKeyboard(searchBox);
            SearchSpecificActivity.launch(getApplicationContext(), 1, (ArrayList) nickResults, keyword);
        } else if (id == IdRes.ll_chat_all) {
            String keyword = searchBox.getText().toString();
            InputMethodUtils.hideSoftKeyboard(searchBox);
            SearchSpecificActivity.launch(getApplicationContext(), 2, (ArrayList) chatResults, keyword);
        } else if (id == IdRes.ll_order_all) {
            String keyword = searchBox.getText().toString();
            InputMethodUtils.hideSoftKeyboard(searchBox);
            SearchSpecificActivity.launch(getApplicationContext(), 3, (ArrayList) orderResults, keyword);
        } else if (id == IdRes.tv_search_chat) {
            InputMethodUtils.hideSoftKeyboard(searchBox);
            SearchSpecificActivity.launch(getApplicationContext(), 2, null, null);
        } else if (id == IdRes.tv_search_nick) {
            InputMethodUtils.hideSoftKeyboard(searchBox);
            SearchSpecificActivity.launch(getApplicationContext(), 1, null, null);
        } else if (id == IdRes.tv_search_order) {
            InputMethodUtils.hideSoftKeyboard(searchBox);
            SearchSpecificActivity.launch(getApplicationContext(), 3, null, null);
        } else if (id == IdRes.tv_search_date) {
            InputMethodUtils.hideSoftKeyboard(searchBox);
            SearchSpecificActivity.launch(getApplicationContext(), 4, null, null);
        }
    }

    /**
     * Null conversations are ignored. Otherwise the conversation, its extraInt1 and its extraStr1
     * are handed to SearchDetailActivity.
     */
    public void onConversationClick(View view, int position, Conversation conversation) {
        if (PatchProxy.proxy(new Object[]{view, new Integer(position), conversation}, this, changeQuickRedirect, false, 1877, new Class[]{View.class, Integer.TYPE, Conversation.class}).isSupported) {
            return;
        }
        if (conversation == null) {
            return;
        }
        SearchDetailActivity.launch(this, conversation, conversation.getExtraInt1(), conversation.getExtraStr1());
    }

    public void onConversationLongClick(View view, int position, Conversation conversation) {

    }

    /**
     * Adapters report items as Object. The cast expects every item to be a Conversation, and any
     * other type would throw ClassCastException.
     */
    @Override
    public void onItemClick(View view, int position, Object item) {
        if (PatchProxy.proxy(new Object[]{view, new Integer(position), item}, this, changeQuickRedirect, false, 1883, new Class[]{View.class, Integer.TYPE, Object.class}).isSupported) {
            return;
        }
        onConversationClick(view, position, (Conversation) item);
    }

    /**
     * Long-presses are routed the same way, to onConversationLongClick.
     */
    @Override
    public void onItemLongClick(View view, int position, Object item) {
        if (PatchProxy.proxy(new Object[]{view, new Integer(position), item}, this, changeQuickRedirect, false, 1882, new Class[]{View.class, Integer.TYPE, Object.class}).isSupported) {
            return;
        }
        onConversationLongClick(view, position, (Conversation) item);
    }

    /**
     * Does nothing before loadingLayout is bound. Otherwise it makes the layout visible, clears
     * any error state and then starts the loading display.
     */
    public void showLoading() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1878, new Class[0]).isSupported) {
            return;
        }
        if (loadingLayout == null) {
            return;
        }

        if (loadingLayout.getVisibility() != View.VISIBLE) {
            loadingLayout.setVisibility(View.VISIBLE);
        }
        loadingLayout.hideError();
        loadingLayout.showLoading();
    }

    /**
     * Acts only while the layout is visible. It clears both the loading and error states before
     * hiding the layout, so a second call does nothing.
     */
    public void hideLoading() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1881, new Class[0]).isSupported) {
            return;
        }
        if (loadingLayout == null) {
            return;
        }

        if (loadingLayout.getVisibility() == View.VISIBLE) {
            loadingLayout.hideLoading();
            loadingLayout.hideError();
            loadingLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Reuses the loading layout for errors: the layout is made visible, loading stops, and the
     * error is shown with the given type and message unchanged.
     */
    public void showError(int type, String message) {
        if (PatchProxy.proxy(new Object[]{Integer.valueOf(type), message}, this, changeQuickRedirect, false, 1880, new Class[]{Integer.TYPE, String.class}).isSupported) {
            return;
        }
        if (loadingLayout == null) {
            return;
        }

        if (null != loadingLayout && loadingLayout.getVisibility() != View.VISIBLE) {
            loadingLayout.setVisibility(View.VISIBLE);
        }
        loadingLayout.hideLoading();
        loadingLayout.showError(type, message);
    }

    /**
     * A no-result state is shown as error type 2 on the loading layout.
     */
    public void showNoResult(String tip) {
        if (PatchProxy.proxy(new Object[]{tip}, this, changeQuickRedirect, false, 1879, new Class[]{String.class}).isSupported) {
            return;
        }
        showError(2, tip);
    }

}
