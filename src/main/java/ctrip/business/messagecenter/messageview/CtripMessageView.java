/*
 * A FrameLayout that wraps a content child together with a badge TextView made by
 * CtripMessageViewHelper. initMessageView must run first; until it does, setMessageCount and
 * setMessageText do nothing. messageCount holds the last non-zero count shown so addMessageCount
 * can add to it, and setMessageText resets it to 0. Click listeners go to the first child unless
 * that child is the badge.
 */
package ctrip.business.messagecenter.messageview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class CtripMessageView extends FrameLayout implements CtripMessageViewHelper.MessageViewInterface{
	public static ChangeQuickRedirect changeQuickRedirect;
	/**
	 * Not reset when a count of 0 hides the badge.
	 */
	private int messageCount = 0;
	private TextView messageView;

	public CtripMessageView(Context context) {
		this(context, null);
	}

	public CtripMessageView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public CtripMessageView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	/**
	 * Only positive increments apply: after setMessageCount(3), addMessageCount(2) shows 5, while
	 * 0 or a negative value changes nothing.
	 */
	public void addMessageCount(int msgCount) {
		if (PatchProxy.proxy(new Object[]{Integer.valueOf(msgCount)}, this, changeQuickRedirect, false, 12072,
				new Class[]{int.class}).isSupported) {
			return;
		}
		final int messageCount = msgCount;
		if (messageCount > 0) {
			this.setMessageCount(this.messageCount + messageCount);
		}
	}

	/**
	 * Creates the badge once, so the style argument matters only on the first call. It adds the
	 * badge only when it has no parent, since addView throws for a child that already has one.
	 */
	public void initMessageView(int CtripMessageViewStyle) {
		if (PatchProxy.proxy(new Object[]{Integer.valueOf(CtripMessageViewStyle)}, this, changeQuickRedirect, false, 12073,
				new Class[]{int.class}).isSupported) {
			return;
		}
		if (messageView == null) {
			messageView = CtripMessageViewHelper.createMessageView(getContext(),
					CtripMessageViewStyle);
			messageView.setFocusable(false);
		}
		if (messageView.getParent() == null) {
			this.addView(messageView);
		}

	}

	public void setMessageCount(int msgCount) {
		if (PatchProxy.proxy(new Object[]{Integer.valueOf(msgCount)}, this, changeQuickRedirect, false, 12070,
				new Class[]{int.class}).isSupported) {
			return;
		}
		final int count = msgCount;
		if (messageView != null) {
			// Hiding leaves messageCount, so a later addMessageCount adds to the old value.
			if (count == 0) {
				messageView.setVisibility(View.GONE);
			} else {
				messageCount = count;
				messageView.setText(String.valueOf(count));
				messageView.setVisibility(View.VISIBLE);
			}
		}

	}

	public void setMessageText(String msg) {
		if (PatchProxy.proxy(new Object[]{msg}, this, changeQuickRedirect, false, 12071,
				new Class[]{String.class}).isSupported) {
			return;
		}
		if (messageView != null) {
			if (msg == null || msg.length() == 0) {
				messageView.setVisibility(View.GONE);
			} else {
				// Text replaces the count, so the next addMessageCount starts from zero.
				messageCount = 0;
				messageView.setText(msg);
				messageView.setVisibility(View.VISIBLE);
			}
		}

	}

	/**
	 * Sends the listener to the first child when that child is not the badge, so taps on the
	 * wrapped content fire it. With no children, or with the badge first, this frame gets the
	 * listener.
	 */
	@Override
	public void setOnClickListener(View.OnClickListener listener) {
		if (PatchProxy.proxy(new Object[]{listener}, this, changeQuickRedirect, false, 12068,
				new Class[]{View.OnClickListener.class}).isSupported) {
			return;
		}
		View monitor = null;
		if (getChildCount() > 0) {
			monitor = getChildAt(0);
		}
		if (monitor == null || monitor == messageView) {
			super.setOnClickListener(listener);
		} else {
			monitor.setOnClickListener(listener);
		}
	}

	/**
	 * Skips the routing above and always sets the listener on this frame.
	 */
	public void setOnClickListenerToSelf(OnClickListener l) {
		if (PatchProxy.proxy(new Object[]{l}, this, changeQuickRedirect, false, 12069,
				new Class[]{View.OnClickListener.class}).isSupported) {
			return;
		}
		super.setOnClickListener(l);
	}
}
