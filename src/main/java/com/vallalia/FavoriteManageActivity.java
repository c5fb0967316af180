/*
 * Shows saved favorites in one list and opens a tapped entry, either by dispatching a
 * custom-scheme URL or by opening it in a web view with its post data. A long press offers Delete
 * for one record, and the title-bar Clear button wipes every favorite after confirmation; both
 * update the database and then the adapter. Each onResume posts a fresh load from the database,
 * and resetClearButton enables Clear only while the list has rows. An overlay message view serves
 * as the list's empty view.
 */
package com.vallalia;

import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.ContextMenu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.preference.driver.R;
import com.vallalia.db.FavoriteDBDao;
import com.vallalia.utils.BaseActivity;
import com.vallalia.utils.QLog;
import com.vallalia.utils.SmartUtils;
import com.vallalia.utils.dlg.AlertDialog;
import com.vallalia.utils.inject.From;
import com.vallalia.view.QDescView;
import com.vallalia.view.TitleBarItem;

import java.util.ArrayList;

/**
 * 收藏管理
 */
public class FavoriteManageActivity extends BaseActivity {
    private final String LOG_TAG = "Browser/FavoriteManageActivity";
    @From(R.id.favorite_list)
    private ListView favoriteList;
    private FavoriteListAdapter favoriteListAdapter;

    private TitleBarItem tbItem;

    /**
     * Replaced with a new DAO on every refresh, so it is null until the first posted load runs.
     */
    private FavoriteDBDao favoriteDB;

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.favorite_manage);

        tbItem = new TitleBarItem(this);
        tbItem.setTextTypeItem(R.string.clear, getResources().getColorStateList(R.color.titlebar_title_color_selector));
        tbItem.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(final View v) {
                final AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
                builder.setTitle(R.string.delete).setMessage(R.string.sure_del_all_favor);
                builder.setNegativeButton(R.string.cancel, null);
                builder.setPositiveButton(R.string.sure, new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(final DialogInterface dialog, final int which) {
                        dialog.dismiss();
                        // The database is cleared first, then the adapter is emptied so the list
                        // and its empty view update without a reload.
                        favoriteDB.deleteAll();
                        // clear listview
                        favoriteListAdapter.clear();
                        favoriteListAdapter.notifyDataSetChanged();
                        resetClearButton();
                    }
                });
                builder.show();
            }
        });
        setTitleBar(getResources().getString(R.string.local_life_favors), true, new TitleBarItem[]{tbItem});

        // 点击收藏项，打开url
        favoriteList.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(final AdapterView<?> parent, final View view, final int position, final long id) {
                if(parent.getItemAtPosition(position) instanceof FavoriteItem) {
                    final FavoriteItem selected = (FavoriteItem)parent.getAdapter().getItem(position);
                    // A missing url shows an error toast. Single quotes in the url become double
                    // quotes on both paths. The custom scheme prefix checked below goes to
                    // SmartUtils.dispatch; anything else opens in a web view with the post data
                    // and a flag that is true only when that data is non-empty.
                    if(selected.url == null) {
                        showToast("\u51fa\u9519\u5566\uff0c\u627e\u4e0d\u5230\u94fe\u63a5\uff01");
                    } else {
                        if(selected.url.startsWith("qunaraphone://")){
                            SmartUtils.dispatch(FavoriteManageActivity.this, selected.url.replaceAll("'", "\""));
                        } else {
                            qOpenWebView(selected.url.replaceAll("'", "\""), selected.postData, 1, TextUtils.isEmpty(selected.postData) ? false : true);
                        }
                    }
                } else {
                    view.performClick();
                }
            }
        });
        // 列表项上长按
        favoriteList.setOnCreateContextMenuListener(new View.OnCreateContextMenuListener() {

            @Override
            public void onCreateContextMenu(final ContextMenu menu, final View v, final ContextMenu.ContextMenuInfo menuInfo) {
                final AdapterView.AdapterContextMenuInfo adapterMenuInfo = (AdapterView.AdapterContextMenuInfo)menuInfo;
                final FavoriteItem selected = favoriteListAdapter.getItem(adapterMenuInfo.position);
                // Entries without a title get no menu; otherwise Delete is the only entry, handled
                // in onContextItemSelected.
                if(selected != null && selected.title != null) {
                    menu.setHeaderTitle(selected.title);
                    menu.add(R.string.delete);
                }
            }
        });
        favoriteList.setEmptyView(initEmptyView(R.string.no_collect_tip));
    }

    /**
     * Reloads on each resume, so changes made while another screen was on top show here.
     */
    @Override
    protected void onResume() {
        super.onResume();
        QLog.d(LOG_TAG, "onResume()", new Object[0]);

        refreshFavoriteList();
    }

    /**
     * Posted to the main-thread queue. The first run creates and attaches the adapter; later runs
     * replace its contents in place.
     */
    private void refreshFavoriteList() {
        // 投递到消息队列中刷新ListView
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                QLog.d(LOG_TAG, "refresh favorite list", new Object[0]);
                // A new DAO is made on every run rather than reused.
                favoriteDB = new FavoriteDBDao(FavoriteManageActivity.this);

                final ArrayList<FavoriteItem> list = favoriteDB.getAll();
                if(favoriteList.getAdapter() == null) {
                    favoriteListAdapter = new FavoriteListAdapter(FavoriteManageActivity.this, list);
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

    /**
     * Deletes the long-pressed record from the database, then from the adapter, and logs its title
     * and url; which menu entry was picked is not checked. A position with no item only logs.
     */
    @Override
    public boolean onContextItemSelected(final MenuItem item) {
        final AdapterView.AdapterContextMenuInfo menuInfo = (AdapterView.AdapterContextMenuInfo)item.getMenuInfo();
        final int position = menuInfo.position;
        final FavoriteItem selected = favoriteListAdapter.getItem(position);
        if(selected != null) {
            QLog.d(LOG_TAG, "delete item:" + selected.title + "," + selected.url, new Object[0]);
            favoriteDB.delete(selected);
            favoriteListAdapter.remove(selected);
            favoriteListAdapter.notifyDataSetChanged();

            resetClearButton();
        } else {
            QLog.d(LOG_TAG, "delete item is null", new Object[0]);
        }
        return super.onContextItemSelected(item);
    }

    /**
     * Full-screen message view added over the content and used as the list's empty view.
     */
    private QDescView initEmptyView(final int resourceId) {
        final QDescView qdview = new QDescView(this);
        qdview.setData(getResources().getString(resourceId));
        addContentView(qdview, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
        return qdview;
    }

    /**
     * Clear is disabled while the list has no rows, which includes before the first load sets an
     * adapter, and enabled otherwise.
     */
    private void resetClearButton() {
        if(favoriteList.getCount() == 0) {
            tbItem.setEnabled(false);
        } else {
            tbItem.setEnabled(true);
        }
    }
}
