/*
 * A clickable row with a two-line title on the left and, on the right, an optional count badge and
 * an optional arrow. The constructor builds the three child views and reads styled attributes
 * through initAttributes. It then adds arrow, badge and title with RelativeLayout rules, and the
 * badge sits left of the arrow only when hasArrow came out true from the attributes. Title text,
 * hint text, their text appearances and the logo are kept in fields, and refreshTitle merges the
 * texts into one styled string whenever one of them changes. The setMessage* methods control the
 * badge's text, visibility, background and size.
 */
package ctrip.business.messagecenter.messageview;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.TextAppearanceSpan;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import ctrip.android.basebusiness.ui.text.CtripTextView;
import ctrip.common.util.DeviceInfoUtil;

import app.ui.res.AppResources;
import res.AppStyle;
import res.AppStyleable;

public class CtripMessageInfoBar extends RelativeLayout {
	public static ChangeQuickRedirect changeQuickRedirect;
	private Drawable logoDrawable;
	private int drawablePadding;
	/**
	 * Logo bounds read from attributes, default 0, and passed with the logo to
	 * setCompoundDrawable.
	 */
	private int iconHeight = 0;
	private int iconWidth = 0;
	protected ImageView mArrowView;
	protected CtripTextView mTitleView;
	private String titleText;
	private String valueText;
	/**
	 * Reused builder that refreshTitle clears and refills on every rebuild.
	 */
	private SpannableStringBuilder spannableText;
	/**
	 * Text appearance resource ids applied as spans to the title part and the hint part; 0 when
	 * the attribute is unset.
	 */
	private int titleStyle;
	private int hintStyle;
	/**
	 * Image shown by the arrow view. A new value from setArrowID appears only on the next
	 * setHasArrow or setChecked call.
	 */
	private int arrowId;
	/**
	 * Set once from attributes; setHasArrow's parameter shadows it, so later calls leave it as is
	 * while it still picks the badge's anchor rule here and in setMessageBg.
	 */
	private boolean hasArrow;
	protected TextView mMessageView;

	public CtripMessageInfoBar(Context context) {
		this(context, null);
	}

	public CtripMessageInfoBar(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public CtripMessageInfoBar(Context context, AttributeSet attrs, int defStyle) {
		// defStyle goes only to the attribute lookup in initAttributes, not to the superclass.
		super(context, attrs);
		this.mTitleView = new CtripTextView(context);
		this.mTitleView.setId(4097);
		this.mTitleView.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
		// The helper returns the badge hidden, carrying FrameLayout params whose width and height
		// are copied below.
		this.mMessageView = CtripMessageViewHelper.createMessageView(this.getContext(),
				AppStyle.CtripMessageViewForInfoBar);
		this.mMessageView.setGravity(Gravity.CENTER);
		this.mArrowView = new ImageView(context);
		this.mArrowView.setId(4099);
		// Attributes must be read before the children are laid out, because hasArrow picks the
		// badge's anchor below. setHasArrow, setHasLogo and refreshTitle also act on the child
		// views created above.
		this.initAttributes(context, attrs, defStyle);
		// The arrow is wrap-content, pinned right and centered vertically. Its
		// id 4099 is what the badge's LEFT_OF points to.
		LayoutParams showArrowParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		showArrowParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, -1);
		showArrowParams.addRule(RelativeLayout.CENTER_VERTICAL, -1);
		this.addView(this.mArrowView, showArrowParams);

		// Half of this goes on each side of the badge; if it converts to 40px, each margin is
		// 20px.
		int messageViewMargin = DeviceInfoUtil.getPixelFromDip(
				getResources().getDisplayMetrics(), 20);

		// RelativeLayout needs its own params type to accept the rules added next, so only the
		// style's width and height are carried over.
		LayoutParams lp = new LayoutParams(mMessageView.getLayoutParams().width,
				mMessageView.getLayoutParams().height);
		lp.addRule(RelativeLayout.CENTER_VERTICAL, -1);

		// With no arrow, the badge takes the right edge itself.
		if (hasArrow) {
			lp.addRule(RelativeLayout.LEFT_OF, 4099);
		} else {
			lp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, -1);
		}
		lp.leftMargin = lp.rightMargin = messageViewMargin / 2;
		addView(mMessageView, lp);

		LayoutParams rlpText;
		// The title is full width, anchored left and centered vertically.
		rlpText = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		rlpText.addRule(RelativeLayout.ALIGN_PARENT_LEFT, -1);
		rlpText.addRule(RelativeLayout.CENTER_VERTICAL, -1);
		rlpText.addRule(RelativeLayout.LEFT_OF, 4098);
		// Adds 6 pixels between the title line and the hint line, with a multiplier of 1.
		this.mTitleView.setLineSpacing(6, 1);
		this.addView(this.mTitleView, rlpText);
		// Makes the whole row take clicks and focus, not only its children.
		this.setEnabled(true);
		this.setClickable(true);
		this.setFocusable(true);
	}
	
	/**
	 * Reads the CtripInfoBar attributes, falling back to the CtripMessageInfoBar style, into the
	 * fields, then applies them to the children. Like every PatchProxy-guarded method here, it
	 * returns at once when PatchProxy reports the call as handled.
	 */
	private void initAttributes(Context context, AttributeSet attrs, int defStyle) {
		if (PatchProxy.proxy(new Object[]{context, attrs, Integer.valueOf(defStyle)}, this, changeQuickRedirect, false, 12046,
				new Class[]{Context.class, AttributeSet.class, int.class}).isSupported) {
			return;
		}
		TypedArray typeArray = context.obtainStyledAttributes(attrs, AppStyleable.CtripInfoBar, defStyle, AppStyle.CtripMessageInfoBar);
		if (typeArray != null) {
			// Logo padding defaults to 8dp in pixels when unset.
			this.drawablePadding = typeArray
					.getDimensionPixelSize(
							AppStyleable.CtripInfoBar_infobar_drawable_padding,
							DeviceInfoUtil.getPixelFromDip(getResources().getDisplayMetrics(), 8));
			this.logoDrawable = typeArray
					.getDrawable(AppStyleable.CtripInfoBar_infobar_drawable);
			iconWidth = typeArray
					.getDimensionPixelSize(
							AppStyleable.CtripInfoBar_infobar_icon_width, 0);
			iconHeight = typeArray
					.getDimensionPixelSize(
							AppStyleable.CtripInfoBar_infobar_icon_height, 0);
			this.titleText = typeArray
					.getString(AppStyleable.CtripInfoBar_infobar_title_text);
			this.valueText = typeArray
					.getString(AppStyleable.CtripInfoBar_infobar_value_text);
			titleStyle = typeArray.getResourceId(
					AppStyleable.CtripInfoBar_infobar_title_text_appearance, 0);
			hintStyle = typeArray.getResourceId(
					AppStyleable.CtripInfoBar_infobar_value_text_appearance, 0);
			this.arrowId = typeArray
					.getResourceId(AppStyleable.CtripInfoBar_infobar_arrow, 0);
			if (arrowId == 0) {
				this.arrowId = AppResources.common_icon_arrow;
			}
			// Both arrow and logo default to shown.
			hasArrow = typeArray.getBoolean(AppStyleable.CtripInfoBar_hasArrow, true);
			this.setHasArrow(hasArrow);
			this.setHasLogo(typeArray.getBoolean(AppStyleable.CtripInfoBar_hasDrawable, true));
			// Builds the first title text; the TypedArray is recycled only after every read is
			// done.
			refreshTitle();
			typeArray.recycle();
		}
	}

	/**
	 * Rebuilds the title view's text: titleText gets the titleStyle span, and a non-empty hint
	 * goes on a second line with the hintStyle span. For title "Orders" and hint "New" the text is
	 * "Orders\nNew", with the title span on 0..6, the hint span on 7..10 and the newline unstyled.
	 */
	private void refreshTitle() {
		if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 12064, new Class[0]).isSupported) {
			return;
		}
		if (spannableText == null) {
			spannableText = new SpannableStringBuilder();
		}
		spannableText.clear();
		spannableText.append(titleText == null ? "" : titleText);
		TextAppearanceSpan titleSizeSpan = new TextAppearanceSpan(getContext(),
				titleStyle);
		spannableText.setSpan(titleSizeSpan, 0, spannableText.length(),
				Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		if (valueText != null && valueText.length() > 0) {
			spannableText.append("\n").append(valueText);
			TextAppearanceSpan hintSizeSpan = new TextAppearanceSpan(
					getContext(), hintStyle);
			spannableText.setSpan(hintSizeSpan, spannableText.length()
					- valueText.length(), spannableText.length(),
					Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		}
		mTitleView.setText(spannableText);
	}

	/**
	 * Empties the badge text but leaves its visibility unchanged.
	 */
	public void clearMessageNum() {
		if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 12048, new Class[0]).isSupported) {
			return;
		}
		mMessageView.setText("");
	}

	public void setArrowID(int ID) {
		arrowId = ID;
	}
	/**
	 * Has the same effect as setHasArrow: it shows the arrowId image, or clears and hides the
	 * arrow.
	 */
	public void setChecked(boolean checked) {
		if (PatchProxy.proxy(new Object[]{Byte.valueOf(checked ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 12059,
				new Class[]{boolean.class}).isSupported) {
			return;
		}
		if(checked) {
			mArrowView.setImageResource(arrowId);
			mArrowView.setVisibility(View.VISIBLE);
		}else{
			mArrowView.setImageDrawable(null);
			mArrowView.setVisibility(View.GONE);
		}
	}

	/**
	 * Only toggles the arrow view; the badge's layout rule keeps the anchor chosen at
	 * construction.
	 */
	public void setHasArrow(boolean hasArrow) {
		if (PatchProxy.proxy(new Object[]{Byte.valueOf(hasArrow ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 12058,
				new Class[]{boolean.class}).isSupported) {
			return;
		}
		if (hasArrow) {
			mArrowView.setImageResource(arrowId);
			mArrowView.setVisibility(View.VISIBLE);
		}else{
			mArrowView.setImageDrawable(null);
			mArrowView.setVisibility(View.GONE);
		}
	}

	/**
	 * When on, padding is set only if a logo exists; the logo, even null, is then passed with the
	 * stored icon size. When off, all four compound drawables are cleared.
	 */
	public void setHasLogo(boolean hasLogo) {
		if (PatchProxy.proxy(new Object[]{Byte.valueOf(hasLogo ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 12047,
				new Class[]{boolean.class}).isSupported) {
			return;
		}
		if (hasLogo){
			if(logoDrawable != null) {
				mTitleView.setCompoundDrawablePadding(drawablePadding);
			}
			mTitleView.setCompoundDrawable(logoDrawable, 0, iconWidth, iconHeight);
		}else{
			mTitleView.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
		}
	}

	/**
	 * Re-renders only when the style id actually changes.
	 */
	public void setHintStyle(int hintStyle) {
		if (PatchProxy.proxy(new Object[]{Integer.valueOf(hintStyle)}, this, changeQuickRedirect, false, 12057,
				new Class[]{int.class}).isSupported) {
			return;
		}
		if (this.hintStyle != hintStyle) {
			this.hintStyle = hintStyle;
			refreshTitle();
		}
	}

	/**
	 * An id of 0 is ignored; any other string resource goes through setHintText(String).
	 */
	public void setHintText(int hintResId) {
		if (PatchProxy.proxy(new Object[]{Integer.valueOf(hintResId)}, this, changeQuickRedirect, false, 12055,
				new Class[]{int.class}).isSupported) {
			return;
		}
		if (hintResId != 0) {
			setHintText(getResources().getString(hintResId));
		}
	}

	/**
	 * The identity check skips redundant work. A new drawable is applied at once, even after
	 * setHasLogo(false).
	 */
	public void setLogoDrawable(Drawable logoDrawable) {
		if (PatchProxy.proxy(new Object[]{logoDrawable}, this, changeQuickRedirect, false, 12051,
				new Class[]{Drawable.class}).isSupported) {
			return;
		}
		if (this.logoDrawable != logoDrawable) {
			this.logoDrawable = logoDrawable;
			if(logoDrawable != null)
				mTitleView.setCompoundDrawablePadding(drawablePadding);
			mTitleView.setCompoundDrawable(logoDrawable, 0, iconWidth, iconHeight);
		}
	}

	/**
	 * An id of 0 is ignored, so this cannot clear the logo; passing null to setLogoDrawable does
	 * that.
	 */
	public void setLogoResource(int logoResId) {
		if (PatchProxy.proxy(new Object[]{Integer.valueOf(logoResId)}, this, changeQuickRedirect, false, 12050,
				new Class[]{int.class}).isSupported) {
			return;
		}
		if (logoResId != 0) {
			setLogoDrawable(getResources().getDrawable(logoResId));
		}
	}

	/**
	 * Shows the badge on the given background; a null drawable leaves the badge untouched. When
	 * both sizes are positive they are taken as dp, converted to pixels and set as fresh params
	 * that rebuild the centering and arrow/right rules.
	 */
	@SuppressLint("NewApi")
	@TargetApi(Build.VERSION_CODES.JELLY_BEAN)
	public void setMessageBg(Drawable bgDrawable, int width, int height) {
		if (PatchProxy.proxy(new Object[]{bgDrawable, Integer.valueOf(width), Integer.valueOf(height)}, this,
				changeQuickRedirect, false, 12049, new Class[]{Drawable.class, int.class, int.class}).isSupported) {
			return;
		}
		if (bgDrawable == null)
			return;
		mMessageView.setVisibility(View.VISIBLE);
		mMessageView.setBackground(bgDrawable);
		if (width > 0 && height > 0) {
			android.widget.RelativeLayout.LayoutParams lp = null;
			// These new params carry no side margins, so the constructor's margins are replaced.
			lp = new android.widget.RelativeLayout.LayoutParams(
					DeviceInfoUtil.getPixelFromDip(width),
					DeviceInfoUtil.getPixelFromDip(height));
			lp.addRule(RelativeLayout.CENTER_VERTICAL, -1);

			if (hasArrow) {
				lp.addRule(RelativeLayout.LEFT_OF, 4099);
			} else {
				lp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, -1);
			}
			mMessageView.setLayoutParams(lp);
		}
	}
	
	/**
	 * 0 hides the badge without clearing its text. Any other value, negatives included, is shown
	 * as its decimal string.
	 */
	public void setMessageCount(int msgCount) {
		if (PatchProxy.proxy(new Object[]{Integer.valueOf(msgCount)}, this, changeQuickRedirect, false, 12060,
				new Class[]{int.class}).isSupported) {
			return;
		}
		if (mMessageView != null) {
			if (msgCount == 0) {
				mMessageView.setVisibility(View.GONE);
			} else {
				setMessageText(String.valueOf(msgCount));
				mMessageView.setText(String.valueOf(msgCount));
				mMessageView.setVisibility(View.VISIBLE);
			}
		}

	}

	/**
	 * A negative count hides the badge, and 0 clears and hides it. Counts 1..99 show the number on
	 * the round red-point background at 16x16dp, and counts above 99 show "99+" on the wider
	 * 18x14dp background. For 150, "150" is set first, then replaced by "99+".
	 */
	public void setMessageCount(int msgCount, boolean isShowRedPoint) {
		if (PatchProxy.proxy(new Object[]{Integer.valueOf(msgCount), Byte.valueOf(isShowRedPoint ? (byte) 1 : (byte) 0)}, this,
				changeQuickRedirect, false, 12061, new Class[]{int.class, boolean.class}).isSupported) {
			return;
		}
		if (mMessageView != null) {
			if (msgCount < 0) {
				mMessageView.setVisibility(View.GONE);
				return;
			}
			if (msgCount == 0) {
				mMessageView.setText("");
				mMessageView.setVisibility(View.GONE);
			} else {
				mMessageView.setVisibility(View.VISIBLE);
				setMessageText(String.valueOf(msgCount));
				mMessageView.setText(String.valueOf(msgCount));
				if (msgCount > 99) {
					setMessageText("99+");
					Drawable drawable9900 = getResources().getDrawable(
							AppResources.common_shape_message_red_point_99);
					setMessageBg(drawable9900, 18, 14);
				} else {
					// Reuses the one-argument overload, which sets the same text and visibility
					// again for counts 1..99.
					setMessageCount(msgCount);
					Drawable drawableOther = getResources()
							.getDrawable(
									AppResources.common_shape_message_red_point);
					setMessageBg(drawableOther, 16, 16);

				}

			}
		}

	}

	/**
	 * Shows "!" on the round 16x16dp background instead of a number.
	 */
	public void setMessageSign() {
		if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 12063, new Class[0]).isSupported) {
			return;
		}
		if (mMessageView != null) {
			setMessageText("!");
			Drawable drawableOther = getResources().getDrawable(
					AppResources.common_shape_message_red_point);
			setMessageBg(drawableOther, 16, 16);
		}
	}

	/**
	 * Null or empty input hides the badge and keeps its old text; anything else is shown as given.
	 */
	public void setMessageText(String msg) {
		if (PatchProxy.proxy(new Object[]{msg}, this, changeQuickRedirect, false, 12062,
				new Class[]{String.class}).isSupported) {
			return;
		}
		if (mMessageView != null) {
			if (msg == null || msg.length() == 0) {
				mMessageView.setVisibility(View.GONE);
			} else {
				mMessageView.setText(msg);
				mMessageView.setVisibility(View.VISIBLE);
			}
		}
	}

	/**
	 * Same change check as setHintStyle, applied to the title part.
	 */
	public void setTitleStyle(int titleStyle) {
		if (PatchProxy.proxy(new Object[]{Integer.valueOf(titleStyle)}, this, changeQuickRedirect, false, 12054,
				new Class[]{int.class}).isSupported) {
			return;
		}
		if (this.titleStyle != titleStyle) {
			this.titleStyle = titleStyle;
			refreshTitle();
		}
	}

	/**
	 * An id of 0 is ignored.
	 */
	public void setTitleText(int titleResId) {
		if (PatchProxy.proxy(new Object[]{Integer.valueOf(titleResId)}, this, changeQuickRedirect, false, 12052,
				new Class[]{int.class}).isSupported) {
			return;
		}
		if (titleResId != 0) {
			setTitleText(getResources().getString(titleResId));
		}
	}

	public void setHintText(final String hintText) {
		if (PatchProxy.proxy(new Object[]{hintText}, this, changeQuickRedirect, false, 12056,
				new Class[]{String.class}).isSupported) {
			return;
		}
		// Skip the refresh only when the new text equals the current one
		if (hintText == null || hintText.equals(this.valueText)) {
			// Reached only when the new hint is null or equal to the old one. A null new hint over
			// an old "New" falls through, sets valueText to null and drops the second line.
			if (this.valueText == null || this.valueText.equals(hintText)) {
				return;
			}
		}
		this.valueText = hintText;
		refreshTitle();
	}

	public void setTitleText(String titleText) {
		if (PatchProxy.proxy(new Object[]{titleText}, this, changeQuickRedirect, false, 12053,
				new Class[]{String.class}).isSupported) {
			return;
		}
		// Skip the refresh only when the new text equals the current one
		if (titleText == null || titleText.equals(this.titleText)) {
			// Same rule as setHintText; a null new title over an old one falls through and renders
			// an empty title.
			if (this.titleText == null || this.titleText.equals(titleText)) {
				return;
			}
		}
		this.titleText = titleText;
		refreshTitle();
	}

}
