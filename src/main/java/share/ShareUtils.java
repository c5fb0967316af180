/*
 * Prepares data for the share panel. filterTemplates trims a template list to the six-slot limit
 * while keeping a "more" template in the last slot. buildImUserItems turns the IM contact list
 * from CTShareConfig into at most ten user items, replacing the tail with a "more" entry when
 * there are more. Both are static, read the shared maxTemplateCount and maxImCount limits, and can
 * return null.
 */
package share;

import android.text.TextUtils;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import ctrip.business.share.CTShare;
import ctrip.business.share.content.bean.CTShareIMUserItem;
import ctrip.business.share.content.bean.CTShareTemplateItem;
import ctrip.business.share.util.CTShareConfig;
import ctrip.foundation.FoundationContextHolder;

import res.DrawableRes2;
import res.StringRes2;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ShareUtils {

    /**
     * 分享面板目前最大模板数
     */
    private static int maxTemplateCount = 6;
    /**
     * 分享面板目前最大IM用户数
     */
    private static int maxImCount = 10;

    /**
     * The static methods pass null as the proxy target since there is no instance.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * 本地裁剪模板（过滤无效模板）
     */
    public static ArrayList<CTShareTemplateItem> filterTemplates(ArrayList<CTShareTemplateItem> nTemplateItems) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{nTemplateItems}, null, changeQuickRedirect, true, 14722, new Class[]{ArrayList.class});
        if (proxyResult.isSupported) {
            return (ArrayList<CTShareTemplateItem>) proxyResult.result;
        }

        // A null input returns null rather than an empty list.
        if (nTemplateItems == null) {
            return null;
        }
        ArrayList<CTShareTemplateItem> resultItems = new ArrayList<>();
        CTShareTemplateItem spTemplateItem = null;// more模板
        for (CTShareTemplateItem item : nTemplateItems) {
            // Items lacking a title or link are dropped whatever their type, so an incomplete
            // "more" template is dropped too.
            if (TextUtils.isEmpty(item.templateTitle) || TextUtils.isEmpty(item.templateLinkUrl)) {
                continue;
            }
            // If several valid "more" templates appear, only the last one is kept; normal
            // templates beyond the sixth are ignored.
            if ("more".equals(item.templateType)) {
                spTemplateItem = item;
            } else {
                if (resultItems.size() < maxTemplateCount) {
                    resultItems.add(item);
                }
            }
        }
        // more模板需要放在列表，并占用最后一位
        if (spTemplateItem != null) {
            // When six normal templates were kept, the sixth is removed so "more" still fits. For
            // example, seven normal templates plus "more" give five normal ones followed by
            // "more", while three normal ones plus "more" give four items.
            if (resultItems.size() > 0 && resultItems.size() >= maxTemplateCount) {
                resultItems.remove(resultItems.size() - 1);
            }
            resultItems.add(spTemplateItem);
        }
        return resultItems;
    }

    /**
     * IM分享时候，本地构建IMUserItems
     */
    public static List<CTShareIMUserItem> buildImUserItems(int shareContentType) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{new Integer(shareContentType)}, null, changeQuickRedirect, true, 14723, new Class[]{int.class});
        if (proxyResult.isSupported) {
            return (List<CTShareIMUserItem>) proxyResult.result;
        }
        int shareIMDetailType = CTShare.CTShareType.CTShareTypeIMDetail.getValue();
        int shareIMFriendType = CTShare.CTShareType.CTShareTypeIMFriend.getValue();
        // Items are built only when the content-type bits include the IM detail type and exclude
        // the IM friend type; any other mask returns null.
        if ((shareContentType & shareIMDetailType) == shareIMDetailType
                    && (shareContentType & shareIMFriendType) != shareIMFriendType) {

            CTShareConfig.IShareConfigSource shareConfigSource = CTShareConfig.getInstance().getShareConfigSource();
            if (shareConfigSource != null && shareConfigSource.isIMUser()) {
                // Requests one more than maxImCount (11), so the check below can tell whether
                // there are more contacts than the panel shows.
                JSONArray imList = shareConfigSource.getIMList(maxImCount + 1);
                if (imList == null) {
                    return null;
                }
                ArrayList<CTShareIMUserItem> imUserItems = new ArrayList<>();
                for (int i = 0; i < imList.length(); i++) {
                    JSONObject jsonObject = null;
                    try {
                        // A row that is not a JSON object is printed and skipped.
                        jsonObject = imList.getJSONObject(i);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    if (jsonObject == null) {
                        continue;
                    }
                    try {
                        // getString throws when a key is absent, so a row missing any of the three
                        // keys is skipped as a whole.
                        String icon = jsonObject.getString("avatarUrl");
                        String title = jsonObject.getString("displayTitle");
                        String imID = jsonObject.getString("conversationId");
                        CTShareIMUserItem item = new CTShareIMUserItem();
                        item.iconUrl = icon;
                        item.title = title;
                        item.imID = imID;
                        imUserItems.add(item);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                // With more than ten items, the first nine are kept and a tenth "more" entry is
                // appended, so 11 contacts become 9 plus "more". subList is a view, so the add
                // inserts into imUserItems at index 9.
                if (imUserItems.size() > 0 && (imUserItems.size() > maxImCount)) {
                    List<CTShareIMUserItem> dataList = imUserItems.subList(0, maxImCount - 1);
                    CTShareIMUserItem more = new CTShareIMUserItem();
                    more.iconUrl = "res://" + FoundationContextHolder.getContext().getPackageName() + "/" + DrawableRes2.ico_share_sdk_more;
                    more.title = FoundationContextHolder.getContext().getResources().getString(StringRes2.share_sdk_more_im);
                    more.imID = "imID_more";
                    dataList.add(more);
                    return dataList;
                }
                // Ten or fewer items, including zero, are returned as they are.
                return imUserItems;
            }
        }
        return null;
    }

}
