/*
 * An ImageView that tints its image with a SRC_ATOP color filter: a grey press color while
 * pressed, and tintColor otherwise. After setSelectedState(true, ...), presses stop changing the
 * filter, so the color given there stays until the state is cleared and the next press re-tints.
 */
package ctrip.business.messagecenter.messageview;

import android.content.Context;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class CtripMessagePressImageView extends ImageView {
	public static ChangeQuickRedirect changeQuickRedirect;

	/**
	 * Opaque white by default; setTinkColor replaces it.
	 */
	private int tintColor = 0xffffffff;
	/**
	 * Passed to Color.parseColor on every press.
	 */
	private String pressColor = "#FF7C7C7C";
	private boolean selectedState = false;

	public CtripMessagePressImageView(Context context, AttributeSet attrs,
									  int defStyleAttr) {
		super(context, attrs, defStyleAttr);

	}

	public CtripMessagePressImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * In the selected state the filter is left alone and only the pressed state is passed on.
	 */
	@Override
	public void dispatchSetPressed(boolean pressed) {
		if (PatchProxy.proxy(new Object[]{Byte.valueOf(pressed ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 12066,
				new Class[]{boolean.class}).isSupported) {
			return;
		}
		if (selectedState) {
			super.dispatchSetPressed(pressed);
			return;
		}
		if (pressed) {
			this.setColorFilter(Color.parseColor(pressColor),
					PorterDuff.Mode.SRC_ATOP);
		} else {
			this.setColorFilter(tintColor, PorterDuff.Mode.SRC_ATOP);
		}
		super.dispatchSetPressed(pressed);
	}

	public boolean isSelectedState() {
		return selectedState;
	}

	/**
	 * This pressColor is applied at once but not stored, so presses keep using the field.
	 * Color.parseColor throws on a malformed string.
	 */
	public void setSelectedState(boolean selectedState, String pressColor) {
		if (PatchProxy.proxy(new Object[]{Byte.valueOf(selectedState ? (byte) 1 : (byte) 0), pressColor}, this,
				changeQuickRedirect, false, 12067, new Class[]{boolean.class, String.class}).isSupported) {
			return;
		}
		this.selectedState = selectedState;
		this.setColorFilter(Color.parseColor(pressColor), PorterDuff.Mode.SRC_ATOP);
	}
	
	public void setTinkColor(int tinkColor){
		if (PatchProxy.proxy(new Object[]{Integer.valueOf(tinkColor)}, this, changeQuickRedirect, false, 12065,
				new Class[]{int.class}).isSupported) {
			return;
		}
		// 0 is ignored, so a fully transparent tint cannot be set this way.
		if(tinkColor == 0) return;
		this.tintColor = tinkColor;
		this.setColorFilter(tintColor, PorterDuff.Mode.SRC_ATOP);
	}

}
