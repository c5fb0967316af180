/*
 * Shows side tool box products in a RecyclerView using three row layouts: a detail row, a list row
 * with a date range and start city, and a catch-all row for any other model. getItemViewType picks
 * the row type from the model's runtime class. onCreateViewHolder inflates the matching layout,
 * and onBindViewHolder sends each holder to its own bind method. Each bind method loads the image,
 * fills the text and resets per-row state, then sets click handlers. These open the model's jump
 * URL through CTRouter, notify the registered listeners and log tracking events built from the
 * shared log extras. Callers replace all rows with setProductData and drop single rows with
 * removeItem.
 */
package ctrip.base.ui.sidetoolbox;

import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import ctrip.base.ui.sidetoolbox.data.CTSideToolBoxProductDetailModel;
import ctrip.base.ui.sidetoolbox.data.CTSideToolBoxProductListModel;
import ctrip.base.ui.sidetoolbox.data.CTSideToolBoxProductModel;
import ctrip.business.imageloader.CtripImageLoader;
import ctrip.business.imageloader.DisplayImageOptions;
import ctrip.business.imageloader.RoundParams;
import ctrip.business.imageloader.listener.DrawableLoadListener;
import ctrip.foundation.crouter.CTRouter;
import ctrip.foundation.util.StringUtil;
import ctrip.foundation.util.UBTLogUtil;

import app.ui.res.AppResources;
import res.AsrStateListener;
import app.ui.res.CropLayoutIds;
import app.ui.res.CropViewIds;
import res.TaskTimerHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 侧边工具箱的产品Adapter
 */
public class CTSideToolBoxProductAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private static final int TYPE_PRODUCT_DETAIL = 0;//产品详情
    private static final int TYPE_PRODUCT_LIST = 1;//产品列表
    /**
     * Used for every model that is neither a detail model nor a list model, so getItemViewType
     * only ever returns one of these three values.
     */
    private static final int TYPE_PRODUCT_ALL = 2;

    /**
     * The adapter's own copy of the rows. setProductData and removeItem are the only methods that
     * change it, and each notifies the RecyclerView afterwards.
     */
    private List<CTSideToolBoxProductModel> mProductModels = new ArrayList<>();

    private OnDeleteClickListener mDeleteClickListener;
    private OnItemClickListener mItemClickListener;
    /**
     * Base tracking parameters, kept by reference and may be null. Each logged event copies them
     * into a new map, so per-event keys never land in this map.
     */
    private Map<String, Object> mLogExtra;

    public void setOnDeleteClickListener(OnDeleteClickListener listener) {
        this.mDeleteClickListener = listener;
    }

    public void setItemClickListener(OnItemClickListener listener) {
        this.mItemClickListener = listener;
    }

    /**
     * 传入埋点相关属性
     */
    public void setLogExtra(Map<String, Object> logExtra) {
        mLogExtra = logExtra;
    }

    /**
     * Clears the adapter's list and copies the models into it, so later changes to the caller's
     * list are not seen here. The models argument must not be null, because addAll throws on null.
     */
    public void setProductData(List<CTSideToolBoxProductModel> models) {
        mProductModels.clear();
        mProductModels.addAll(models);
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return mProductModels.size();
    }

    @Override
    public int getItemViewType(int position) {
        CTSideToolBoxProductModel model = mProductModels.get(position);
        // Chooses the layout by runtime class: a detail model gives 0, a list model gives 1, and
        // any other subclass gives 2.
        if (model instanceof CTSideToolBoxProductDetailModel) {
            return TYPE_PRODUCT_DETAIL;
        } else if (model instanceof CTSideToolBoxProductListModel) {
            return TYPE_PRODUCT_LIST;
        }
        return TYPE_PRODUCT_ALL;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Dispatches on the holder class created in onCreateViewHolder, which matches the type
        // getItemViewType reported for this position.
        if (holder instanceof ProductDetailHolder) {
            bindProductDetailHolder((ProductDetailHolder) holder, position);
        } else if (holder instanceof ProductListHolder) {
            bindProductListHolder((ProductListHolder) holder, position);
        } else if (holder instanceof ProductAllHolder) {
            bindProductAllHolder((ProductAllHolder) holder, position);
        }
    }

    private void bindProductDetailHolder(final ProductDetailHolder holder, final int position) {
        // Returns without binding when the model here is not a detail model, so the cast below
        // cannot fail.
        if (!(mProductModels.get(position) instanceof CTSideToolBoxProductDetailModel)) {
            return;
        }

        final CTSideToolBoxProductDetailModel productModel = (CTSideToolBoxProductDetailModel) mProductModels.get(position);

        DisplayImageOptions options = generateProductDisplayImageOptions(holder.itemView.getResources());
        CtripImageLoader.getInstance().displayImage(productModel.imgUrl, holder.imageTv, options,
                new DrawableLoadListener() {
                    @Override
                    public void onLoadingStarted(String imageUri, ImageView view) {
                    }

                    @Override
                    public void onLoadingFailed(String imageUri, ImageView view, Throwable throwable) {
                        // If loading fails, the loading background is shown in place of the
                        // product image.
                        holder.imageTv.setImageResource(AppResources.common_side_tool_box_product_detail_loading_bg);
                    }

                    @Override
                    public void onLoadingComplete(String imageUri, ImageView view, Drawable loadedDrawable) {

                    }
                });

        holder.titleTv.setText(productModel.title);

        if (productModel.isProductValid) {
            holder.priceTv.setText(productModel.price);
        } else {
            holder.priceTv.setText(productModel.price.toString());
        }

        // Visibility is set in both branches because holders are recycled and would otherwise keep
        // the previous row's tag state.
        if (StringUtil.isEmpty(productModel.tag)) {
            holder.tagTv.setVisibility(View.GONE);
        } else {
            holder.tagTv.setVisibility(View.VISIBLE);
            holder.tagTv.setText(productModel.tag);
        }

        final String jmpUrl = productModel.jmpUrl;
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 无效的产品点击不响应
                if (!productModel.isProductValid) {
                    return;
                }
                // Opens the jump URL first, then notifies the item listener, then logs using the
                // holder's current adapter position rather than the bound one.
                CTRouter.openUri(v.getContext(), jmpUrl);
                if (mItemClickListener != null) {
                    mItemClickListener.onClick();
                }
                logProductClick(productModel, holder.getAdapterPosition());
            }
        });
        holder.deleteView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mDeleteClickListener != null) {
                    // The delete listener receives the position captured at bind time. removeItem
                    // rebinds the rows that shift up, so this value stays in step after a removal.
                    mDeleteClickListener.onClick(productModel, position);
                }
                logProductDelete(productModel, holder.getAdapterPosition());
            }
        });

        // A valid product gets a white title, a subtitle-colored price and a hidden invalid icon.
        // An invalid product gets both texts in the invalid color and a visible icon. Both
        // branches set every property so a recycled holder shows no stale styling.
        if (productModel.isProductValid) {
            holder.titleTv.setTextColor(Color.WHITE);
            holder.priceTv.setTextColor(holder.priceTv.getResources().getColor(TaskTimerHelper.side_tool_box_product_subtitle_color));
            holder.ivInvalidIcon.setVisibility(View.GONE);
        } else {
            holder.titleTv.setTextColor(holder.titleTv.getResources().getColor(TaskTimerHelper.side_tool_box_product_invalid_color));
            holder.priceTv.setTextColor(holder.priceTv.getResources().getColor(TaskTimerHelper.side_tool_box_product_invalid_color));
            holder.ivInvalidIcon.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Puts the product corner dimension on the first two of the four radii and zero on the last
     * two. Images are cached in memory and on disk, and tap to retry is off. The options are
     * rebuilt on every bind.
     */
    private static DisplayImageOptions generateProductDisplayImageOptions(Resources resources) {
        int cornerRadius = resources.getDimensionPixelSize(AsrStateListener.side_tool_box_dialog_product_corner);
        RoundParams roundParams = new RoundParams(0f, 0f, 0);
        roundParams.setCornersRadii(cornerRadius, cornerRadius, 0f, 0f);
        return new DisplayImageOptions.Builder().setRoundParams(roundParams).cacheInMemory(true).cacheOnDisk(true).setTapToRetryEnabled(false).build();
    }

    private void bindProductListHolder(final ProductListHolder holder, final int position) {
        if (!(mProductModels.get(position) instanceof CTSideToolBoxProductListModel)) {
            return;
        }

        final CTSideToolBoxProductListModel productModel = (CTSideToolBoxProductListModel) mProductModels.get(position);

        DisplayImageOptions options = generateProductDisplayImageOptions(holder.itemView.getResources());
        CtripImageLoader.getInstance().displayImage(productModel.imgUrl, holder.imageTv, options,
                new DrawableLoadListener() {
                    @Override
                    public void onLoadingStarted(String imageUri, ImageView view) {
                    }

                    @Override
                    public void onLoadingFailed(String imageUri, ImageView view, Throwable throwable) {
                        holder.imageTv.setImageResource(AppResources.common_side_tool_box_product_detail_loading_bg);
                    }

                    @Override
                    public void onLoadingComplete(String imageUri, ImageView view, Drawable loadedDrawable) {
                    }
                });

        // Without a start city, the title may take two lines and the city view is hidden. With a
        // city, the title is cut to one line to leave room for it.
        if (StringUtil.isEmpty(productModel.startCity)) {
            holder.titleTv.setMaxLines(2);
            holder.startCityTv.setVisibility(View.GONE);
        } else {
            holder.titleTv.setMaxLines(1);
            holder.startCityTv.setVisibility(View.VISIBLE);
            holder.startCityTv.setText(productModel.startCity);
        }

        if (StringUtil.isEmpty(productModel.tag)) {
            holder.tagTv.setVisibility(View.GONE);
        } else {
            holder.tagTv.setVisibility(View.VISIBLE);
            holder.tagTv.setText(productModel.tag);
        }

        holder.titleTv.setText(productModel.title);
        holder.dateTv.setText(productModel.dateRange);

        // The current flags are read first so that only the strike-through bit changes. OR adds it
        // for past dates, and AND with its complement clears it, which a recycled holder needs if
        // it last showed a past date.
        int dateFlags = holder.dateTv.getPaintFlags();
        if (productModel.isLessThanToday) {
            holder.dateTv.setPaintFlags(dateFlags | Paint.STRIKE_THRU_TEXT_FLAG);
            holder.dateTv.setTextColor(CTSideToolBoxUtils.getColor(holder.dateTv.getContext(), TaskTimerHelper.side_tool_box_product_invalid_color));
        } else {
            holder.dateTv.setPaintFlags(dateFlags & ~Paint.STRIKE_THRU_TEXT_FLAG);
            holder.dateTv.setTextColor(CTSideToolBoxUtils.getColor(holder.dateTv.getContext(), TaskTimerHelper.side_tool_box_product_subtitle_color));
        }

        final String jmpUrl = productModel.jmpUrl;
        // List rows have no validity check, so every click opens the URL, notifies the listener
        // and logs.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CTRouter.openUri(v.getContext(), jmpUrl);
                if (mItemClickListener != null) {
                    mItemClickListener.onClick();
                }
                logProductClick(productModel, holder.getAdapterPosition());
            }
        });
        holder.deleteView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mDeleteClickListener != null) {
                    mDeleteClickListener.onClick(productModel, position);
                }
                logProductDelete(productModel, holder.getAdapterPosition());
            }
        });
    }

    /**
     * Catch-all rows bind no data. The click handler looks up the model at click time by adapter
     * position, so it follows moves and removals without rebinding.
     */
    private void bindProductAllHolder(final ProductAllHolder holder, int position) {
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int clickPosition = holder.getAdapterPosition();
                CTSideToolBoxProductModel model = mProductModels.get(clickPosition);
                CTRouter.openUri(v.getContext(), model.jmpUrl);
                if (mItemClickListener != null) {
                    mItemClickListener.onClick();
                }
            }
        });
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        View view;
        switch (viewType) {
            case TYPE_PRODUCT_DETAIL:
                view = inflater.inflate(CropLayoutIds.list_item_side_tool_box_product_detail, parent, false);
                return new ProductDetailHolder(view);
            case TYPE_PRODUCT_LIST:
                view = inflater.inflate(CropLayoutIds.list_item_side_tool_box_product_list, parent, false);
                return new ProductListHolder(view);
            case TYPE_PRODUCT_ALL:
                view = inflater.inflate(CropLayoutIds.list_item_side_tool_box_product_all, parent, false);
                return new ProductAllHolder(view);
            // Unreachable with the three types getItemViewType returns; any other view type falls
            // through to the null return.
            default:
                break;
        }
        return null;
    }

    /**
     * Does nothing when position is at or beyond the size. After the removal,
     * notifyItemRangeChanged rebinds the rows that shifted up so their delete handlers capture new
     * positions. For example, removing row 1 of 5 leaves 4 rows and rebinds positions 1 to 3
     * (count 4 - 1 = 3).
     */
    public void removeItem(int position) {
        if (mProductModels.size() > position) {
            mProductModels.remove(position);
            notifyItemRemoved(position);
            notifyItemRangeChanged(position, mProductModels.size() - position);
        }
    }

    /**
     * Finds the detail row's views once per inflated layout, so binding does no view lookups.
     */
    public static class ProductDetailHolder extends RecyclerView.ViewHolder {
        TextView tagTv;
        ImageView imageTv;
        View deleteView;
        TextView titleTv;
        TextView priceTv;
        ImageView ivInvalidIcon;

        public ProductDetailHolder(View itemView) {
            super(itemView);
            tagTv = (TextView) itemView.findViewById(CropViewIds.side_tool_box_product_tag_tv);
            imageTv = (ImageView) itemView.findViewById(CropViewIds.side_tool_box_product_img_iv);
            deleteView = itemView.findViewById(CropViewIds.side_tool_box_product_delete_view);
            titleTv = (TextView) itemView.findViewById(CropViewIds.side_tool_box_product_title_tv);
            priceTv = (TextView) itemView.findViewById(CropViewIds.side_tool_box_product_price_tv);
            ivInvalidIcon = (ImageView) itemView.findViewById(CropViewIds.iv_invalid_icon);
        }
    }

    /**
     * Finds the list row's views once per inflated layout, including the start city and date views
     * the detail row lacks.
     */
    public static class ProductListHolder extends RecyclerView.ViewHolder {
        TextView tagTv;
        ImageView imageTv;
        View deleteView;
        TextView titleTv;
        TextView startCityTv;
        TextView dateTv;

        public ProductListHolder(View itemView) {
            super(itemView);
            tagTv = (TextView) itemView.findViewById(CropViewIds.side_tool_box_product_tag_tv);
            imageTv = (ImageView) itemView.findViewById(CropViewIds.side_tool_box_product_img_iv);
            deleteView = itemView.findViewById(CropViewIds.side_tool_box_product_delete_view);
            titleTv = (TextView) itemView.findViewById(CropViewIds.side_tool_box_product_title_tv);
            startCityTv = (TextView) itemView.findViewById(CropViewIds.side_tool_box_product_start_city_tv);
            dateTv = (TextView) itemView.findViewById(CropViewIds.side_tool_box_product_date_tv);
        }
    }

    /**
     * Holds no child views; the catch-all row needs only its root view for the click handler.
     */
    public static class ProductAllHolder extends RecyclerView.ViewHolder {
        public ProductAllHolder(View itemView) {
            super(itemView);
        }
    }

    /**
     * Builds a fresh map from the log extras and adds the product type and a 1-based location, so
     * adapter position 0 logs as 1. When tab is "favorite" it adds the product ID and logs a
     * favorite click; any other tab, null included, logs a history click.
     */
    private void logProductClick(CTSideToolBoxProductModel model, int localPosition) {
        Map<String, Object> tracePars;
        if (mLogExtra == null) {
            tracePars = new HashMap<>();
        } else {
            tracePars = new HashMap<>(mLogExtra);
        }
        tracePars.put("type", model.productType);
        tracePars.put("location", localPosition + 1);

        if ("favorite".equals(model.tab)) {
            tracePars.put("ProductID", model.productId);
            UBTLogUtil.logAction("c_platform_sider_favorite", tracePars);
        } else {
            UBTLogUtil.logAction("c_platform_sider_histroy", tracePars);
        }
    }

    /**
     * Builds the same parameters as logProductClick but logs the delete event names.
     */
    private void logProductDelete(CTSideToolBoxProductModel model, int localPosition) {
        Map<String, Object> tracePars;
        if (mLogExtra == null) {
            tracePars = new HashMap<>();
        } else {
            tracePars = new HashMap<>(mLogExtra);
        }
        tracePars.put("type", model.productType);
        tracePars.put("location", localPosition + 1);
        if ("favorite".equals(model.tab)) {
            tracePars.put("ProductID", model.productId);
            UBTLogUtil.logAction("c_platform_sider_favorite_delete", tracePars);
        } else {
            UBTLogUtil.logAction("c_platform_sider_histroy_delete", tracePars);
        }
    }

    /**
     * Receives the deleted row's model and the position captured when that row was bound.
     */
    public interface OnDeleteClickListener {
        public void onClick(CTSideToolBoxProductModel model, int productPosition);
    }

    /**
     * Called with no arguments after a row's jump URL has been opened.
     */
    public interface OnItemClickListener {
        public void onClick();
    }

}
