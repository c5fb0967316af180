/*
 * Loads the browsing history and favorites lists in parallel and turns each response into product
 * models. Both lists go to one Callback only after both requests have finished, whether they
 * succeeded or failed. It also deletes single items from either list, removing the model locally
 * only after the server confirms. The two result flags and two lists are shared by the fetch
 * callbacks, the delete methods and later fetches. Once both flags are set, this class never
 * clears them, so later fetches answer from the stored lists. A list that was never filled stays
 * null and is passed on as null.
 */
package ctrip.base.ui.sidetoolbox.data;

import ctrip.base.ui.sidetoolbox.CTSideToolBoxUtils;
import ctrip.foundation.util.LogUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * desc: 产品「侧边工具箱」功能的「我的浏览」和「收藏」数据兼容层
 * <p>
 * 协调2个请求同步回来的结果，通知UI进行更新。
 */
public class CTSideToolBoxDataSource {
    private static final String TAG = "CTSideToolBoxDataSource";

    private CTSideToolBoxGetHistoryManager mGetHistoryManager;
    private CTSideToolBoxGetMyFavoritesManager mGetMyFavoritesManager;
    private CTSideToolBoxDeleteHistoryManager mDeleteHistoryManager;
    private CTSideToolBoxDeleteFavoritesManager mDeleteFavoritesManager;

    /**
     * Set to true when the matching fetch ends, by success or failure. Together the two flags
     * decide when the Callback fires.
     */
    private boolean mHasHistoryResult = false;
    private boolean mHasFavoritesResult = false;

    /**
     * Null until a fetch returns a non-empty list. When filled, the last element added is a
     * more-entry model placed after the converted items.
     */
    private List<CTSideToolBoxProductModel> mHistoryProductList = null;
    private List<CTSideToolBoxProductModel> mCollectProductList = null;

    /**
     * 历史和收藏数据均就绪回调接口
     */
    public interface Callback {
        void onResult(List<CTSideToolBoxProductModel> historyProductList, List<CTSideToolBoxProductModel> collectProductList);
    }

    /**
     * Each fetch callback calls this. Whichever of the two finishes second sees both flags set and
     * delivers the lists. The return value tells getHistoryAndCollectData whether it can skip
     * sending requests.
     */
    private boolean handleHistoryAndCollectResult(final Callback callback) {
        boolean done = mHasHistoryResult && mHasFavoritesResult;
        if (done) {
            callback.onResult(mHistoryProductList, mCollectProductList);
        }
        return done;
    }

    /**
     * Cancels only the two fetches and leaves delete requests alone.
     */
    public void cancelAll() {
        if (mGetMyFavoritesManager != null) {
            mGetMyFavoritesManager.cancel();
        }
        if (mGetHistoryManager != null) {
            mGetHistoryManager.cancel();
        }
    }

    public void deleteCollect(final CTSideToolBoxProductModel productModel, final CTSideToolBoxCallback<CTSideToolBoxDeleteFavoritesManager.Response> callback) {
        // With no loaded favorites there is nothing to remove from, so the call returns without
        // invoking the callback.
        if (mCollectProductList == null) {
            return;
        }
        // isRemoving blocks a second delete of the same item while one is in flight. Every failure
        // path below clears it again, while success leaves it set because the model is dropped
        // from the list.
        if (productModel.isRemoving) {
            return;
        }
        productModel.isRemoving = true;

        if (mDeleteFavoritesManager == null) {
            mDeleteFavoritesManager = new CTSideToolBoxDeleteFavoritesManager();
        }
        mDeleteFavoritesManager.setParams(Collections.singletonList(productModel.id));

        mDeleteFavoritesManager.sendRequest(new CTSideToolBoxCallback<CTSideToolBoxDeleteFavoritesManager.Response>() {
            @Override
            public void onFail() {
                productModel.isRemoving = false;
                callback.onFail();
            }

            @Override
            public void onSuccess(CTSideToolBoxDeleteFavoritesManager.Response response) {
                // An HTTP success is not enough: a nonzero ResultCode is reported as failure, and
                // the item stays in the list.
                if (response.ResultCode == 0) { // 0正常
                    mCollectProductList.remove(productModel);
                    callback.onSuccess(response);
                } else {
                    productModel.isRemoving = false;
                    callback.onFail();
                }
            }
        });
    }

    public void deleteHistory(final CTSideToolBoxProductModel productModel, final CTSideToolBoxCallback<CTSideToolBoxDeleteHistoryManager.Response> callback) {
        if (mHistoryProductList == null) {
            return;
        }
        if (productModel.isRemoving) {
            return;
        }
        productModel.isRemoving = true;

        if (mDeleteHistoryManager == null) {
            mDeleteHistoryManager = new CTSideToolBoxDeleteHistoryManager();
        }
        // The same manager is reused, so this id replaces any earlier one. buildRequest reads it
        // when sendRequest builds the body.
        mDeleteHistoryManager.setParams(Collections.singletonList(productModel.id));

        mDeleteHistoryManager.sendRequest(new CTSideToolBoxCallback<CTSideToolBoxDeleteHistoryManager.Response>() {
            @Override
            public void onFail() {
                productModel.isRemoving = false;
                callback.onFail();
            }

            @Override
            public void onSuccess(CTSideToolBoxDeleteHistoryManager.Response response) {
                CTSideToolBoxDeleteHistoryManager.Result result = response.result;
                // The history delete nests its code inside result. A missing result counts as
                // failure, just like a nonzero code.
                if (result != null && result.resultCode == 0) { // 0正常
                    mHistoryProductList.remove(productModel);
                    callback.onSuccess(response);
                } else {
                    productModel.isRemoving = false;
                    callback.onFail();
                }
            }
        });
    }

    public void getHistoryAndCollectData(final Callback callback) {
        // If both results already arrived, the stored lists are returned straight away and no
        // request is sent.
        if (handleHistoryAndCollectResult(callback)) {
            return;
        }

        if (mGetHistoryManager == null) {
            mGetHistoryManager = new CTSideToolBoxGetHistoryManager();
        } else {
            // An earlier fetch still held by this manager is cancelled before the new one is sent.
            mGetHistoryManager.cancel();
        }
        mGetHistoryManager.sendRequest(new CTSideToolBoxCallback<CTSideToolBoxGetHistoryManager.Response>() {
            @Override
            public void onFail() {
                // A failed fetch still counts as a result, so the Callback fires with this list as
                // it was, which is null if it was never filled.
                mHasHistoryResult = true;
                handleHistoryAndCollectResult(callback);
            }

            @Override
            public void onSuccess(CTSideToolBoxGetHistoryManager.Response response) {
                mHasHistoryResult = true;

                if (response != null) {
                    if (CTSideToolBoxUtils.isNotEmpty(response.historyInfos)) {
                        mHistoryProductList = new ArrayList<>();
                        CTSideToolBoxProductModel productModel;
                        for (CTSideToolBoxProductHistoryModel history : response.historyInfos) {
                            // Entries whose pageType is exactly "List" become list models. Every
                            // other value, including null, becomes a detail model.
                            if ("List".equals(history.pageType)) {
                                productModel = CTSideToolBoxUtils.historyToList(history);
                            } else {
                                productModel = CTSideToolBoxUtils.historyToDetail(history);
                            }
                            mHistoryProductList.add(productModel);
                        }
                        // Example: 3 history entries give a list of 4, and the fourth is this
                        // more-entry.
                        CTSideToolBoxProductMoreModel moreModel = new CTSideToolBoxProductMoreModel();
                        moreModel.jmpUrl = "/rn_history/_crn_config?CRNModuleName=CtripApp&CRNType=1";
                        mHistoryProductList.add(moreModel);

                    }
                }
                handleHistoryAndCollectResult(callback);
                if (response != null) {
                    LogUtil.d(TAG, response.toString());
                }
            }
        });

        if (mGetMyFavoritesManager == null) {
            mGetMyFavoritesManager = new CTSideToolBoxGetMyFavoritesManager();
        } else {
            mGetMyFavoritesManager.cancel();
        }
        mGetMyFavoritesManager.sendRequest(new CTSideToolBoxCallback<CTSideToolBoxGetMyFavoritesManager.Response>() {
            @Override
            public void onFail() {
                mHasFavoritesResult = true;
                handleHistoryAndCollectResult(callback);
            }

            @Override
            public void onSuccess(CTSideToolBoxGetMyFavoritesManager.Response response) {
                mHasFavoritesResult = true;

                if (response != null) {
                    // An empty or missing ResultList leaves the stored list untouched. ResultCode
                    // is not checked here, so any parsed response counts as success.
                    if (CTSideToolBoxUtils.isNotEmpty(response.ResultList)) {
                        mCollectProductList = new ArrayList<>();
                        CTSideToolBoxProductDetailModel productModel;
                        for (CTSideToolBoxProductFavoriteModel history : response.ResultList) {
                            productModel = CTSideToolBoxUtils.favoriteToDetail(history);
                            mCollectProductList.add(productModel);
                        }
                        CTSideToolBoxProductMoreModel moreModel = new CTSideToolBoxProductMoreModel();
                        moreModel.jmpUrl = "https://m.ctrip.com/webapp/favorite/index";
                        mCollectProductList.add(moreModel);
                    }
                }
                handleHistoryAndCollectResult(callback);
                if (response != null) {
                    LogUtil.d(TAG, response.toString());
                }
            }
        });
    }
}
