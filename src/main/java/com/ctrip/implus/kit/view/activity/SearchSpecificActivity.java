/*
 * Runs a conversation search screen limited to one kind of search. searchMode is read from the
 * launch intent and picks three things: the search box hint, the mode code passed to
 * ConversationApi.searchConversations, and which list of the returned SearchInfo is shown. Results
 * arrive in pages of 10 and pile up in conversations, whose size sets the next page number in
 * onLoadMore, so the list is cleared before each fresh search. In mode 4, touching the box opens a
 * calendar, and the picked day sets startTime and endTime before searching; the other modes search
 * when the keyboard's search action fires. LoadingLayout shows a spinner, a no-result message or
 * nothing, and tapping a result opens SearchDetailActivity.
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
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import com.ctrip.implus.kit.contract.BackHandlerInterface;
import com.ctrip.implus.kit.manager.I18nManager;
import com.ctrip.implus.kit.utils.BarColorUtil;
import com.ctrip.implus.kit.utils.CtripStatusBarUtil;
import com.ctrip.implus.kit.utils.FindViewUtils;
import com.ctrip.implus.kit.utils.InputMethodUtils;
import com.ctrip.implus.kit.view.fragment.BaseFragment;
import com.ctrip.implus.kit.view.widget.calendar.CalendarManager;
import com.ctrip.implus.kit.view.widget.calendar.CalendarModel;
import com.ctrip.implus.kit.view.widget.calendar.CalendarViewForSingle;
import com.ctrip.implus.kit.view.widget.calendar.DateUtils;
import com.ctrip.implus.kit.view.widget.customrecyclerview.CustomRecyclerView;
import com.ctrip.implus.kit.view.widget.customrecyclerview.OnRecyclerViewItemClickListener;
import com.ctrip.implus.kit.view.widget.customrecyclerview.OnRecyclerViewRefreshListener;
import com.ctrip.implus.kit.view.widget.loadinglayout.LoadingLayout;
import com.ctrip.implus.lib.callback.ResultCallBack;
import com.ctrip.implus.lib.model.Conversation;
import com.ctrip.implus.lib.model.SearchInfo;
import com.ctrip.implus.lib.utils.CollectionUtils;
import com.ctrip.implus.lib.utils.ThreadUtils;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import com.ctrip.implus.kit.adapter.SearchSpecificResultAdapter;
import app.im.sdk.ConversationApi;
import app.im.sdk.IMPlusClient;

import ImkitR.ColorRes;
import res.IdRes;
import res.LayoutRes;
import res.StringRes;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

/**
 * Acts as its own list listener: the adapter and the recycler view call back into onLoadMore and
 * onItemClick here.
 */
public class SearchSpecificActivity extends AppCompatActivity implements BackHandlerInterface, OnRecyclerViewRefreshListener, OnRecyclerViewItemClickListener {
    /**
     * Checked by every PatchProxy.proxy guard in this class; each anonymous listener below
     * declares a field of the same name that its own guards read instead.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Holds the query text that doSearch and onLoadMore read on each call, or the picked day in
     * mode 4.
     */
    private EditText searchBox;
    private TextView cancelView;
    private CustomRecyclerView recyclerView;
    private SearchSpecificResultAdapter adapter;
    /**
     * Every result page loaded so far, in order; its size is the page arithmetic in onLoadMore, so
     * it must only ever grow by whole pages between clears.
     */
    private List<Conversation> conversations;
    private LoadingLayout loadingLayout;
    /**
     * 1, 2, 3 or 4; any other value gets no hint and sends mode 0 but matches no result branch, so
     * nothing is shown.
     */
    private int searchMode = 1;
    /**
     * Keyword given at launch; later typing does not change it, and it is what onConversationClick
     * passes on.
     */
    private String keyWord;
    /**
     * Parses the yyyy-MM-dd string returned by the calendar in searchByDate, using the default
     * locale and time zone.
     */
    private SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
    /**
     * Start of the searched day in epoch milliseconds; stays 0 until a day is picked, and is sent
     * with every request in every mode.
     */
    private long startTime = 0;
    /**
     * End of the searched day, 24 hours after startTime once a day is picked, otherwise 0.
     */
    private long endTime = 0;

    /**
     * Starts the screen with a mode, an optional first page of results and the keyword; passing
     * null conversations makes onCreate run the search itself.
     */
    public static void launch(Context context, int searchMode, ArrayList<Conversation> conversations, String keyWord) {
        // When PatchProxy.proxy reports isSupported, the method returns at once without running
        // its own body; methods that return a value return result.result instead. Most methods
        // below open with the same guard.
        if (PatchProxy.proxy(new Object[]{context, new Integer(searchMode), conversations, keyWord}, null, changeQuickRedirect, true, 1934, new Class[]{Context.class, Integer.TYPE, ArrayList.class, String.class}).isSupported) {
            return;
        }
        Intent intent = new Intent(context, SearchSpecificActivity.class);
        // The extra keys here must match the ones read in onCreate; a missing search_mode falls
        // back to 1 there.
        intent.putExtra("search_mode", searchMode);
        intent.putParcelableArrayListExtra("conversations", conversations);
        intent.putExtra("key_word", keyWord);
        // Android requires FLAG_ACTIVITY_NEW_TASK when starting an activity from a context that is
        // not an Activity, such as an application context.
        if (!(context instanceof Activity))
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    /**
     * Required by BackHandlerInterface; left empty, so calls have no effect.
     */
    @Override
    public void setCurrentFragment(BaseFragment fragment) {

    }

    /**
     * Also required by BackHandlerInterface and empty.
     */
    @Override
    public void removeCurrentFragment(BaseFragment fragment, boolean b) {

    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        if (PatchProxy.proxy(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, 1935, new Class[]{Bundle.class}).isSupported) {
            return;
        }
        super.onCreate(savedInstanceState);
        // Paints the status bar white and asks for dark status bar icons, so the icons stay
        // visible on the white background.
        this.getWindow().setStatusBarColor(getResources().getColor(ColorRes.implus_white, null));
        CtripStatusBarUtil.setStatusBarLightMode(this, true);
        // On API level 35 and above the bar colours go through the BarColorUtil helpers; below
        // that, only the navigation bar colour is set directly here.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.VANILLA_ICE_CREAM) {
            BarColorUtil.setNavigationBarColor35(this.getWindow(), getResources().getColor(ColorRes.implus_white, null));
            BarColorUtil.fitBarTextColor(this.getWindow(), true);
            BarColorUtil.setStatusBarColor35(this.getWindow(), getResources().getColor(ColorRes.implus_white, null));
        } else {
            this.getWindow().setNavigationBarColor(getResources().getColor(ColorRes.implus_white, null));
        }
        setContentView(LayoutRes.implus_activity_search_specific);
        // The intent extras are read before any view setup, because searchMode decides the hint,
        // the adapter and the listeners below.
        searchMode = getIntent().getIntExtra("search_mode", 1);
        // Non-null only when the caller already holds a first page; it is then shown without a
        // request.
        conversations = getIntent().getParcelableArrayListExtra("conversations");
        keyWord = getIntent().getStringExtra("key_word");
        cancelView = FindViewUtils.findView(this, IdRes.tv_search_box_cancel);
        cancelView.setOnClickListener(new View.OnClickListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onClick(View v) {
                if (PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 1952, new Class[]{View.class}).isSupported) {
                    return;
                }
                finish();
            }
        });
        loadingLayout = (LoadingLayout) FindViewUtils.findView(this, IdRes.ll_search_loading);
        searchBox = FindViewUtils.findView(this, IdRes.et_search_box);
        // Clearing focus keeps the box unfocused at start; in the other modes
        // setupSearchBoxListeners requests focus again at its end.
        searchBox.clearFocus();
        // Picks the hint for the mode, for example the nickname hint for mode 1.
        if (searchMode == 2) {
            searchBox.setHint(I18nManager.getInstance().getString(this, StringRes.key_implus_search_message));
        } else if (searchMode == 1) {
            searchBox.setHint(I18nManager.getInstance().getString(this, StringRes.key_implus_search_nickname));
        } else if (searchMode == 3) {
            searchBox.setHint(I18nManager.getInstance().getString(this, StringRes.key_implus_search_order_no));
        } else if (searchMode == 4) {
            searchBox.setHint(I18nManager.getInstance().getString(this, StringRes.key_implus_date_search));
        }
        // Must run before the result handling below, which uses adapter and recyclerView.
        initRecyclerView();
        if (searchMode == 4) {
            // In date mode the box acts as a button: every finger lift on it opens the calendar
            // instead of starting a text search.
            searchBox.setOnTouchListener(new View.OnTouchListener() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    PatchProxyResult result = PatchProxy.proxy(new Object[]{v, event}, this, changeQuickRedirect, false, 1953, new Class[]{View.class, MotionEvent.class});
                    if (result.isSupported) {
                        return (Boolean) result.result;
                    }
                    if (v.getId() == IdRes.et_search_box) {
                        if (event.getAction() == MotionEvent.ACTION_UP) {
                            openCalendar();
                        }
                    }
                    // Returning false lets the EditText still handle the touch as usual.
                    return false;
                }
            });
            // Opens the calendar at once, so date mode starts with picking a day.
            openCalendar();
        } else {
            // Text modes get the keyboard, focus and search-action listeners instead.
            setupSearchBoxListeners();
        }
        // The text is placed in the box before any search, because doSearch reads its query from
        // the box rather than from keyWord.
        if (!TextUtils.isEmpty(keyWord)) {
            searchBox.setText(keyWord);
            searchBox.setSelection(keyWord.length());
        }
        if (conversations != null) {
            adapter.updateServiceTypes(conversations, keyWord);
            // A preloaded page of fewer than 10 is taken as the last one; for example, 7 items
            // turn off loading more, while 10 allow it.
            if (conversations.size() < 10) {
                recyclerView.setHasMoreData(false);
            } else {
                recyclerView.setHasMoreData(true);
            }
        } else {
            // A fresh empty list is made here so that later addAll calls have a list to add to.
            conversations = new ArrayList<>();
            // Searches page 1 with the launch keyword that was just placed in the box; in mode 4
            // the box is still empty here, so nothing is sent.
            doSearch();
            // With no keyword no request is sent, so the no-result view is shown right away.
            if (TextUtils.isEmpty(keyWord)) {
                showNoResult(I18nManager.getInstance().getString(this, StringRes.key_implus_no_information));
            }
        }
    }


    /**
     * 初始化搜索控件监听器
     */
    private void setupSearchBoxListeners() {
        // Wires the text modes: focus and keyboard on touch, left alignment once focused or typed
        // into, and a page-1 search on the keyboard's search action.
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1936, new Class[0]).isSupported) {
            return;
        }
        searchBox.setOnTouchListener(new View.OnTouchListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                PatchProxyResult result = PatchProxy.proxy(new Object[]{v, event}, this, changeQuickRedirect, false, 1954, new Class[]{View.class, MotionEvent.class});
                if (result.isSupported) {
                    return (Boolean) result.result;
                }
                if (v.getId() == IdRes.et_search_box) {
                    if (event.getAction() == MotionEvent.ACTION_UP) {
                        // Focusable-in-touch-mode is set on each touch before focus is requested,
                        // so the box can take focus and show the keyboard.
                        searchBox.setFocusableInTouchMode(true);
                        searchBox.requestFocus();
                        InputMethodUtils.showSoftKeyboard(searchBox);
                    }
                }
                // False keeps the EditText's own touch handling, such as cursor placement.
                return false;
            }
        });
        searchBox.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (PatchProxy.proxy(new Object[]{v, new Byte(hasFocus ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 1955, new Class[]{View.class, Boolean.TYPE}).isSupported) {
                    return;
                }
                L.d("search box onFocusChange, hasFocus = " + hasFocus);
                // Gravity only ever moves to left here; losing focus does not set it back.
                if (hasFocus) {
                    searchBox.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
                }
            }
        });
        searchBox.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                PatchProxyResult result = PatchProxy.proxy(new Object[]{v, new Integer(actionId), event}, this, changeQuickRedirect, false, 1956, new Class[]{TextView.class, Integer.TYPE, KeyEvent.class});
                if (result.isSupported) {
                    return (Boolean) result.result;
                }
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    // The old pages must be dropped before page 1 is asked for again; otherwise
                    // the new page is appended after them and the page numbers in onLoadMore
                    // drift.
                    conversations.clear();
                    doSearch();
                    // Returning true consumes the search action; other actions fall through to
                    // default handling.
                    return true;
                }
                return false;
            }
        });
        searchBox.addTextChangedListener(new TextWatcher() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (PatchProxy.proxy(new Object[]{s, new Integer(start), new Integer(before), new Integer(count)}, this, changeQuickRedirect, false, 1957, new Class[]{CharSequence.class, Integer.TYPE, Integer.TYPE, Integer.TYPE}).isSupported) {
                    return;
                }
                // Typing left-aligns the text; clearing the box does not reset the alignment.
                if (s.length() > 0) {
                    searchBox.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        // Focuses the box as soon as the text listeners are in place.
        searchBox.requestFocus();
    }


    /**
     * 搜索
     */
    private void doSearch() {
        // Requests page 1 for the text in the box and shows the matching list of the response,
        // replacing the loading state.
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1940, new Class[0]).isSupported) {
            return;
        }
        final String keyword = searchBox.getText().toString();
        // An empty box sends nothing and leaves the loading layout untouched; callers show their
        // own message for that case.
        if (TextUtils.isEmpty(keyword)) {
            return;
        }
        // The spinner shows before the request and stays until the callback hides it or swaps it
        // for the no-result message.
        showLoadingState();
        // Maps the screen's mode to the service's mode code: 2 to 0, 1 to 1, 3 to 2, and 4 to 4.
        // For example, a nickname search (searchMode 1) sends 1.
        int mode = 0;
        if (this.searchMode == 2) {
            mode = 0;
        } else if (this.searchMode == 1) {
            mode = 1;
        } else if (this.searchMode == 3) {
            mode = 2;
        } else if (this.searchMode == 4) {
            mode = 4;
        }
        // Asks for page 1 with a page size of 10; startTime and endTime only carry a range after a
        // day has been picked, and are otherwise 0.
        IMPlusClient.getService(ConversationApi.class).searchConversations(mode, keyword, 1, 10, startTime, endTime, new ResultCallBack<SearchInfo>() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onResult(StatusCode code, SearchInfo searchInfo, String msg) {
                if (PatchProxy.proxy(new Object[]{code, searchInfo, msg}, this, changeQuickRedirect, false, 1961, new Class[]{StatusCode.class, SearchInfo.class, String.class}).isSupported) {
                    return;
                }
                // The callback's results are applied through ThreadUtils.runOnUiThread, since they
                // change views and the shared conversations list.
                ThreadUtils.runOnUiThread(new Runnable() {
                    public static ChangeQuickRedirect changeQuickRedirect;

                    @Override
                    public void run() {
                        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1963, new Class[0]).isSupported) {
                            return;
                        }
                        // A failed status or a null body shows the no-result message and leaves
                        // the list and the more-data flag as they were.
                        if (code != StatusCode.SUCCESS || searchInfo == null) {
                            showNoResult(I18nManager.getInstance().getString(SearchSpecificActivity.this, StringRes.key_implus_search_no_result));
                        } else {
                            // Each mode reads its own list from SearchInfo: contents for 2, nicks
                            // for 1, orders for 3 and dateCons for 4.
                            if (searchMode == 2) {
                                List<Conversation> contents = searchInfo.getContents();
                                // A null list counts as no result and stops further loading; an
                                // empty but non-null list instead hides the loading view and shows
                                // an empty list.
                                if (contents == null) {
                                    showNoResult(I18nManager.getInstance().getString(SearchSpecificActivity.this, StringRes.key_implus_search_no_result));
                                    recyclerView.setHasMoreData(false);
                                } else {
                                    hideLoadingLayout();
                                    // Appends rather than replaces; callers clear conversations
                                    // first so that page 1 starts the list.
                                    SearchSpecificActivity.this.conversations.addAll(contents);
                                    //是否还有更多
                                    if (contents.size() < 10) {
                                        recyclerView.setHasMoreData(false);
                                    } else {
                                        recyclerView.setHasMoreData(true);
                                    }
                                    // Passes the whole list together with the keyword used for
                                    // this request.
                                    adapter.updateServiceTypes(conversations, keyword);
                                }
                            } else if (searchMode == 1) {
                                List<Conversation> nicks = searchInfo.getNicks();
                                if (nicks == null) {
                                    showNoResult(I18nManager.getInstance().getString(SearchSpecificActivity.this, StringRes.key_implus_search_no_result));
                                    recyclerView.setHasMoreData(false);
                                } else {
                                    hideLoadingLayout();
                                    SearchSpecificActivity.this.conversations.addAll(nicks);
                                    //是否还有更多
                                    if (nicks.size() < 10) {
                                        recyclerView.setHasMoreData(false);
                                    } else {
                                        recyclerView.setHasMoreData(true);
                                    }
                                    adapter.updateServiceTypes(conversations, keyword);
                                }
                            } else if (searchMode == 3) {
                                List<Conversation> orders = searchInfo.getOrders();
                                if (orders == null) {
                                    showNoResult(I18nManager.getInstance().getString(SearchSpecificActivity.this, StringRes.key_implus_search_no_result));
                                    recyclerView.setHasMoreData(false);
                                } else {
                                    hideLoadingLayout();
                                    SearchSpecificActivity.this.conversations.addAll(orders);
                                    //是否还有更多
                                    if (orders.size() < 10) {
                                        recyclerView.setHasMoreData(false);
                                    } else {
                                        recyclerView.setHasMoreData(true);
                                    }
                                    adapter.updateServiceTypes(conversations, keyword);
                                }
                            } else if (searchMode == 4) {
                                List<Conversation> dates = searchInfo.getDateCons();
                                if (dates == null) {
                                    showNoResult(I18nManager.getInstance().getString(SearchSpecificActivity.this, StringRes.key_implus_search_no_result));
                                    recyclerView.setHasMoreData(false);
                                } else {
                                    hideLoadingLayout();
                                    SearchSpecificActivity.this.conversations.addAll(dates);
                                    //是否还有更多
                                    if (dates.size() < 10) {
                                        recyclerView.setHasMoreData(false);
                                    } else {
                                        recyclerView.setHasMoreData(true);
                                    }
                                    adapter.updateServiceTypes(conversations, keyword);
                                }
                            }
                        }
                    }
                });
            }
        });
    }

    /**
     * Opens the calendar with request code 1, which onActivityResult checks. The visible range
     * runs from 3 months back to 1 month ahead, while only days from today back through
     * DateUtils.threeMonthsContainDays() can be picked.
     */
    private void openCalendar() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1937, new Class[0]).isSupported) {
            return;
        }
        Calendar minCalendar = Calendar.getInstance();
        // Both bounds are counted from the current moment, so the shown range moves with the day
        // the screen is opened.
        minCalendar.add(Calendar.MONTH, -3);
        Calendar maxCalendar = Calendar.getInstance();
        maxCalendar.add(Calendar.MONTH, 1);
        Calendar minCheckCalendar = DateUtils.getCurrentCalendar();
        // Picking is limited to today and the days before it, back through the count returned by
        // threeMonthsContainDays; future days in the shown range cannot be picked.
        minCheckCalendar.add(Calendar.DATE, -DateUtils.threeMonthsContainDays());
        // The 4 total months match the shown span from 3 months back to 1 month ahead.
        CalendarModel parcel = new CalendarModel.CalendarSelectExchangeModelBuilder()
                .setTitleBarColor(1)
                .setmMinDate(minCalendar)
                .setmMaxDate(maxCalendar)
                .setnTotalMonth(4)
                .setMaxSelectableDate(DateUtils.getCurrentCalendar())
                .setMinSelectableDate(minCheckCalendar)
                .setCalendarFragment(CalendarViewForSingle.class)
                .setIsOpenViewCalendar(true)
                .setIsFourLines(false)
                .setIsMultiSelect(false)
                .setShowToday(true)
                .create();
        // The request code 1 here and in onActivityResult must stay equal, or the picked day is
        // ignored.
        CalendarManager.goCalendarWithActivity(this, parcel
                , 1);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (PatchProxy.proxy(new Object[]{new Integer(requestCode), new Integer(resultCode), data}, this, changeQuickRedirect, false, 1942, new Class[]{Integer.TYPE, Integer.TYPE, Intent.class}).isSupported) {
            return;
        }
        super.onActivityResult(requestCode, resultCode, data);
        // Only a confirmed pick from the calendar request is handled; a cancelled pick leaves the
        // current results unchanged.
        if (requestCode == 1 && resultCode == Activity.RESULT_OK) {
            List<String> paths = CalendarManager.obtainPathResult(data);
            // Only the first returned string is used; the calendar is opened in single-select
            // mode.
            if (CollectionUtils.isNotEmpty(paths)) {
                // Shows the picked day in the box and puts the cursor at its end, then searches
                // that day.
                searchBox.setText(paths.get(0));
                if(!TextUtils.isEmpty(paths.get(0))) {
                    searchBox.setSelection(paths.get(0).length());
                }
                searchByDate(paths.get(0));
            }
        }
    }

    /**
     * Turns a yyyy-MM-dd day into a range from local midnight to 24 hours later, then runs a fresh
     * page-1 search.
     */
    private void searchByDate(String path) {
        if (PatchProxy.proxy(new Object[]{path}, this, changeQuickRedirect, false, 1943, new Class[]{String.class}).isSupported) {
            return;
        }
        // An empty string leaves the range and the results unchanged.
        if (TextUtils.isEmpty(path))
            return;
        try {
            // A string that does not parse throws ParseException, which is printed, leaving the
            // old range and results in place.
            Date date = dateFormat.parse(path);
            Calendar calendar = Calendar.getInstance();
            calendar.setTime(date);
            // For example, a day whose local midnight is T milliseconds gives startTime T and
            // endTime T plus 86,400,000.
            calendar.add(Calendar.HOUR_OF_DAY, 24);
            Date date1 = calendar.getTime();
            startTime = date.getTime();
            endTime = date1.getTime();
            // Old results are dropped before the new day's page 1 comes in.
            conversations.clear();
            doSearch();
        } catch (ParseException e) {
            e.printStackTrace();
        }
    }

    /**
     * 加载框
     */

    public void showLoadingState() {
        // Makes the layout visible if needed and switches it from any error to the spinner; does
        // nothing if the layout was not found.
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1944, new Class[0]).isSupported) {
            return;
        }
        if (loadingLayout == null) {
            return;
        }
        if (loadingLayout.getVisibility() != View.VISIBLE){
            loadingLayout.setVisibility(View.VISIBLE);
        }
        loadingLayout.hideError();
        loadingLayout.showLoading();
    }

    /**
     * Shows the message with error code 2 through showErrorState; the spinner is hidden in the
     * same step.
     */
    public void showNoResult(String message) {
        if (PatchProxy.proxy(new Object[]{message}, this, changeQuickRedirect, false, 1945, new Class[]{String.class}).isSupported) {
            return;
        }
        showErrorState(2, message);
    }


    /**
     * Makes the layout visible and replaces the spinner with the error view for the given code and
     * message.
     */
    public void showErrorState(int errorCode, String message) {
        if (PatchProxy.proxy(new Object[]{new Integer(errorCode), message}, this, changeQuickRedirect, false, 1946, new Class[]{Integer.TYPE, String.class}).isSupported) {
            return;
        }
        if (loadingLayout == null) {
            return;
        }
        // The second null check can't fail after the early return above.
        if (loadingLayout != null && loadingLayout.getVisibility() != View.VISIBLE) {
            loadingLayout.setVisibility(View.VISIBLE);
        }
        loadingLayout.hideLoading();
        loadingLayout.showError(errorCode, message);
    }

    /**
     * Hides both the spinner and the error, then the whole layout, so the results underneath can
     * be seen; it does nothing if the layout is already hidden.
     */
    public void hideLoadingLayout() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1947, new Class[0]).isSupported) {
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
     * Builds the adapter with the mode, so rows can be drawn for the kind of search, and turns on
     * paging by scroll while turning off pull-to-refresh.
     */
    private void initRecyclerView() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1938, new Class[0]).isSupported) {
            return;
        }
        recyclerView = FindViewUtils.findView(this, IdRes.crv_search_result);
        // The application context is passed in, so the adapter does not hold this activity as its
        // context.
        adapter = new SearchSpecificResultAdapter(LayoutRes.implus_recycle_item_search_result, this.getApplicationContext(), searchMode);
        // The activity is registered as the refresh and item listener on the adapter, and again on
        // the recycler view below.
        adapter.setOnRecyclerViewRefreshListener(this);
        adapter.setListener(this);
        recyclerView.setAdapter(adapter);
        // Pull-to-refresh is off, which is why onPullRefresh can stay empty.
        recyclerView.setPullRefreshEnable(false);
        recyclerView.setLoadingMoreEnabled(true);
        recyclerView.setOnRecyclerViewRefreshListener(this);
    }

    /**
     * Empty because pull-to-refresh is turned off in initRecyclerView.
     */
    @Override
    public void onPullRefresh() {

    }

    /**
     * Asks for the page after those already loaded, appends it and updates the more-data flag; no
     * spinner is shown, and a failed request changes nothing.
     */
    @Override
    public void onLoadMore() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1939, new Class[0]).isSupported) {
            return;
        }
        // The keyword is read from the box at the time of each call, not taken from the last
        // search.
        final String keyword = searchBox.getText().toString();
        // Same mode mapping as in doSearch; the two must stay in step, or later pages come from a
        // different search than page 1.
        int mode = 0;
        if (this.searchMode == 2) {
            mode = 0;
        } else if (this.searchMode == 1) {
            mode = 1;
        } else if (this.searchMode == 3) {
            mode = 2;
        } else if (this.searchMode == 4) {
            mode = 4;
        }
        // With 10 results per page, a list of 20 gives page 3; a short page has already turned off
        // loading more, so size is a multiple of 10 here.
        int nextPage = conversations.size() / 10 + 1;
        // Uses the same range fields as doSearch, so date mode keeps paging within the picked day.
        IMPlusClient.getService(ConversationApi.class).searchConversations(mode, keyword, nextPage, 10, startTime, endTime, new ResultCallBack<SearchInfo>() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onResult(StatusCode code, SearchInfo searchInfo, String msg) {
                if (PatchProxy.proxy(new Object[]{code, searchInfo, msg}, this, changeQuickRedirect, false, 1958, new Class[]{StatusCode.class, SearchInfo.class, String.class}).isSupported) {
                    return;
                }
                ThreadUtils.runOnUiThread(new Runnable() {
                    public static ChangeQuickRedirect changeQuickRedirect;

                    @Override
                    public void run() {
                        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1960, new Class[0]).isSupported) {
                            return;
                        }
                        // A failure or a null body is ignored, leaving the list and the more-data
                        // flag unchanged.
                        if (code != StatusCode.SUCCESS || searchInfo == null) {

                        } else {
                            // Each mode appends a further page from its own list in SearchInfo.
                            if (searchMode == 2) {
                                List<Conversation> contents = searchInfo.getContents();
                                // A null page stops further loading, but unlike doSearch no
                                // no-result message is shown.
                                if (contents == null) {
                                    recyclerView.setHasMoreData(false);
                                } else {
                                    // Appending grows conversations, so the next onLoadMore
                                    // computes the following page number.
                                    conversations.addAll(contents);
                                    //是否还有更多
                                    if (contents.size() < 10) {
                                        recyclerView.setHasMoreData(false);
                                    } else {
                                        recyclerView.setHasMoreData(true);
                                    }
                                    adapter.updateServiceTypes(conversations, keyword);
                                }
                            } else if (searchMode == 1) {
                                List<Conversation> nicks = searchInfo.getNicks();
                                if (nicks == null) {
                                    recyclerView.setHasMoreData(false);
                                } else {
                                    conversations.addAll(nicks);
                                    if (nicks.size() < 10) {
                                        recyclerView.setHasMoreData(false);
                                    } else {
                                        recyclerView.setHasMoreData(true);
                                    }
                                    adapter.updateServiceTypes(conversations, keyword);
                                }
                            } else if (searchMode == 3) {
                                List<Conversation> orders = searchInfo.getOrders();
                                if (orders == null) {
                                    recyclerView.setHasMoreData(false);
                                } else {
                                    conversations.addAll(orders);
                                    if (orders.size() < 10) {
                                        recyclerView.setHasMoreData(false);
                                    } else {
                                        recyclerView.setHasMoreData(true);
                                    }
                                    adapter.updateServiceTypes(conversations, keyword);
                                }
                            } else if (searchMode == 4) {
                                List<Conversation> dates = searchInfo.getDateCons();
                                if (dates == null) {
                                    recyclerView.setHasMoreData(false);
                                } else {
                                    conversations.addAll(dates);
                                    if (dates.size() < 10) {
                                        recyclerView.setHasMoreData(false);
                                    } else {
                                        recyclerView.setHasMoreData(true);
                                    }
                                    adapter.updateServiceTypes(conversations, keyword);
                                }
                            }
                        }
                    }
                });
            }
        });
    }

    /**
     * Forwards a row tap to onConversationClick, casting the row object to Conversation.
     */
    @Override
    public void onItemClick(View view, int position, Object object) {
        if (PatchProxy.proxy(new Object[]{view, new Integer(position), object}, this, changeQuickRedirect, false, 1949, new Class[]{View.class, Integer.TYPE, Object.class}).isSupported) {
            return;
        }
        // The cast assumes the adapter only hands back Conversation objects.
        onConversationClick(view, position, (Conversation) object);
    }

    /**
     * Forwards a long press to onConversationLongClick, which is empty.
     */
    @Override
    public void onItemLongClick(View view, int position, Object object) {
        if (PatchProxy.proxy(new Object[]{view, new Integer(position), object}, this, changeQuickRedirect, false, 1948, new Class[]{View.class, Integer.TYPE, Object.class}).isSupported) {
            return;
        }
        onConversationLongClick(view, position, (Conversation) object);
    }

    /**
     * Opens the detail screen for the tapped conversation with the current mode; a null
     * conversation is ignored.
     */
    public void onConversationClick(View view, int position, Conversation conversation) {
        if (PatchProxy.proxy(new Object[]{view, new Integer(position), conversation}, this, changeQuickRedirect, false, 1941, new Class[]{View.class, Integer.TYPE, Conversation.class}).isSupported) {
            return;
        }
        if (conversation == null) {
            return;
        }
        // Passes keyWord, the keyword given at launch, not the text now in the search box.
        SearchDetailActivity.launch(this, conversation, searchMode, keyWord);
    }

    /**
     * Empty, so long presses on results have no effect.
     */
    public void onConversationLongClick(View view, int position, Conversation conversation) {

    }
}
