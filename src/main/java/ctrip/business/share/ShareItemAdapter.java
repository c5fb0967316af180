/*
 * Builds the share channels shown in a share panel and binds each one to a RecyclerView cell. The
 * constructor picks the item source by its type argument: recent IM conversations from the share
 * config source, a short list driven only by flag bits, or the full channel list filtered by flags
 * and CTShareUtil. Each item is a HashMap whose keys bindItem reads to set the icon, title and
 * marker, and to store tags on the cell view. A click just hands that view to the
 * ItemClickListener, which reads the tags. Every method with a PatchProxy call returns the patch
 * result when isSupported is true.
 */
package ctrip.business.share;

import android.content.Context;
import android.content.res.Resources;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import ctrip.business.share.channelmarker.CTShareChannelMarkerModel;
import ctrip.business.share.util.CTShareConfig;
import ctrip.business.share.util.CTShareImageLoader;
import ctrip.business.share.util.CTShareUtil;
import ctrip.business.share.util.CTShareViewCalculateUtil;
import ctrip.foundation.util.StringUtil;
import ctrip.foundation.util.UBTLogUtil;

import res.DrawableRes2;
import app.ralreno.ShareIdRes;
import app.ralreno.ShareLayoutRes;
import res.StringRes2;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ShareItemAdapter extends RecyclerView.Adapter {
    /**
     * Hot-patch redirect passed to every PatchProxy.proxy call in this class; while no patch
     * claims a method, that method's own body runs.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    private Context context;
    /**
     * Item models for the cells, in display order. This is null when the chosen source produced
     * nothing (type 1 without an IM user, or no context or resources), and getItemCount then
     * reports zero.
     */
    private ArrayList<HashMap<String, Object>> items;
    /**
     * Bit mask of allowed channels: 1, 2, 4, 8, 16, 32, 64, 128, 256, 1024, 4096, 8192 and 32768
     * each enable one entry in the build methods, while zero and negative values carry their own
     * meanings there.
     */
    private int shareFlags;
    private ItemClickListener itemClickListener;
    /**
     * When true, bindItem makes each cell match its parent's width instead of using the computed
     * item width.
     */
    private boolean fullWidth;
    /**
     * Caller-supplied extra channels, read only by buildShareItems; only entries whose icon, title
     * and type are all non-empty become cells.
     */
    private ArrayList<CTShareCustomItem> customItems;
    /**
     * Markers keyed by a share type's name, used for every non-custom cell; custom items carry
     * their own marker in the item map instead.
     */
    private Map<String, CTShareChannelMarkerModel> channelMarkers;

    /**
     * Caches the three child views of one share cell. The constructor fails fast with a
     * RuntimeException if the inflated layout lacks any of the three ids, so the layout and
     * ShareIdRes ids must stay in step.
     */
    public class ItemHolder extends RecyclerView.ViewHolder {
        public static ChangeQuickRedirect changeQuickRedirect;

        ImageView imageView;
        TextView titleView;
        TextView markerView;

        public ItemHolder(View inflate) {
            super(inflate);

            this.imageView = (ImageView) findView(inflate, ShareIdRes.item_imageView_share_sdk);
            this.titleView = (TextView) findView(inflate, ShareIdRes.item_textView_share_sdk);
            this.markerView = (TextView) findView(inflate, ShareIdRes.item_marker_tv);

        }

        /**
         * Throws instead of returning null, so a missing view surfaces when the holder is created
         * rather than as a null view later during binding.
         */
        private final View findView(View inflate, int itemId) {
            PatchProxyResult result = PatchProxy.proxy(new Object[]{inflate, new Integer(itemId)}, this, changeQuickRedirect, false, 14721, new Class[]{View.class, Integer.TYPE});
            if (result.isSupported) {
                return (View) result.result;
            }
            View item = inflate.findViewById(itemId);
            if (item != null) {
                return item;
            }
            throw new RuntimeException("view is not find");
        }


    }

    /**
     * Type 1 builds IM conversation items, type 2 the flag-only list, and any other value the full
     * filtered list. channelMarkers is taken from shareMeta, or left null without one, and is only
     * read later in bindItem.
     */
    public ShareItemAdapter(Context context, int shareFlags, int type, ArrayList<CTShareCustomItem> customItems, boolean fullWidth, CTShareMeta shareMeta) {
        this.context = context;
        this.shareFlags = shareFlags;
        this.customItems = customItems;
        this.fullWidth = fullWidth;
        this.channelMarkers = shareMeta != null ? shareMeta.channelMarkers : null;
        if (type == 1) {

            // IM items appear only for an IM user; otherwise items stays null and the panel shows
            // nothing.
            CTShareConfig.IShareConfigSource shareConfigSource = CTShareConfig.getInstance().getShareConfigSource();
            if (shareConfigSource != null && shareConfigSource.isIMUser()) {
                // Asks the config source for up to four recent conversations.
                JSONArray jsonArray = shareConfigSource.getIMList(4);
                try {
                    this.items = new ArrayList<>();
                    // The length test sits in the loop condition, so an array with more than four
                    // entries adds none of them and only the trailing "more" item remains. For
                    // example, five entries give a list of size one. With one to four entries,
                    // each becomes an IMDetail item keyed by its conversationId.
                    for (int i = 0; i < jsonArray.length() && jsonArray.length() <= 4; i++) {
                        JSONObject js = jsonArray.getJSONObject(i);
                        HashMap<String, Object> item = new HashMap<>();
                        item.put("sharetype", CTShare.CTShareType.CTShareTypeIMDetail);
                        item.put("imagePath", js.getString("avatarUrl"));
                        item.put("item", js.getString("displayTitle"));
                        item.put("imID", js.getString("conversationId"));
                        items.add(item);
                    }
                } catch (JSONException e) {
                    // A JSONException, such as a missing key, stops the loop but keeps the items
                    // already added, and the "more" item is still appended below.
                    e.printStackTrace();
                }
                // The "more" entry always comes last. It uses a local drawable and the IMFriend
                // type, and its imID of "more" sets it apart from real conversation ids in the
                // click tag.
                HashMap<String, Object> moreIMFriend = new HashMap<>();
                moreIMFriend.put("sharetype", CTShare.CTShareType.CTShareTypeIMFriend);
                moreIMFriend.put("image", DrawableRes2.ico_share_sdk_more_im);
                moreIMFriend.put("item", this.context.getResources().getString(StringRes2.share_sdk_more_im));
                moreIMFriend.put("imID", "more");
                items.add(moreIMFriend);
            }

        } else if (type == 2) {
            this.items = buildFlagItems();
        } else {
            this.items = buildShareItems();
        }
    }

    // Flags of zero or less allow every standard channel; custom items, picture building
    // and the Weibo super group need their own flag bit.
    private ArrayList<HashMap<String, Object>> buildShareItems() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 14716, new Class[0]);
        if (result.isSupported) {
            return (ArrayList) result.result;
        } else if (this.context == null) {
            return null;
        } else {
            Resources resources = this.context.getResources();
            if (resources == null) {
                return null;
            }
            // Custom entries are gathered separately in customItemList and merged into shareItems
            // when the loop reaches the custom slot.
            ArrayList<HashMap<String, Object>> shareItems = new ArrayList<>();
            ArrayList<HashMap<String, Object>> customItemList = null;
            // Channels are visited in the enum's declaration order, which therefore sets the cell
            // order. CTShareUtil can hide any type whatever the flags say.
            for (CTShare.CTShareType shareType : CTShare.CTShareType.values()) {
                if (CTShareUtil.getInstance().isShowShareBtWithShareType(shareType)) {
                    HashMap<String, Object> item = null;
                    switch (shareType) {
                        case CTShareTypeWeixinFriend:
                            // Each standard case builds a map with a drawable id, a localized
                            // title and the type when flags are zero or negative or carry that
                            // case's bit. For example, flags 3 (1 | 2) admit only WeixinFriend and
                            // WeixinCircle among the flagged channels.
                            if (this.shareFlags <= 0 || (this.shareFlags & 1) == 1) {
                                item = new HashMap<String, Object>();
                                item.put("image", DrawableRes2.ico_share_sdk_wechat);
                                item.put("item", resources.getString(StringRes2.share_sdk_wechat));
                                item.put("sharetype", CTShare.CTShareType.CTShareTypeWeixinFriend);
                                break;
                            }
                            break;
                        case CTShareTypeWeixinCircle:
                            if (this.shareFlags <= 0 || (this.shareFlags & 2) == 2) {
                                item = new HashMap<String, Object>();
                                item.put("image", DrawableRes2.ico_share_sdk_friends);
                                item.put("item", resources.getString(StringRes2.share_sdk_wechat_friend));
                                item.put("sharetype", CTShare.CTShareType.CTShareTypeWeixinCircle);
                                break;
                            }
                            break;
                        case CTShareTypeSinaWeibo:
                            if (this.shareFlags <= 0 || (this.shareFlags & 4) == 4) {
                                item = new HashMap<String, Object>();
                                item.put("image", DrawableRes2.ico_share_sdk_sina);
                                item.put("item", resources.getString(StringRes2.share_sdk_sina));
                                item.put("sharetype", CTShare.CTShareType.CTShareTypeSinaWeibo);
                                break;
                            }
                            break;
                        case CTShareTypeQQ:
                            if (this.shareFlags <= 0 || (this.shareFlags & 8) == 8) {
                                item = new HashMap<String, Object>();
                                item.put("image", DrawableRes2.ico_share_sdk_qq);
                                item.put("item", resources.getString(StringRes2.share_sdk_qq));
                                item.put("sharetype", CTShare.CTShareType.CTShareTypeQQ);
                                break;
                            }
                            break;
                        case CTShareTypeQQZone:
                            if (this.shareFlags <= 0 || (this.shareFlags & 16) == 16) {
                                item = new HashMap<String, Object>();
                                item.put("image", DrawableRes2.ico_share_sdk_qzone);
                                item.put("item", resources.getString(StringRes2.share_sdk_qzone));
                                item.put("sharetype", CTShare.CTShareType.CTShareTypeQQZone);
                                break;
                            }
                            break;
                        case CTShareTypeSMS:
                            if (this.shareFlags <= 0 || (this.shareFlags & 32) == 32) {
                                item = new HashMap<String, Object>();
                                item.put("image", DrawableRes2.ico_share_sdk_message);
                                item.put("item", resources.getString(StringRes2.share_sdk_sms));
                                item.put("sharetype", CTShare.CTShareType.CTShareTypeSMS);
                                break;
                            }
                            break;
                        case CTShareTypeEmail:
                            if (this.shareFlags <= 0 || (this.shareFlags & 64) == 64) {
                                item = new HashMap<String, Object>();
                                item.put("image", DrawableRes2.ico_share_sdk_email);
                                item.put("item", resources.getString(StringRes2.share_sdk_email));
                                item.put("sharetype", CTShare.CTShareType.CTShareTypeEmail);
                                break;
                            }
                            break;
                        case CTShareTypeCopy:
                            if (this.shareFlags <= 0 || (this.shareFlags & 128) == 128) {
                                item = new HashMap<String, Object>();
                                item.put("image", DrawableRes2.ico_share_sdk_clipboard);
                                item.put("item", resources.getString(StringRes2.share_sdk_copy));
                                item.put("sharetype", CTShare.CTShareType.CTShareTypeCopy);
                                break;
                            }
                            break;
                        case CTShareTypeOSMore:
                            if (this.shareFlags <= 0 || (this.shareFlags & 256) == 256) {
                                item = new HashMap<String, Object>();
                                item.put("image", DrawableRes2.ico_share_sdk_more);
                                item.put("item", resources.getString(StringRes2.share_sdk_more_info_button_text));
                                item.put("sharetype", CTShare.CTShareType.CTShareTypeOSMore);
                                break;
                            }
                            break;
                        case CTShareTypeIMFriend:
                            // IMFriend also needs the config source to report an IM user, even
                            // when its flag bit is set.
                            if (this.shareFlags <= 0 || (this.shareFlags & 1024) == 1024) {
                                CTShareConfig.IShareConfigSource shareConfigSource = CTShareConfig.getInstance().getShareConfigSource();
                                if (shareConfigSource != null && shareConfigSource.isIMUser()) {
                                    item = new HashMap<String, Object>();
                                    item.put("image", DrawableRes2.ico_share_sdk_im);
                                    item.put("item", resources.getString(StringRes2.share_sdk_im));
                                    item.put("sharetype", CTShare.CTShareType.CTShareTypeIMFriend);
                                    break;
                                }
                            }
                            break;
                        case CTShareTypeBuildPic:
                            // Unlike the standard channels, zero flags exclude this entry,
                            // negative flags include it, and positive flags need bit 4096. For
                            // example, -1 shows it, 0 hides it and 4097 shows it.
                            if (this.shareFlags != 0 && (this.shareFlags < 0 || (this.shareFlags & 4096) == 4096)) {
                                item = new HashMap<String, Object>();
                                item.put("image", DrawableRes2.ico_share_sdk_images);
                                item.put("item", resources.getString(StringRes2.share_sdk_images));
                                item.put("sharetype", CTShare.CTShareType.CTShareTypeBuildPic);
                                break;
                            }
                            break;
                        case CTShareTypeWeiboSuperGroup:
                            // Same rule as the picture entry, keyed on bit 32768 instead.
                            if (this.shareFlags != 0 && (this.shareFlags < 0 || (this.shareFlags & 32768) == 32768)) {
                                item = new HashMap<String, Object>();
                                item.put("image", DrawableRes2.icon_share_wb_supergroup);
                                item.put("item", resources.getString(StringRes2.share_sdk_wb_supergroup));
                                item.put("sharetype", CTShare.CTShareType.CTShareTypeWeiboSuperGroup);
                                break;
                            }
                            break;
                        case CTShareTypeCustom:
                            // Custom cells are skipped for flags of zero and for positive flags
                            // lacking bit 8192; negative flags admit them.
                            if (this.shareFlags == 0 || (this.shareFlags > 0 && (this.shareFlags & 8192) != 8192)) {
                                break;
                            } else if (this.customItems != null && this.customItems.size() > 0) {
                                customItemList = new ArrayList<>();
                                for (CTShareCustomItem customItem : this.customItems) {
                                    // An entry missing its icon, title or type is dropped
                                    // silently; link and channelMarker are copied even when null.
                                    if (!StringUtil.emptyOrNull(customItem.customIcon) && !StringUtil.emptyOrNull(customItem.customTitle) && !StringUtil.emptyOrNull(customItem.customType)) {
                                        HashMap<String, Object> i = new HashMap<>();
                                        i.put("sharetype", CTShare.CTShareType.CTShareTypeCustom);
                                        i.put("imagePath", customItem.customIcon);
                                        i.put("item", customItem.customTitle);
                                        i.put("type", customItem.customType);
                                        i.put("link", customItem.customLink);
                                        i.put("channelMarker", customItem.channelMarker);
                                        // At most ten custom entries are kept, and any further
                                        // valid ones are ignored.
                                        if (customItemList.size() < 10) {
                                            customItemList.add(i);
                                        }
                                    }
                                }
                            }
                            break;
                        default:
                            // Enum values with no case here, such as CTShareTypeIMDetail, skip the
                            // append steps below and never produce a cell.
                            continue;
                    }
                    // Custom entries are spliced in where CTShareTypeCustom falls in the enum
                    // order. All of them are added even if the list already holds ten, and the
                    // local is reset so they are added only once.
                    if (customItemList != null && customItemList.size() > 0) {
                        shareItems.addAll(customItemList);
                        customItemList = null;
                    }
                    // Standard channels stop being added once the list reaches ten, so custom
                    // entries placed earlier can push later channels out. If eight channels
                    // precede the custom slot and four custom items exist, the list reaches twelve
                    // and no channel after the slot is added.
                    if (item != null && shareItems.size() < 10) {
                        shareItems.add(item);
                    }
                }
            }
            // Each map records its final index under "position" only after all insertions, so the
            // stored index equals that cell's adapter position.
            int index = 0;
            for (HashMap<String, Object> item2 : shareItems) {
                item2.put("position", Integer.valueOf(index));
                index++;
            }
            // The finished list is sent to a dev trace under the key "SupportList" before it is
            // returned.
            Map<String, Object> t = new HashMap<>();
            t.put("SupportList", shareItems);
            UBTLogUtil.logDevTrace("o_bbz_share_is_support", t);
            return shareItems;
        }
    }

    /**
     * Builds the type 2 list from flag bits alone, in the fixed order save-photo, WeixinFriend,
     * WeixinCircle, SinaWeibo, QQ, each also subject to CTShareUtil. Flags 0 give an empty list,
     * -1 sets every bit and admits all five, and no count cap applies. For example, flags 4097
     * (4096 | 1) give a save-photo cell followed by a WeixinFriend cell.
     */
    private ArrayList<HashMap<String, Object>> buildFlagItems() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 14715, new Class[0]);
        if (result.isSupported) {
            return (ArrayList) result.result;
        } else if (this.context == null) {
            return null;
        } else {
            Resources resources = this.context.getResources();
            if (resources == null) {
                return null;
            }
            ArrayList<HashMap<String, Object>> shareItems = new ArrayList<>();
            // BuildPic here uses the save-photo icon and label, not the images ones that
            // buildShareItems uses for the same type.
            if ((this.shareFlags & 4096) == 4096 && CTShareUtil.getInstance().isShowShareBtWithShareType(CTShare.CTShareType.CTShareTypeBuildPic)) {
                HashMap<String, Object> items = new HashMap<String, Object>();
                items.put("image", DrawableRes2.ico_share_sdk_save_photo);
                items.put("item", resources.getString(StringRes2.share_sdk_save_photo));
                items.put("sharetype", CTShare.CTShareType.CTShareTypeBuildPic);
                shareItems.add(items);
            }
            if ((this.shareFlags & 1) == 1 && CTShareUtil.getInstance().isShowShareBtWithShareType(CTShare.CTShareType.CTShareTypeWeixinFriend)) {
                HashMap<String, Object> items2 = new HashMap<String, Object>();
                items2.put("image", DrawableRes2.ico_share_sdk_wechat);
                items2.put("item", resources.getString(StringRes2.share_sdk_wechat));
                items2.put("sharetype", CTShare.CTShareType.CTShareTypeWeixinFriend);
                shareItems.add(items2);
            }
            if ((this.shareFlags & 2) == 2 && CTShareUtil.getInstance().isShowShareBtWithShareType(CTShare.CTShareType.CTShareTypeWeixinCircle)) {
                HashMap<String, Object> items3 = new HashMap<String, Object>();
                items3.put("image", DrawableRes2.ico_share_sdk_friends);
                items3.put("item", resources.getString(StringRes2.share_sdk_wechat_friend));
                items3.put("sharetype", CTShare.CTShareType.CTShareTypeWeixinCircle);
                shareItems.add(items3);
            }
            if ((this.shareFlags & 4) == 4 && CTShareUtil.getInstance().isShowShareBtWithShareType(CTShare.CTShareType.CTShareTypeSinaWeibo)) {
                HashMap<String, Object> items4 = new HashMap<String, Object>();
                items4.put("image", DrawableRes2.ico_share_sdk_sina);
                items4.put("item", resources.getString(StringRes2.share_sdk_sina));
                items4.put("sharetype", CTShare.CTShareType.CTShareTypeSinaWeibo);
                shareItems.add(items4);
            }
            if ((this.shareFlags & 8) == 8 && CTShareUtil.getInstance().isShowShareBtWithShareType(CTShare.CTShareType.CTShareTypeQQ)) {
                HashMap<String, Object> items5 = new HashMap<String, Object>();
                items5.put("image", DrawableRes2.ico_share_sdk_qq);
                items5.put("item", resources.getString(StringRes2.share_sdk_qq));
                items5.put("sharetype", CTShare.CTShareType.CTShareTypeQQ);
                shareItems.add(items5);
            }
            return shareItems;
        }
    }

    /**
     * Binds one cell: it sizes the cell, shows the icon and title, shows or hides the marker, then
     * writes the tags the click callback needs. position must index into items, which is non-null
     * whenever getItemCount is above zero.
     */
    public void bindItem(ItemHolder holder, int position) {
        if (PatchProxy.proxy(new Object[]{holder, new Integer(position)}, this, changeQuickRedirect, false, 14713, new Class[]{ItemHolder.class, Integer.TYPE}).isSupported) {
            return;
        }
        ViewGroup.LayoutParams lp = holder.itemView.getLayoutParams();
        // -1 is ViewGroup.LayoutParams.MATCH_PARENT; otherwise the width comes from
        // CTShareViewCalculateUtil.calculateItemWidth.
        lp.width = this.fullWidth ? -1 : CTShareViewCalculateUtil.calculateItemWidth();
        holder.itemView.setLayoutParams(lp);
        HashMap<String, Object> item = this.items.get(position);

        String title = null;
        // A map without "sharetype" binds as CTShareTypeNone and so takes the drawable branch
        // below.
        CTShare.CTShareType shareType = CTShare.CTShareType.CTShareTypeNone;
        if (item.get("item") != null) {
            title = (String) item.get("item");
        } else {
            title = "";
        }
        if (item.get("sharetype") != null) {
            shareType = (CTShare.CTShareType) item.get("sharetype");
        }
        String path = "";

        switch (shareType) {
            // Custom and IM detail cells load their icon from a remote path through the config
            // source. With no config source, the image view is left untouched.
            case CTShareTypeCustom:
            case CTShareTypeIMDetail:
                if (item.get("imagePath") != null) {
                    path = (String) item.get("imagePath");
                }
                CTShareConfig.IShareConfigSource shareConfigSource = CTShareConfig.getInstance().getShareConfigSource();
                if (shareConfigSource != null) {
                    shareConfigSource.displayImage(path, holder.imageView, CTShareImageLoader.getDefaultImageLoaderOptions(), null);
                }
                break;
            default:
                int image = 0;
                if (item.get("image") != null) {
                    image = (Integer) item.get("image");
                }
                path = "drawable://" + image;
                holder.imageView.setImageResource(image);
                break;
        }

        holder.titleView.setText(title);
        CTShareChannelMarkerModel customItemChannelMarker = null;
        // Custom cells take their marker from the item map. Every other type looks it up in
        // channelMarkers by the type's name, so a standard channel shows a marker only when the
        // meta map has an entry under that name.
        if (shareType == CTShare.CTShareType.CTShareTypeCustom) {
            if (item.get("channelMarker") != null) {
                customItemChannelMarker = (CTShareChannelMarkerModel) item.get("channelMarker");
            }
        } else if (this.channelMarkers != null && shareType.getName() != null) {
            customItemChannelMarker = this.channelMarkers.get(shareType.getName());
        }
        String markerText = customItemChannelMarker != null ? customItemChannelMarker.marker : null;
        // Null or empty marker text hides the view with GONE, so it takes no space and a recycled
        // cell does not keep an earlier marker visible.
        if (TextUtils.isEmpty(markerText)) {
            holder.markerView.setVisibility(View.GONE);
        } else {
            holder.markerView.setVisibility(View.VISIBLE);
            // The marker's width is capped at the measured width of a fixed sample label plus one
            // pixel and both paddings, so longer marker text cannot widen the view past that.
            holder.markerView.setMaxWidth((int) CTShareViewCalculateUtil.getTextViewLength(holder.markerView, "领红包") + 1 + holder.markerView.getPaddingLeft() + holder.markerView.getPaddingRight());
            holder.markerView.setText(markerText);
        }

        // Missing keys become empty strings, so every tag below is a non-null String; the title
        // tag repeats the "item" value.
        String conversationId = "";
        if (item.get("imID") != null) {
            conversationId = (String) item.get("imID");
        }
        String customItemType = "";
        if (item.get("type") != null) {
            customItemType = (String) item.get("type");
        }
        String customItemLink = "";
        if (item.get("link") != null) {
            customItemLink = (String) item.get("link");
        }
        String customItemTitle = "";
        if (item.get("item") != null) {
            customItemTitle = (String) item.get("item");
        }
        // The click callback receives only the view, so these tags carry the cell's type,
        // conversation id, custom type, link, title and icon path to it.
        holder.itemView.setTag(ShareIdRes.share_type, shareType);
        holder.itemView.setTag(ShareIdRes.share_im_id, conversationId);
        holder.itemView.setTag(ShareIdRes.share_custom_item_type, customItemType);
        holder.itemView.setTag(ShareIdRes.share_custom_item_link, customItemLink);
        holder.itemView.setTag(ShareIdRes.share_custom_item_title, customItemTitle);
        holder.itemView.setTag(ShareIdRes.share_custom_item_icon, path);
    }

    /**
     * Payloads are not used. The RecyclerView.Adapter base method falls back to the two-argument
     * onBindViewHolder, which rebinds the whole cell through bindItem.
     */
    public void bindItemPayloads(ItemHolder holder, int position, List<Object> payloads) {
        if (PatchProxy.proxy(new Object[]{holder, new Integer(position), payloads}, this, changeQuickRedirect, false, 14711, new Class[]{ItemHolder.class, Integer.TYPE, List.class}).isSupported) {
            return;
        }
        super.onBindViewHolder(holder, position, payloads);
    }

    /**
     * Inflates one cell without attaching it to parent, as RecyclerView requires, then wires a
     * click listener that forwards the cell view.
     */
    public ItemHolder createItemHolder(final ViewGroup parent, int viewType) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{parent, new Integer(viewType)}, this, changeQuickRedirect, false, 14712, new Class[]{ViewGroup.class, Integer.TYPE});
        if (result.isSupported) {
            return (ItemHolder) result.result;
        }
        View view = LayoutInflater.from(this.context).inflate(ShareLayoutRes.alter_share_sdk_item, parent, false);
        ItemHolder itemHolder = new ItemHolder(view);
        view.setOnClickListener(new View.OnClickListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onClick(View view) {
                if (!PatchProxy.proxy(new Object[]{view}, this, changeQuickRedirect, false, 14720, new Class[]{View.class}).isSupported) {
                    // itemClickListener is read at click time without a null check, so
                    // setItemClickListener must be called before any cell can be tapped.
                    ShareItemAdapter.this.itemClickListener.onItemClick(view);
                }
            }
        });
        return itemHolder;
    }

    @Override
    public int getItemCount() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 14714, new Class[0]);
        if (result.isSupported) {
            return (Integer) result.result;
        }
        // Null items count as an empty list.
        if (this.items != null) {
            return this.items.size();
        }
        return 0;
    }

    /**
     * Existing cells pick up a replaced listener too, because each click reads this field anew.
     */
    public void setItemClickListener(ItemClickListener listener) {
        this.itemClickListener = listener;
    }

    /**
     * Receives the tapped cell view; the item's details are in the tags bindItem set on it.
     */
    public interface ItemClickListener {
        void onItemClick(View view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (PatchProxy.proxy(new Object[]{holder, new Integer(position)}, this, changeQuickRedirect, false, 14718, new Class[]{RecyclerView.ViewHolder.class, Integer.TYPE}).isSupported) {
            return;
        }
        // The cast holds because onCreateViewHolder only ever creates ItemHolder instances.
        bindItem((ItemHolder) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{parent, new Integer(viewType)}, this, changeQuickRedirect, false, 14719, new Class[]{ViewGroup.class, Integer.TYPE});
        if (result.isSupported) {
            return (RecyclerView.ViewHolder) result.result;
        }
        return createItemHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position, List payloads) {
        if (PatchProxy.proxy(new Object[]{holder, new Integer(position), payloads}, this, changeQuickRedirect, false, 14717, new Class[]{RecyclerView.ViewHolder.class, Integer.TYPE, List.class}).isSupported) {
            return;
        }
        // Payload binds go through bindItemPayloads, which ends in a full rebind via bindItem.
        bindItemPayloads((ItemHolder) holder, position, payloads);
    }
}
