/*
 * Drives the dialog's product area. start shows a loading view and asks the data source for both
 * lists; its callback stores them in shared fields and calls showResult, which picks two tabs, one
 * tab or none by which lists are non-null, then calls getDataByTab. getDataByTab records the
 * current tab, which onDeleteClick later reads to choose between deleting a favourite and deleting
 * a history entry. cancel stops the data source's requests.
 */
package ctrip.base.ui.sidetoolbox;

import com.preference.driver.R;

import java.util.ArrayList;
import java.util.List;

import ctrip.base.ui.sidetoolbox.data.CTSideToolBoxCallback;
import ctrip.base.ui.sidetoolbox.data.CTSideToolBoxDataSource;
import ctrip.base.ui.sidetoolbox.data.CTSideToolBoxDeleteFavoritesManager;
import ctrip.base.ui.sidetoolbox.data.CTSideToolBoxDeleteHistoryManager;
import ctrip.base.ui.sidetoolbox.data.CTSideToolBoxProductModel;
import ctrip.base.ui.sidetoolbox.widget.CTSideToolBoxTabLayout;

/**
 * Fills the product area of the side toolbox: loads browse history and favourites, shows one tab
 * per list that has items (both: two tabs, starting at the remembered one), switches lists on tab
 * change and deletes items of the current list.
 */
public class CTSideToolBoxDialogController {
    private final CTSideToolBoxDialog mDialog;
    private final CTSideToolBoxDataSource mDataSource = new CTSideToolBoxDataSource();
    /**
     * Null means that list is absent; showResult and getDataByTab test for null, not for
     * emptiness, when deciding whether a list gets a tab.
     */
    private List<CTSideToolBoxProductModel> mHistoryList;
    private List<CTSideToolBoxProductModel> mCollectList;
    /**
     * Null until getDataByTab first runs; any value other than TAB_FAVORITE, null included, sends
     * deletes to the history service.
     */
    private String mCurrentTab;

    public CTSideToolBoxDialogController(CTSideToolBoxDialog dialog) {
        mDialog = dialog;
    }

    public void start(final String defaultTab) {
        mDialog.showProductsLoadingView();
        mDataSource.getHistoryAndCollectData(new CTSideToolBoxDataSource.Callback() {
            @Override
            public void onResult(List<CTSideToolBoxProductModel> historyProductList, List<CTSideToolBoxProductModel> collectProductList) {
                mHistoryList = historyProductList;
                mCollectList = collectProductList;
                // Both fields are set before showResult runs, because it reads them rather than
                // the callback's arguments.
                showResult(defaultTab);
            }
        });
    }

    private void showResult(String defaultTab) {
        String historyTitle = mDialog.getContext().getString(R.string.side_tool_box_tab_history);
        String favoriteTitle = mDialog.getContext().getString(R.string.side_tool_box_tab_favorite);
        if (mHistoryList != null && mCollectList != null) {
            List<CTSideToolBoxTabLayout.Model> tabs = new ArrayList<>();
            tabs.add(new CTSideToolBoxTabLayout.Model(historyTitle, CTSideToolBoxConstants.TAB_HISTORY));
            tabs.add(new CTSideToolBoxTabLayout.Model(favoriteTitle, CTSideToolBoxConstants.TAB_FAVORITE));
            // Any defaultTab other than TAB_FAVORITE, including null, opens the history tab:
            // "favorite" gives index 1, anything else gives 0.
            int index = CTSideToolBoxConstants.TAB_FAVORITE.equals(defaultTab) ? 1 : 0;
            mDialog.showTabs(tabs, index);
            // The key is read back from the tab model at the chosen index, so the shown list
            // matches the selected tab.
            getDataByTab(tabs.get(index).key);
        } else if (mHistoryList != null) {
            mDialog.showTab(new CTSideToolBoxTabLayout.Model(historyTitle, CTSideToolBoxConstants.TAB_HISTORY));
            getDataByTab(CTSideToolBoxConstants.TAB_HISTORY);
        } else if (mCollectList != null) {
            mDialog.showTab(new CTSideToolBoxTabLayout.Model(favoriteTitle, CTSideToolBoxConstants.TAB_FAVORITE));
            getDataByTab(CTSideToolBoxConstants.TAB_FAVORITE);
        } else {
            // Neither list arrived, so the whole product area is hidden instead of showing empty
            // tabs.
            mDialog.hideProductsView();
        }
    }

    public void getDataByTab(String key) {
        mCurrentTab = key;
        List<CTSideToolBoxProductModel> list = CTSideToolBoxConstants.TAB_FAVORITE.equals(key) ? mCollectList : mHistoryList;
        // A null list is replaced by a fresh empty list, so showList never receives null.
        mDialog.showList(list == null ? new ArrayList<CTSideToolBoxProductModel>() : list);
    }

    /**
     * position is captured for the callbacks: on success the dialog removes the row at that index,
     * on failure the list is left as it is and the dialog reports the failure.
     */
    public void onDeleteClick(CTSideToolBoxProductModel model, final int position) {
        if (CTSideToolBoxConstants.TAB_FAVORITE.equals(mCurrentTab)) {
            mDataSource.deleteCollect(model, new CTSideToolBoxCallback<CTSideToolBoxDeleteFavoritesManager.Response>() {
                @Override
                public void onSuccess(CTSideToolBoxDeleteFavoritesManager.Response response) {
                    mDialog.removeItemFromList(position);
                }

                @Override
                public void onFail() {
                    mDialog.deleteFailed();
                }
            });
        } else {
            mDataSource.deleteHistory(model, new CTSideToolBoxCallback<CTSideToolBoxDeleteHistoryManager.Response>() {
                @Override
                public void onSuccess(CTSideToolBoxDeleteHistoryManager.Response response) {
                    mDialog.removeItemFromList(position);
                }

                @Override
                public void onFail() {
                    mDialog.deleteFailed();
                }
            });
        }
    }

    /**
     * Stops every request started through mDataSource; the callbacks above reach the dialog
     * through this controller.
     */
    public void cancel() {
        mDataSource.cancelAll();
    }
}
