/*
 * Hosts two tabs: saved favorites in a flat list, and browsing history in an expandable list split
 * into five time groups. Each tab loads from its own database DAO the first time it is shown.
 * Tapping an entry returns its URL and post data to the caller as the activity result and then
 * finishes. The title-bar Clear button deletes every record of the visible tab after a
 * confirmation dialog, and resetClearButton keeps it enabled only while that tab has records.
 * onPause saves the selected tab and the expanded history groups to preferences, and the history
 * load restores them.
 */
package com.vallalia;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.ContextMenu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ExpandableListView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.preference.driver.R;
import com.vallalia.db.FavoriteDBDao;
import com.vallalia.db.HistoryDBDao;
import com.vallalia.utils.BaseActivity;
import com.vallalia.utils.DataUtils;
import com.vallalia.utils.JsonParseable;
import com.vallalia.utils.QLog;
import com.vallalia.utils.dlg.AlertDialog;
import com.vallalia.utils.inject.From;
import com.vallalia.view.QDescView;
import com.vallalia.view.TabCornerHost;
import com.vallalia.view.TitleBarItem;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 收藏与浏览记录
 */
public class FavoriteHistoryManageActivity extends BaseActivity implements TabCornerHost.QOnSelectedItemListener {
    private final String LOG_TAG = "Browser/FavoriteHistoryManageActivity";
    /**
     * Preference keys: the selected tab index, and a JSON-persisted GroupIds listing which history
     * groups were expanded.
     */
    private static final String TAB_INDEX = "current_index";
    private static final String EXPANDED_GROUPS = "expanded_groups";

    @From(R.id.tbv_favorite)
    private TabCornerHost tbv_favorite;
    @From(R.id.favorite_list)
    private ListView favoriteList;
    /**
     * Null until the first favorites load runs; onItemSelected uses that null to decide between
     * loading and a plain refresh.
     */
    private FavoriteListAdapter favoriteListAdapter;
    @From(R.id.history_list)
    private ExpandableListView historyList;
    /**
     * Likewise null until refreshHistoryList first runs, and storeListState only saves expanded
     * groups once it exists.
     */
    private HistoryListAdapter historyListAdapter;

    /**
     * Title-bar Clear button shared by both tabs; its action and enabled state follow the current
     * tab index.
     */
    private TitleBarItem tbItem;

    /**
     * Both DAOs are created lazily inside the posted refresh runnables, so each exists only after
     * its tab has loaded once.
     */
    private FavoriteDBDao favoriteDB;
    private HistoryDBDao historyDB;

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.favorite_history_manage);

        tbItem = new TitleBarItem(this);
        tbItem.setTextTypeItem(R.string.clear, getResources().getColorStateList(R.color.titlebar_title_color_selector));
        tbItem.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(final View v) {
                // Index 0 is the favorites tab and 1 the history tab, matching the order addItem
                // registers them below.
                if(tbv_favorite.getCurrentIndex() == 0) {
                    final AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
                    builder.setTitle(R.string.delete).setMessage(R.string.sure_del_all_favor);
                    builder.setNegativeButton(R.string.cancel, null);
                    builder.setPositiveButton(R.string.sure, new DialogInterface.OnClickListener() {

                        @Override
                        public void onClick(final DialogInterface dialog, final int which) {
                            dialog.dismiss();
                            // Records are removed from the database first, then the in-memory
                            // adapter list is emptied so the view matches without a reload.
                            favoriteDB.deleteAll();
                            favoriteListAdapter.clear();
                            favoriteListAdapter.notifyDataSetChanged();

                            resetClearButton();
                        }
                    });
                    builder.show();
                } else if(tbv_favorite.getCurrentIndex() == 1) {
                    final AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
                    builder.setTitle(R.string.delete).setMessage(R.string.sure_del_all_history);
                    builder.setNegativeButton(R.string.cancel, null);
                    builder.setPositiveButton(R.string.sure, new DialogInterface.OnClickListener() {

                        @Override
                        public void onClick(final DialogInterface dialog, final int which) {
                            dialog.dismiss();
                            historyDB.deleteAll();
                            historyListAdapter.clear();
                            historyListAdapter.notifyDataSetChanged();
                            // Five matches the number of groups refreshHistoryList builds.
                            // Collapsing them leaves no group open over the emptied data, so the
                            // next storeListState records none expanded.
                            for(int i = 0; i < 5; i++) {
                                historyList.collapseGroup(i);
                            }

                            resetClearButton();
                        }
                    });
                    builder.show();
                }
            }
        });

        setTitleBar(getString(R.string.manage_favorite), true, new TitleBarItem[]{tbItem});

        // Each tab item pairs a title and tag with the id of the view it shows inside
        // favorite_tabBody; selecting a tab calls onItemSelected with that id.
        tbv_favorite.setBodyLayoutId(R.id.favorite_tabBody);
        tbv_favorite.setSelectedListener(this);
        tbv_favorite.addItem(new TabCornerHost.TabItem(getString(R.string.favorite), "favorites", R.id.favorite_list));
        tbv_favorite.addItem(new TabCornerHost.TabItem(getString(R.string.histroy), "history", R.id.history_list));

        // 点击收藏项，打开url
        favoriteList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(final AdapterView<?> parent, final View view, final int position, final long id) {
                // A row whose item is not a FavoriteItem just gets the view's own click. A
                // FavoriteItem sends its url and postData back as the "url" and "query" extras,
                // then the activity closes.
                if(parent.getItemAtPosition(position) instanceof FavoriteItem) {
                    final FavoriteItem selected = (FavoriteItem)parent.getAdapter().getItem(position);
                    if(selected != null) {
                        final Intent intent = new Intent(getContext(), WebActivity.class);
                        intent.putExtra("url", selected.url);
                        intent.putExtra("query", selected.postData);
                        setResult(RESULT_OK, intent);
                        finish();
                    }
                } else {
                    view.performClick();
                }
            }
        });
        // 收藏记录列表项上长按
        favoriteList.setOnCreateContextMenuListener(new View.OnCreateContextMenuListener() {
            @Override
            public void onCreateContextMenu(final ContextMenu menu, final View v, final ContextMenu.ContextMenuInfo menuInfo) {
                final AdapterView.AdapterContextMenuInfo adapterMenuInfo = (AdapterView.AdapterContextMenuInfo)menuInfo;
                final FavoriteItem selected = favoriteListAdapter.getItem(adapterMenuInfo.position);
                // Entries without a title get no menu, so a long press does nothing on them;
                // otherwise the single Delete entry is handled in onContextItemSelected.
                if(selected != null && selected.title != null) {
                    menu.setHeaderTitle(selected.title);
                    menu.add(R.string.delete);
                }
            }
        });

        // 浏览历史项
        historyList.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {

            @Override
            public boolean onChildClick(final ExpandableListView parent, final View v, final int groupPosition, final int childPosition, final long id) {
                // Builds the same result extras as a favorite tap; false is returned, so the click
                // is not reported as consumed.
                final HistoryItem selected = historyListAdapter.getChild(groupPosition, childPosition);
                if(selected != null) {
                    final Intent intent = new Intent(getContext(), WebActivity.class);
                    intent.putExtra("url", selected.url);
                    intent.putExtra("query", selected.postData);
                    setResult(RESULT_OK, intent);
                    finish();
                }
                return false;
            }
        });
        // The empty view is a full-screen QDescView laid over the content, so it has to be hidden
        // by hand while the history tab shows (see onItemSelected).
        favoriteList.setEmptyView(initEmptyView(R.string.no_collect_tip));
    }

    /**
     * Called by the tab host with the view id of the chosen tab. The first visit to a tab loads
     * its data; later visits only re-notify the existing adapter, which also lets the favorites
     * list re-check its empty view, and then recompute the Clear button.
     */
    @Override
    public void onItemSelected(final View view, final int id) {
        if(id == R.id.favorite_list) {
            if(favoriteListAdapter == null) {
                // adapter未创建，先加载列表
                refreshFavoriteList();
            } else {
                favoriteListAdapter.notifyDataSetChanged();
                resetClearButton();
            }
        } else if(id == R.id.history_list) {
            // 切到浏览记录时隐藏收藏记录的空页面
            favoriteList.getEmptyView().setVisibility(View.GONE);
            if(historyListAdapter == null) {
                refreshHistoryList();
            } else {
                historyListAdapter.notifyDataSetChanged();
                resetClearButton();
            }
        }
    }

    /**
     * Handles the Delete entry from the favorites context menu. The chosen entry is not inspected,
     * since Delete is the only one the listener adds. The record at the long-pressed position is
     * removed from the database, then from the adapter, and the Clear button is re-evaluated.
     */
    @Override
    public boolean onContextItemSelected(final MenuItem item) {
        final AdapterView.AdapterContextMenuInfo menuInfo = (AdapterView.AdapterContextMenuInfo)item.getMenuInfo();
        final int position = menuInfo.position;
        final FavoriteItem selected = favoriteListAdapter.getItem(position);
        if(selected != null) {
            favoriteDB.delete(selected);
            favoriteListAdapter.remove(selected);
            favoriteListAdapter.notifyDataSetChanged();

            resetClearButton();
        }
        return super.onContextItemSelected(item);
    }

    /**
     * Builds a QDescView holding the given message and adds it over the whole content area,
     * MATCH_PARENT both ways; the caller registers it as a list's empty view.
     */
    private QDescView initEmptyView(final int resourceId) {
        final QDescView qdview = new QDescView(this);
        qdview.setData(getString(resourceId));
        addContentView(qdview, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
        return qdview;
    }

    /**
     * Restores the tab saved in onPause, or favorites when none was saved, and reloads only that
     * tab's list so records changed elsewhere show on return.
     */
    @Override
    protected void onResume() {
        super.onResume();

        final int index = DataUtils.getPreferences(TAB_INDEX, 0);
        tbv_favorite.setCurrentIndex(index);

        if(tbv_favorite.getCurrentIndex() == 0) {
            refreshFavoriteList();
        }
        if(tbv_favorite.getCurrentIndex() == 1) {
            refreshHistoryList();
        }
    }

    /**
     * Disables Clear when the current tab has nothing to delete; when history is current,
     * historyListAdapter must already exist. On history it stops at the first non-empty group:
     * sizes 0,3,0,0,0 break at group 1 and enable the button, while all zeros leave show true and
     * disable it. Favorites with rows, and any other index, fall to the last branch and enable it.
     */
    private void resetClearButton() {
        if(tbv_favorite.getCurrentIndex() == 0 && favoriteList.getCount() == 0) {
            tbItem.setEnabled(false);
        } else if(tbv_favorite.getCurrentIndex() == 1) {
            final int groupCount = historyListAdapter.getGroupCount();
            boolean show = true;
            for(int groupPosition = 0; groupPosition < groupCount; groupPosition++) {
                final HistoryGroup historyGroup = historyListAdapter.getGroup(groupPosition);
                if(historyGroup.historyList.size() > 0) {
                    show = false;
                    break;
                }
            }
            tbItem.setEnabled(!show);
        } else {
            tbItem.setEnabled(true);
        }
    }

    /**
     * Reads all favorites on a later pass of the main-thread message queue. The first run creates
     * the adapter from the list; later runs swap its contents in place so the ListView keeps the
     * same adapter.
     */
    private void refreshFavoriteList() {
        // 投递到消息队列中刷新ListView
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                QLog.d(LOG_TAG, "refresh favorite list", new Object[0]);
                if(favoriteDB == null) {
                    favoriteDB = new FavoriteDBDao(getContext());
                }

                final ArrayList<FavoriteItem> list = favoriteDB.getAll();
                if(favoriteList.getAdapter() == null) {
                    favoriteListAdapter = new FavoriteListAdapter(getContext(), list);
                    favoriteList.setAdapter(favoriteListAdapter);
                } else {
                    favoriteListAdapter.clear();
                    favoriteListAdapter.addAll(list);
                    favoriteListAdapter.notifyDataSetChanged();
                }

                resetClearButton();
            }
        }, 1);
    }

    /** 更新浏览历史 */
    private void refreshHistoryList() {
        // 投递到消息队列中刷新ListView
        new Handler().postDelayed(new Runnable() {

            @Override
            public void run() {
                QLog.d(LOG_TAG, "refresh history list", new Object[0]);
                if(historyDB == null) {
                    historyDB = new HistoryDBDao(FavoriteHistoryManageActivity.this);
                }

                // The five groups are built in a fixed order: today, yesterday, recent week,
                // recent month, before. The 0-to-4 loops in the clear action and in the state save
                // and restore use these same positions.
                final HashMap<String, ArrayList<HistoryItem>> map = historyDB.getAllByGroup();
                final ArrayList<HistoryGroup> list = new ArrayList<HistoryGroup>();
                list.add(new HistoryGroup(getString(R.string.today), map.get(getString(R.string.key_today))));
                list.add(new HistoryGroup(getString(R.string.yesterday), map.get(getString(R.string.key_yesterday))));
                list.add(new HistoryGroup(getString(R.string.recent_week), map.get(getString(R.string.key_recent_week))));
                list.add(new HistoryGroup(getString(R.string.recent_month), map.get(getString(R.string.key_recent_month))));
                list.add(new HistoryGroup(getString(R.string.before), map.get(getString(R.string.key_before))));

                // setGroups runs before setAdapter on first load, so the list binds with the
                // groups already present.
                if(historyList.getAdapter() == null) {
                    historyListAdapter = new HistoryListAdapter(FavoriteHistoryManageActivity.this);
                    historyListAdapter.setGroups(list);
                    historyList.setAdapter(historyListAdapter);
                } else {
                    historyListAdapter.setGroups(list);
                    historyListAdapter.notifyDataSetChanged();
                }

                resetClearButton();
                // Expansion is restored only after the groups are in place, so the saved positions
                // refer to them.
                restoreListState();
            }
        }, 1);
    }

    @Override
    protected void onPause() {
        storeListState();
        super.onPause();
    }

    /**
     * Always saves the tab index, but saves expanded groups only once the history adapter exists.
     * With groups 0 and 2 open, the stored GroupIds holds [0, 2].
     */
    private void storeListState() {
        DataUtils.putPreferences(TAB_INDEX, tbv_favorite.getCurrentIndex());

        if(historyList != null && historyListAdapter != null) {
            GroupIds groupIds = new GroupIds();
            for(int i = 0; i < 5; i++) {
                if(historyList.isGroupExpanded(i)) {
                    groupIds.expandedGroupIds.add(i);
                }
            }
            DataUtils.putPreferences(EXPANDED_GROUPS, groupIds);
        }
    }

    /**
     * Runs only when myBundle is non-null and a non-empty list was saved. Each of the five groups
     * is then expanded if listed and collapsed otherwise, so [0, 2] opens today and recent week
     * and closes the rest; an empty saved list changes nothing.
     */
    private void restoreListState() {
        if(myBundle != null) {
            GroupIds groupIds = DataUtils.getPreferences(EXPANDED_GROUPS, GroupIds.class, null);
            if(groupIds != null && groupIds != null && groupIds.expandedGroupIds.size() > 0) {
                for(int i = 0; i < 5; i++) {
                    if(groupIds.expandedGroupIds.contains(i)) {
                        historyList.expandGroup(i);
                    } else {
                        historyList.collapseGroup(i);
                    }
                }
            }
        }
    }

    /**
     * Serializable holder for the expanded group positions written under EXPANDED_GROUPS.
     */
    public static class GroupIds implements JsonParseable {
        private static final long serialVersionUID = 1L;
        public ArrayList<Integer> expandedGroupIds = new ArrayList<Integer>();
    }
}
