/*
 * Renders a list of travel products as RecyclerView rows. The adapter keeps the list given to
 * setData, reports its size, inflates one row layout per holder and passes each item to
 * AITravelProdViewHolder.bind, along with whether it is the first row and the listener. bind fills
 * the title, subtitle, score, price, description, a flex row holding a rank or highlight label
 * plus tags, a rounded image and a divider, and hides parts that have no data. Most methods first
 * ask PatchProxy for a replacement and return that outcome when result.isSupported is true.
 */
package app.chat.adapter;

import android.content.Context;
import android.graphics.Color;
import android.text.Spannable;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.ctrip.implus.kit.model.AITravelProd;
import com.ctrip.implus.kit.model.AITravelProdScore;
import com.ctrip.implus.kit.utils.DensityUtils;
import com.ctrip.implus.kit.utils.IMImageLoaderUtil;
import com.ctrip.implus.kit.view.widget.IMPlusFlexBoxLayout;
import com.ctrip.implus.kit.view.widget.IMTextView;
import com.ctrip.implus.kit.view.widget.iconfont.IconFontView;
import com.ctrip.implus.lib.utils.CollectionUtils;
import com.google.android.flexbox.FlexboxLayout;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import java.util.List;

public class AITravelProdAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    public static ChangeQuickRedirect changeQuickRedirect;

      /**
       * Stays null until setData runs, and getItemCount treats null as zero rows. The list is
       * stored by reference, so later changes the caller makes to it show up when rows are next
       * bound.
       */
      private List<AITravelProd> prods;

    private final Context context;

    private final LayoutInflater inflater;

    private ProdActionListener listener;

    public AITravelProdAdapter(Context context) {
        this.context = context;
        this.inflater = LayoutInflater.from(context);
    }


    @Override
    public int getItemCount() {
        // A null list counts as zero rows, so RecyclerView never asks onBindViewHolder for a
        // position while prods is null.
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 124, new Class[0]);
        if (result.isSupported) {
            return (Integer) result.result;
        }

        return prods == null ? 0 : prods.size();
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
                if (PatchProxy.proxy(new Object[]{holder, new Integer(position)}, this, changeQuickRedirect, false, 123, new Class[]{RecyclerView.ViewHolder.class, Integer.TYPE}).isSupported) {
            return;
        }
        // The height is reset to WRAP_CONTENT on each bind, so a recycled row sizes to its new
        // content. Position 0 is passed as isFirst, which makes bind hide that row's divider. The
        // cast holds because onCreateViewHolder only creates AITravelProdViewHolder instances.
        holder.itemView.getLayoutParams().height = ViewGroup.LayoutParams.WRAP_CONTENT;
        ((AITravelProdViewHolder) holder).bind(prods.get(position), position == 0, listener);
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{parent, new Integer(viewType)}, this, changeQuickRedirect, false, 122, new Class[]{ViewGroup.class, Integer.TYPE});
        if (result.isSupported) {
            return (RecyclerView.ViewHolder) result.result;
        }

        // attachToRoot is false because RecyclerView adds the row itself. The parent is still
        // passed so that the XML root's layout params are resolved against it.
        View itemView = inflater.inflate(R.layout.imkit_chat_item_ai_travel_prod_item, parent, false);
        return new AITravelProdViewHolder(itemView);
    }

    public void setData(List<AITravelProd> data) {
                if (PatchProxy.proxy(new Object[]{data}, this, changeQuickRedirect, false, 121, new Class[]{List.class}).isSupported) {
            return;
        }

        // Replaces the whole list and redraws every row. Passing null empties the adapter.
        prods = data;
        notifyDataSetChanged();
    }

    /**
     * Passed to every bind call; it declares no methods.
     */
    public interface ProdActionListener {

    }

    /**
     * Finds its child views once in the constructor. bind then touches each of them every time, so
     * a recycled row does not keep styling or content from the item it showed before.
     */
    public static class AITravelProdViewHolder extends RecyclerView.ViewHolder {
        public static ChangeQuickRedirect changeQuickRedirect;

        private IMTextView titleView;
        private IMTextView subTitleView;

        private IMTextView scoreView;

        private IMTextView priceView;

        private IMTextView descView;

        private IMPlusFlexBoxLayout tagsLayout;

        private ImageView imageView;

        public AITravelProdViewHolder(@NonNull View itemView) {
            super(itemView);
            titleView = itemView.findViewById(R.id.prod_title);
            subTitleView = itemView.findViewById(R.id.prod_sub_title);
            scoreView = itemView.findViewById(R.id.prod_score);
            priceView = itemView.findViewById(R.id.prod_price);
            descView = itemView.findViewById(R.id.prod_desc);
            tagsLayout = itemView.findViewById(R.id.prod_tags);
            imageView = itemView.findViewById(R.id.prod_img);
        }

        /**
         * Returns null for a null context or empty text, so bind can skip the label. Otherwise it
         * builds a bold, single-line, 10dp label. flexShrink 0 stops FlexboxLayout from squeezing
         * it narrower than its text.
         */
        private View createHighlightView(Context context, String text) {
            PatchProxyResult result = PatchProxy.proxy(new Object[]{context, text}, this, changeQuickRedirect, false, 127, new Class[]{Context.class, String.class});
            if (result.isSupported) {
                return (View) result.result;
            }

            if (context == null || TextUtils.isEmpty(text)) {

                return null;
            }
            IMTextView textView = new IMTextView(context);
            textView.setIncludeFontPadding(false);
            textView.setMaxLines(1);
            textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 10f);
            textView.getPaint().setFakeBoldText(true);
            textView.setText(text);
            textView.setGravity(Gravity.CENTER);
            textView.setBackgroundResource(R.drawable.imkit_ai_travel_prod_highlight_bg);
            textView.setTextColor(Color.parseColor("#3263A6"));
            FlexboxLayout.LayoutParams params = new FlexboxLayout.LayoutParams(FlexboxLayout.LayoutParams.WRAP_CONTENT, FlexboxLayout.LayoutParams.MATCH_PARENT);
            params.setFlexShrink(0);
            textView.setLayoutParams(params);
            return textView;
        }

        /**
         * The rank layout is inflated with no parent, so its XML root gets no layout params.
         * Params are therefore set in code after the rank text and icon glyph are filled in. Null
         * context or empty text returns null.
         */
        private View createRankView(Context context, String text) {
            PatchProxyResult result = PatchProxy.proxy(new Object[]{context, text}, this, changeQuickRedirect, false, 126, new Class[]{Context.class, String.class});
            if (result.isSupported) {
                return (View) result.result;
            }

            if (context == null || TextUtils.isEmpty(text)) {
                return null;
            }
            View rankView = View.inflate(context, R.layout.imkit_chat_itm_ai_travel_prod_rank, null);
            IMTextView textView = rankView.findViewById(R.id.prod_rank);
            textView.setText(text);
            IconFontView iconFontView = rankView.findViewById(R.id.prod_icon);
            iconFontView.setText("\udb82\udd6b");
            FlexboxLayout.LayoutParams params = new FlexboxLayout.LayoutParams(FlexboxLayout.LayoutParams.WRAP_CONTENT, FlexboxLayout.LayoutParams.MATCH_PARENT);
            params.setFlexShrink(0);
            rankView.setLayoutParams(params);
            return rankView;
        }

        /**
         * Built the same way as the highlight label, but without bold text and with the tag
         * background. An empty tag returns null, so bind skips it.
         */
        private View createTagView(Context context, String tag) {
            PatchProxyResult result = PatchProxy.proxy(new Object[]{context, tag}, this, changeQuickRedirect, false, 128, new Class[]{Context.class, String.class});
            if (result.isSupported) {
                return (View) result.result;
            }

            if (context == null || TextUtils.isEmpty(tag)) {

                return null;
            }
            IMTextView textView = new IMTextView(context);
            textView.setIncludeFontPadding(false);
            textView.setMaxLines(1);
            textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 10f);
            textView.setText(tag);
            textView.setGravity(Gravity.CENTER);
            textView.setBackgroundResource(R.drawable.imkit_ai_travel_prod_tag_bg);
            textView.setTextColor(Color.parseColor("#3263A6"));
            FlexboxLayout.LayoutParams params = new FlexboxLayout.LayoutParams(FlexboxLayout.LayoutParams.WRAP_CONTENT, FlexboxLayout.LayoutParams.MATCH_PARENT);
            params.setFlexShrink(0);
            textView.setLayoutParams(params);
            return textView;
        }

        /**
         * The text is always set, but visibility changes only when hizeWhenEmpty is true. With
         * false, the view keeps whatever visibility it already had. Null text counts as empty and
         * gives GONE.
         */
        private void setTextOrHide(TextView textView, String text, boolean hizeWhenEmpty) {
            if (PatchProxy.proxy(new Object[]{textView, text, new Byte(hizeWhenEmpty ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 129, new Class[]{TextView.class, String.class, Boolean.TYPE}).isSupported) {
                return;
            }

            if (textView == null) {
                return;
            }
            textView.setText(text);
            if (hizeWhenEmpty) {
                textView.setVisibility(TextUtils.isEmpty(text) ? View.GONE : View.VISIBLE);
            }
        }

        /**
         * Spannable counterpart of setTextOrHide. It returns false only when textView is null;
         * bind ignores the result.
         */
        private boolean setSpannableOrHide(TextView textView, Spannable text, boolean hizeWhenEmpty) {
            PatchProxyResult result = PatchProxy.proxy(new Object[]{textView, text, new Byte(hizeWhenEmpty ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 130, new Class[]{TextView.class, Spannable.class, Boolean.TYPE});
            if (result.isSupported) {
                return (Boolean) result.result;
            }

            if (textView == null) {

                return false;
            }
            textView.setText(text);
            if (hizeWhenEmpty) {
                textView.setVisibility(TextUtils.isEmpty(text) ? View.GONE : View.VISIBLE);
            }
            return true;
        }

        /**
         * A null item returns at once, leaving the holder as it was.
         */
        public void bind(AITravelProd aiTravelProd, boolean isFirst, ProdActionListener listener) {
                        if (PatchProxy.proxy(new Object[]{aiTravelProd, new Byte(isFirst ? (byte) 1 : (byte) 0), listener}, this, changeQuickRedirect, false, 125, new Class[]{AITravelProd.class, Boolean.TYPE, ProdActionListener.class}).isSupported) {
                return;
            }

            if (aiTravelProd == null) {
                return;
            }
            //根据数据渲染
            //1标题
            setTextOrHide(titleView, aiTravelProd.title, false);
            // Bold is applied to the paint on every bind, which also covers a recycled title.
            titleView.getPaint().setFakeBoldText(true);
            //2副标题
            setTextOrHide(subTitleView, aiTravelProd.subTitle, true);
            //3评分
            AITravelProdScore score = aiTravelProd.scoreInfo;
            // There are three cases. With no score object, the view is hidden. With a non-empty
            // score string, it is shown as a bold badge on the score background. Otherwise the
            // normal text is shown plain with 1dp vertical padding and no background, or hidden if
            // normal is empty as well. Each branch resets bold, colour and background because a
            // recycled view may carry the other branch's styling.
            if (score == null) {
                scoreView.setVisibility(View.GONE);
            } else {
                if (!TextUtils.isEmpty(score.score)) {
                    scoreView.setVisibility(View.VISIBLE);
                    scoreView.setText(score.score);
                    scoreView.getPaint().setFakeBoldText(true);
                    scoreView.setTextColor(Color.parseColor("#ffffff"));
                    scoreView.setBackgroundResource(R.drawable.imkit_ai_travel_prod_score_bg);
                } else {
                    setTextOrHide(scoreView, score.normal, true);
                    scoreView.getPaint().setFakeBoldText(false);
                    scoreView.setTextColor(Color.parseColor("#333333"));
                    scoreView.setPadding(0, DensityUtils.dp2px(1), 0, DensityUtils.dp2px(1));
                    scoreView.setBackground(null);
                }
            }
            //4价格
            setSpannableOrHide(priceView, aiTravelProd.price(itemView.getContext()), true);
            // largerPrice true gives a 22dp minimum height. false sets 0, which clears a minimum
            // left by an earlier item.
            priceView.setMinHeight(DensityUtils.dp2px(aiTravelProd.largerPrice() ? 22 : 0));
            //5描述
            setTextOrHide(descView, aiTravelProd.desc, true);
            //6亮点&标签
            View rankView = createRankView(itemView.getContext(), aiTravelProd.rankInfo);
            // Children are cleared first so a recycled row does not pile up labels. A rank label
            // takes the place of the highlight, so at most one of them is shown. Example: a
            // non-empty rankInfo, a highlight and tags [a, "", b] give the children rank, a, b.
            // The highlight is not built, and the empty tag yields null and is skipped.
            tagsLayout.removeAllViews();
            tagsLayout.setMaxLines(2);
            if (rankView != null) {
                tagsLayout.addView(rankView);
            } else {
                View highlightView = createHighlightView(itemView.getContext(), aiTravelProd.highlight);
                if (highlightView != null) {
                    tagsLayout.addView(highlightView);
                }
            }
            if (!CollectionUtils.isEmpty(aiTravelProd.tags)) {
                for (String tag : aiTravelProd.tags) {
                    View tagView = createTagView(itemView.getContext(), tag);
                    if (tagView != null) {
                        tagsLayout.addView(tagView);
                    }
                }
            }
            // With no labels the whole flex row is hidden. Otherwise it is shown, and its max line
            // count ends at 1 rather than the 2 set before the labels were added.
            if (tagsLayout.getChildCount() <= 0) {
                tagsLayout.setVisibility(View.GONE);
            } else {
                tagsLayout.setMaxLines(1);
                tagsLayout.setVisibility(View.VISIBLE);
            }
            //7图片
            int smallRadius = DensityUtils.dp2px(4);
            int largerRadius = DensityUtils.dp2px(12);
            IMImageLoaderUtil.displayImage(aiTravelProd.imgUrl, imageView, smallRadius, smallRadius, smallRadius, largerRadius, R.drawable.implus_image_default);
            //8分割线
            itemView.findViewById(R.id.prod_divider).setVisibility(isFirst ? View.GONE : View.VISIBLE);
        }
    }
}
