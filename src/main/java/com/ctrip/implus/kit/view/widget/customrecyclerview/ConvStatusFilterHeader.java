/*
 * A list header for filtering conversations by status, with a "show all" area, a search field and
 * a colored star dot. initView inflates the layout, hands it to the parent with a 50 dp height and
 * then looks up the child views, so every method that touches those views needs initView to have
 * run first. Clicks go through lambdas that read the listener field at click time, so replacing or
 * clearing the listener changes behavior without re-registering.
 */
package com.ctrip.implus.kit.view.widget.customrecyclerview;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.ctrip.implus.kit.manager.I18nManager;
import com.ctrip.implus.kit.utils.DensityUtils;
import com.ctrip.implus.kit.utils.FindViewUtils;
import com.ctrip.implus.lib.utils.Constants;
import com.ctrip.implus.lib.utils.ContextHolder;

import res.IdRes;
import res.LayoutRes;
import res.StringRes;

/**
 * 会话状态筛选Header
 */
public class ConvStatusFilterHeader extends RecyclerViewHeader {
	//设置高度
	public static final int STAR_LAYOUT_HEIGHT_IN_DP = 50;
	/**
	 * The value is converted once, when the class is loaded, not per instance.
	 */
	public static final int STAR_LAYOUT_HEIGHT_IN_PX = DensityUtils.dp2px(STAR_LAYOUT_HEIGHT_IN_DP);
	private LinearLayout starFilterContainer;
	private TextView tvShowAll;
	private TextView tvSearch;
	private ImageView ivStarSelected;
	private ExtendButtonClickListener extendButtonClickListener;

	public ConvStatusFilterHeader(Context context) {
		super(context);
	}

	public ConvStatusFilterHeader(Context context, @Nullable AttributeSet attrs) {
		super(context, attrs);
	}

	public ConvStatusFilterHeader(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
	}

	public void clearExtendClickListener() {
		// The click handlers stay attached but become no-ops, because each one checks this field
		// for null.
		extendButtonClickListener = null;
	}

	public void initTipView() {
		tvShowAll.setText(I18nManager.getInstance().getString(getContext(), StringRes.key_implus_conv_opening));
		tvSearch.setText(I18nManager.getInstance().getString(getContext(), StringRes.key_implus_enter_search_content));
	}

	/**
	 * 默认高度120
	 */
	@Override
	public void initView(Context context) {
		this.headerHeight = 120;
		LinearLayout iLinearLayout = (LinearLayout) LayoutInflater.from(context).inflate(LayoutRes.implus_layout_group_con_header, null);
		// The child lookups below use mHeaderContentView, so they must run after this parent call.
		initView(context, iLinearLayout, STAR_LAYOUT_HEIGHT_IN_PX);
		this.starFilterContainer = (LinearLayout) FindViewUtils.findView(mHeaderContentView, IdRes.ll_show_all);
		this.tvShowAll = (TextView) FindViewUtils.findView(mHeaderContentView, IdRes.tv_show_all);
		this.tvSearch = (TextView) FindViewUtils.findView(mHeaderContentView, IdRes.tv_search);
		this.ivStarSelected = (ImageView) FindViewUtils.findView(mHeaderContentView, IdRes.iv_star_selected);
		initTipView();
	}

	public void setExtendClickListener(ExtendButtonClickListener extendButtonClickListener) {
		this.extendButtonClickListener = extendButtonClickListener;
		// Each call registers fresh handlers; the field is read inside the lambda rather than
		// captured, so clearExtendClickListener takes effect immediately.
		starFilterContainer.setOnClickListener(view -> {
			ExtendButtonClickListener listener = this.extendButtonClickListener;
			if (listener != null) {
				listener.onClickShowAll(tvShowAll);
			}
		});
		tvSearch.setOnClickListener(view -> {
			ExtendButtonClickListener listener = this.extendButtonClickListener;
			if (listener != null) {
				listener.onClickSearch();
			}
		});
	}

	public void setStarItemSelected(int status, int starLevel) {
		// Only status 0 maps to "opening"; any other value shows "closed".
		tvShowAll.setText(I18nManager.getInstance().getString(getContext(), status == 0 ? StringRes.key_implus_conv_opening : StringRes.key_implus_conv_closed));
		// Index 0 is never drawn, so level 0, negative levels and levels past the array end hide
		// the dot. For example, level 2 with a five-entry array shows an oval filled with
		// starColors[2].
		if (starLevel > 0 && starLevel < Constants.starColors.length) {
			ivStarSelected.setVisibility(View.VISIBLE);
			final GradientDrawable drawable = new GradientDrawable();
			drawable.setShape(GradientDrawable.OVAL);
			int color = Color.parseColor(Constants.starColors[starLevel]);
			drawable.setColor(color);
			// The oval is sized to 10 dp square so the image view has an intrinsic size to
			// display.
			drawable.setSize(DensityUtils.dp2px(ContextHolder.getContext(), 10),
					DensityUtils.dp2px(ContextHolder.getContext(), 10));
			ivStarSelected.setImageDrawable(drawable);
		} else {
			ivStarSelected.setVisibility(View.GONE);
		}
	}
}
