/*
 * Builds the badge TextView that both the info bar and the message view use, and declares the
 * interface the message view implements. createMessageView reads background, text appearance,
 * size, gravity and margins from the CtripMessageView attributes of a style. It returns the view
 * hidden, with FrameLayout params, and callers show it once they set text.
 */
package ctrip.business.messagecenter.messageview;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.TypedArray;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import res.AppStyle;
import res.AppStyleable;

public class CtripMessageViewHelper {
	public static ChangeQuickRedirect changeQuickRedirect;

	/**
	 * Badge operations a host view exposes: create the badge with a style, set or add to a count,
	 * and set free text.
	 */
	public interface MessageViewInterface {
		public void setMessageCount(int count);

		public void initMessageView(int messageViewStyle);

		public void addMessageCount(int count);

		public void setMessageText(String messageText);
	}

	/**
	 * When PatchProxy handles the call, its result is returned as the view. Otherwise a style of 0
	 * falls back to AppStyle.CtripMessageView, and with null attributes every value comes from
	 * that style.
	 */
	@TargetApi(16)
	static public TextView createMessageView(Context context,
                                             int CtripMessageViewStyle) {
		PatchProxyResult result = PatchProxy.proxy(new Object[]{context, Integer.valueOf(CtripMessageViewStyle)}, null,
				changeQuickRedirect, true, 12074, new Class[]{Context.class, int.class});
		if (result.isSupported) {
			return (TextView) result.result;
		}
		CtripMessageViewStyle = CtripMessageViewStyle == 0 ? AppStyle.CtripMessageView
				: CtripMessageViewStyle;
		TextView view = null;
		TypedArray typeArray = context.obtainStyledAttributes(null,
				AppStyleable.CtripMessageView, 0, CtripMessageViewStyle);
		view = new TextView(context);
		if (typeArray != null) {
			view.setBackground(typeArray
					.getDrawable(AppStyleable.CtripMessageView_cbackground));
			int textStyle = typeArray.getResourceId(
					AppStyleable.CtripMessageView_textAppearance, 0);
			// Only a positive id is applied; 0 means the style set no text appearance.
			if (textStyle > 0)
				view.setTextAppearance(context, textStyle);
			view.setGravity(Gravity.CENTER);
			// The badge starts hidden; the host's set methods make it visible.
			view.setVisibility(View.GONE);
			// Width and height default to WRAP_CONTENT when the style leaves them unset.
			int width = typeArray.getDimensionPixelSize(
					AppStyleable.CtripMessageView_width,
					FrameLayout.LayoutParams.WRAP_CONTENT);
			int height = typeArray.getDimensionPixelSize(
					AppStyleable.CtripMessageView_cheight,
					FrameLayout.LayoutParams.WRAP_CONTENT);
			FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(width,
					height);
			// -1 when unset, which FrameLayout treats as no gravity, the same as its default.
			lp.gravity = typeArray
					.getInt(AppStyleable.CtripMessageView_gravity, -1);
			lp.leftMargin = typeArray.getDimensionPixelSize(
					AppStyleable.CtripMessageView_marginLeft, 0);
			lp.topMargin = typeArray.getDimensionPixelSize(
					AppStyleable.CtripMessageView_marginTop, 0);
			lp.rightMargin = typeArray.getDimensionPixelSize(
					AppStyleable.CtripMessageView_marginRight, 0);
			lp.bottomMargin = typeArray.getDimensionPixelSize(
					AppStyleable.CtripMessageView_marginBottom, 0);
			// The info bar copies only width and height from these params into its own
			// RelativeLayout params.
			view.setLayoutParams(lp);
			typeArray.recycle();
		}
		return view;
	}
}
