/*
 * Settings screen that toggles large-image loading and push, clears map cache and search history,
 * and sets the push frequency. Toggles write preferences in onCheckedChanged, and onResume reads
 * them back into the switches. Choosing a frequency keeps the chosen label in the row's tag and
 * sends a blocking, cancelable request. Only status code 0 in the reply saves that label to
 * preferences and shows it. The network callbacks also handle the lastmin push requests, resetting
 * the lastminRemind flag when those fail.
 */
package com.vallalia;

import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Environment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.preference.driver.R;
import com.preference.driver.listener.SafeClickListener;
import com.vallalia.constants.QunarAppConstants;
import com.vallalia.model.BankHistory;
import com.vallalia.model.FlightCityHistory;
import com.vallalia.model.FlightForeignCityHistory;
import com.vallalia.model.HotelCityHistory;
import com.vallalia.model.HotelKeywordHistory;
import com.vallalia.model.LastMinCityHistory;
import com.vallalia.model.response.BaseResult;
import com.vallalia.net.NetworkParam;
import com.vallalia.net.Request;
import com.vallalia.net.ServiceMap;
import com.vallalia.push.param.ReviceOperTimeParam;
import com.vallalia.utils.BaseFragment;
import com.vallalia.utils.DataUtils;
import com.vallalia.utils.ViewUtilsOld;
import com.vallalia.utils.dlg.AlertDialog;
import com.vallalia.utils.inject.From;
import com.vallalia.view.ItemLayout;
import com.vallalia.view.OnOffButton;

import java.io.File;

import qunar.legoOld.utils.CheckUtils;

public class SettingsFragment extends BaseFragment implements
        OnOffButton.OnCheckedChangeListener {
    /**
     * Preference key for the shown push-frequency label, which is also the value searched to
     * preselect a row in the frequency dialog.
     */
    private static final String TAG_PUSH_TIME = "tags.push.time";
    /**
     * Static copy of the autoSwapImage preference, updated only in onResume and on toggle changes
     * in this class.
     */
    public static boolean autoSwapImage;
    @From(R.id.oo_btn1)
    private OnOffButton autoSwapImageToggle;
    @From(R.id.oo_btn4)
    private OnOffButton pushToggle;
    @From(R.id.itemClearMapCache)
    private ItemLayout itemClearMapCache;
    @From(R.id.itemClearSearchHistory)
    private ItemLayout itemClearSearchHistory;
    @From(R.id.item_push_time)
    private ItemLayout mPushTimeSettings;
    @From(R.id.tv_push_tip)
    private TextView tvPushTips;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        return super.onCreateViewWithTitleBar(inflater, container,
                R.layout.settings);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        setTitleBar("设置", true);
        autoSwapImageToggle.setOnCheckedChangeListener(this);
        pushToggle.setOnCheckedChangeListener(this);

        itemClearMapCache.setOnClickListener(new SafeClickListener(this));
        itemClearSearchHistory.setOnClickListener(new SafeClickListener(this));
        mPushTimeSettings.setOnClickListener(new SafeClickListener(this));
        // The default label shows until a frequency is saved; updatePushTimesText leaves the row
        // unchanged for empty text.
        updatePushTimesText(DataUtils.getPreferences(
                TAG_PUSH_TIME,
                "接收 "));
    }

    @Override
    public void onResume() {
        super.onResume();

        if (autoSwapImageToggle != null) {
            // Preference default false keeps large-image loading off until the user enables it.
            autoSwapImageToggle.setChecked(DataUtils.getPreferences(
                    "autoSwapImage", false));
            // 设置是否加载大图的全局变量
            autoSwapImage = autoSwapImageToggle.isChecked();
        }

        if (pushToggle != null) {
            // Without push options the push row's parent is hidden, and onCheckedChanged then
            // ignores the push toggle because it checks that visibility.
            if (QunarAppConstants.HAS_PUSH_OPTIONS) {
                tvPushTips.setVisibility(View.VISIBLE);
                ((View) tvPushTips.getParent()).setVisibility(View.VISIBLE);

                // Switch shows the inverse of NO_PUSH, whose default is PUSH_DEFAULT_CLOSE.
                pushToggle
                        .setChecked(!DataUtils.getPreferences(
                                "NO_PUSH",
                                QunarAppConstants.PUSH_DEFAULT_CLOSE));
            } else {
                ((View) tvPushTips.getParent()).setVisibility(View.GONE);
                tvPushTips.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void onClick(View v) {
        // The two clear rows are matched by their view ids, while the push-time row is compared
        // with its resource id directly.
        if (v.getId() == itemClearMapCache.getId()) { // 清除
            new AlertDialog.Builder(getContext())
                    .setTitle(R.string.notice)
                    .setMessage("确定要清除地图缓存吗？")
                    .setPositiveButton(R.string.sure,
                            new DialogInterface.OnClickListener() {

                                @Override
                                public void onClick(
                                        DialogInterface dialog, int which) {
                                    dialog.dismiss();

                                    clearMapCache();
                                }
                            }).setNegativeButton(R.string.cancel, null)
                    .create().show();

        } else if (v.getId() == itemClearSearchHistory.getId()) { // 清除
            new AlertDialog.Builder(getContext())
                    .setTitle(R.string.notice)
                    .setMessage("确定要清除所有搜索吗？")
                    .setPositiveButton(R.string.sure,
                            new DialogInterface.OnClickListener() {

                                @Override
                                public void onClick(
                                        DialogInterface dialog, int which) {
                                    dialog.dismiss();

                                    clearSearchHistory();
                                    showToast("清除搜索历史成功");
                                }
                            }).setNegativeButton(R.string.cancel, null)
                    .create().show();

        } else if (v.getId() == R.id.item_push_time) { // 设置推送时间
            final String[] showMsgs = getResources().getStringArray(
                    R.array.push_time_arrays);
            // Preselected row is the index of the saved label in push_time_arrays, or -1 when the
            // saved text, such as the default label, is not in the array.
            int index = getIndexOfArrays(DataUtils.getPreferences(TAG_PUSH_TIME, "接收 "), showMsgs);
            new AlertDialog.Builder(getContext())
                    .setTitle("请选择推送频次")
                    .setSingleChoiceItems(R.array.push_time_arrays, index,
                            new DialogInterface.OnClickListener() {

                                @Override
                                public void onClick(DialogInterface dialog,
                                                    int which) {
                                    dialog.dismiss();
                                    // The label waits in the row's tag until the server confirms.
                                    // The chosen position itself is sent as the request id, so
                                    // reordering the array changes which id is sent.
                                    mPushTimeSettings.setTag(showMsgs[which]);
                                    requestPushTime(which);
                                }
                            }).show();

        }
    }

    public void updatePushTimesText(String pushTimeText) {
        // Guards a row that is not yet bound; empty text keeps the current right-hand text.
        if (mPushTimeSettings != null && !CheckUtils.isEmpty(pushTimeText)) {
            mPushTimeSettings.setRightText(ViewUtilsOld.toBold(pushTimeText), null);
        }
    }

    public void requestPushTime(int id) {
        ReviceOperTimeParam param = new ReviceOperTimeParam();
        param.id = id;
        // Request is flagged blocking and cancelable; onMsgSearchComplete hands its result to
        // dealPushReviceOperTime.
        Request.startRequest(param, ServiceMap.PUSH_REVICE_OPER_TIME, mHandler,
                Request.RequestFeature.BLOCK, Request.RequestFeature.CANCELABLE);
    }

    @Override
    public void onNetCancel() {
        super.onNetCancel();
        showToast("操作已取消!");
    }

    /**
     * Clears each of the six history stores in turn; the caller shows the success toast without
     * checking any result.
     */
    private void clearSearchHistory() {
        FlightCityHistory.getInstance().clear();
        FlightForeignCityHistory.getInstance().clear();
        HotelCityHistory.getInstance().clear();
        LastMinCityHistory.getInstance().clear();
        HotelKeywordHistory.getInstance().clear();
        BankHistory.getInstance().clear();
    }

    /**
     * Deletes the map SDK folder under external storage. The failure toast appears only when an
     * exception is thrown, such as a SecurityException.
     */
    private void clearMapCache() {
        try {
            File mapFolder = new File(Environment.getExternalStorageDirectory(), "BaiduMapSdk");
            deleteFolder(mapFolder);
            showToast("清除地图缓存成功");
        } catch (Exception e) {
            showToast("清除地图缓存失败");
        }
    }

    /**
     * Depth-first: children go before their directory, since File.delete removes only empty
     * directories. For a/b/c.txt this deletes c.txt, then b, then a.
     */
    public void deleteFolder(File file) {// 文件为空或不存在时直接返回,不删除
        if (file == null || !file.exists())
            return;
        if (file.isFile()) {// 如果是文件,直接删除
            file.delete();
            return;
        }
        if (file.isDirectory()) {// 删除文件夹的步骤 (注意:文件夹需要递归删除)
            File[] files = file.listFiles();// 获取到该文件夹下的所有文件组成的数组
            for (File file2 : files) {// 遍历文件数组
                deleteFolder(file2);
            }
            file.delete();// 当文件夹为空的时候删除该文件夹
        }
    }

    @Override
    public void onCheckedChanged(OnOffButton buttonView, boolean isChecked) {
        // Image toggle is matched by id and the push toggle by equals. The push preference is
        // written only while the push row is visible, and the frequency row is enabled only while
        // push is on.
        if (buttonView.getId() == autoSwapImageToggle.getId()) {
            DataUtils.putPreferences("autoSwapImage", isChecked);
            // 设置是否加载大图的全局变量
            autoSwapImage = isChecked;
        } else if (buttonView.equals(pushToggle)) {
            if (((View) tvPushTips.getParent()).getVisibility() == View.VISIBLE) {
                //屏蔽推送
                DataUtils.putPreferences("NO_PUSH", !isChecked);
                mPushTimeSettings.setEnabled(isChecked);
            }
        }
    }

    /**
     * True sends PUSH_RLASTMIN, false sends PUSH_CLASTMIN, both with no parameter object.
     */
    private void sendNotify(boolean isRemind) {
        Request.startRequest(null, isRemind ? ServiceMap.PUSH_RLASTMIN
                : ServiceMap.PUSH_CLASTMIN, mHandler);
    }

    @Override
    public void onMsgSearchComplete(NetworkParam param) {
        if (param != null) {
            switch ((ServiceMap) param.key) {
                case PUSH_RLASTMIN:
                    lastminFailure(ServiceMap.PUSH_RLASTMIN, param);
                    break;
                case PUSH_CLASTMIN:
                    lastminFailure(ServiceMap.PUSH_CLASTMIN, param);
                    break;
                case PUSH_REVICE_OPER_TIME:
                    // Falls through into default, which only breaks, so nothing further runs.
                    dealPushReviceOperTime(param.result);
                default:
                    break;
            }
        }
    }

    /**
     * A null result shows a retry toast. Code 0 commits the label held in the row's tag to both
     * the row text and preferences. Any other code shows the server's description and keeps the
     * old label.
     */
    public void dealPushReviceOperTime(BaseResult baseResult) {
        if (baseResult == null) {
            showToast("设置失败！请稍后重试！");
            return;
        }
        if (baseResult.bstatus.code == 0) {
            if (mPushTimeSettings != null) {
                Object chosenTime = mPushTimeSettings.getTag();
                if (chosenTime != null) {
                    updatePushTimesText(chosenTime.toString());
                    DataUtils.putPreferences(TAG_PUSH_TIME, chosenTime.toString());
                }
            }
        } else {
            showToast(baseResult.bstatus.des);
        }
    }

    @Override
    public void onNetError(NetworkParam param, int errCode) {
        if (param != null) {
            // Every request error shows the network-error toast first; for the lastmin keys, the
            // local flag is then set opposite to the requested state.
            showToast(getString(R.string.net_network_error));
            switch ((ServiceMap) param.key) {
                case PUSH_RLASTMIN:// 如果重启开启失败，则将本地flag设置为false
                    DataUtils.putPreferences(
                            "lastminRemind", false);
                    break;
                case PUSH_CLASTMIN:// 如果关闭启动失败，则将本地flag设置为true
                    DataUtils.putPreferences(
                            "lastminRemind", true);
                    break;
                default:
                    break;
            }
        }
    }

    private void lastminFailure(ServiceMap key, NetworkParam param) {
        // Only a result with a nonzero status counts as a failure; a null result or null status
        // changes nothing.
        if (param.result != null && param.result.bstatus != null
                && param.result.bstatus.code != 0) {
            if (!CheckUtils.isEmpty(param.result.bstatus.des)) {
                showToast(param.result.bstatus.des);
            }
            if (key == ServiceMap.PUSH_RLASTMIN) {// 重新开启推送失败，修改本地notify flag
                // 为false
                DataUtils.putPreferences("lastminRemind",
                        false);
            } else if (key == ServiceMap.PUSH_CLASTMIN) {// 取消推送失败，修改本地notify
                // flag为true
                DataUtils.putPreferences("lastminRemind",
                        true);
            }
        }

    }

    /**
     * Linear search for the first exact match: source "B" in {"A","B","B"} gives 1. Null or empty
     * input, or no match, gives -1.
     */
    public int getIndexOfArrays(String source, String[] target) {
        if (target == null || target.length == 0 || source == null) {
            return -1;
        }
        for (int i = 0; i < target.length; i++) {
            if (source.equals(target[i])) {
                return i;
            }
        }
        return -1;
    }
}
