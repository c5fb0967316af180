/*
 * Holds everything DriverCommonDialog needs to build an alert: the dialog type, one ViewAttribute
 * each for title, message, primary button and first minor button, and a cancelable flag. Setters
 * return this so calls chain. The deprecated text setters and the listener setters create the
 * matching attribute on demand through the ensure methods, then write one field of it. A later
 * setXxxAttr therefore replaces any attribute those setters built, while a later text setter edits
 * the attribute already in place. ViewAttribute.applyAttributeTo copies non-default values onto a
 * TextView and installs a click handler that runs the listener and then dismisses unless
 * dismissWhenClick is false.
 */
package com.preference.driver.ui.dialog;

import android.content.DialogInterface;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.TextView;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import ctrip.foundation.ProguardKeep;

@ProguardKeep
public class DriverCommonDialogConfig {
	public static ChangeQuickRedirect changeQuickRedirect;
	/**
	 * Read only once, when DriverCommonDialog is constructed; changing it afterwards does not
	 * rebuild the button row.
	 */
	private DriverDialogType dialogType;
	
	/**
	 * A null slot makes the dialog leave its view as laid out, except the message view, which is
	 * hidden.
	 */
	private ViewAttribute titleAttr;
	private ViewAttribute contentAttr;
	private ViewAttribute primaryAttr;// default button is primary
	
	private ViewAttribute minorBtn0Attr;
	
	private String minorBtn1Text;
	private boolean isCancelAble;//default false
	private String remarkDesc;//default null
	
	public DriverCommonDialogConfig(DriverDialogType dialogType){
		this.dialogType =dialogType;
	}
	
	public DriverDialogType getDialogType() {
		return dialogType;
	}
	
	public DriverCommonDialogConfig setDialogType(DriverDialogType dialogType) {
		this.dialogType = dialogType;
		return this;
	}
	
	public ViewAttribute getTitleAttr() {
		return titleAttr;
	}

	public DriverCommonDialogConfig setTitleAttr(ViewAttribute titleAttr) {
		this.titleAttr = titleAttr;
		return this;
	}
	
	public ViewAttribute getContentAttr() {
		return contentAttr;
	}
	
	public DriverCommonDialogConfig setContentAttr(ViewAttribute contentAttr) {
		this.contentAttr = contentAttr;
		return this;
	}
	
	public ViewAttribute getPrimaryAttr() {
		return primaryAttr;
	}
	
	public DriverCommonDialogConfig setPrimaryBtnAttr(ViewAttribute primaryAttr) {
		this.primaryAttr = primaryAttr;
		return this;
	}
	
	public ViewAttribute getMinorBtn0Attr() {
		return minorBtn0Attr;
	}
	
	public DriverCommonDialogConfig setMinorBtn0Attr(ViewAttribute minorBtn0Attr) {
		this.minorBtn0Attr = minorBtn0Attr;
		return this;
	}
	
	public boolean isCancelAble() {
		return isCancelAble;
	}
	
	public DriverCommonDialogConfig setCancelAble(boolean isCancelAble) {
		this.isCancelAble = isCancelAble;
		return this;
	}
	
	public String getMinorBtn1Text() {
		return minorBtn1Text;
	}
	
	public DriverCommonDialogConfig setMinorBtn1Text(String minorBtn1Text) {
		this.minorBtn1Text = minorBtn1Text;
		return this;
	}

	public String getRemarkDesc() {
		return remarkDesc;
	}
	
	public DriverCommonDialogConfig setRemarkDesc(String remarkDesc) {
		this.remarkDesc = remarkDesc;
		return this;
	}
	
	/**** 以下api已废弃,建议使用{@link ViewAttribute }***/
	/**
	 * @deprecated replaced with {@link #getPrimaryAttr() }
	 */
	@Deprecated
	public String getPrimaryBtnText(){
		// Returns null when no primary attribute exists, and the force-mode button then receives
		// that null as its text.
		return primaryAttr!=null?primaryAttr.content:null;
	}

	public DriverCommonDialogConfig setPrimaryBtnText(String priamaryBtnText){
		PatchProxyResult result = PatchProxy.proxy(new Object[]{priamaryBtnText}, this, changeQuickRedirect, false, 8555, new Class[]{String.class});
		if (result.isSupported) {
			return (DriverCommonDialogConfig) result.result;
		}
		// A newly created attribute has dismissWhenClick true and zero size and color, so only the
		// text changes from the layout's look.
		ensurePrimaryAttr();
		primaryAttr.content=priamaryBtnText;
		return this;
	}
	
	/**
	 * @deprecated replaced with {@link #getMinorBtn0Attr() }
	 */
	@Deprecated
	public String getMinorBtn0Text() {
		return minorBtn0Attr!=null?minorBtn0Attr.content:null;
	}
	
	/**
	 * @deprecated replaced with {@link #setMinorBtn0Attr(ViewAttribute) }
	 */
	@Deprecated
	public DriverCommonDialogConfig setMinorBtn0Text(String minorBtn0Text) {
		// An existing minor attribute is edited in place, keeping its listener and styling.
		ensureMinorBtn0Attr();
		minorBtn0Attr.content=minorBtn0Text;
		return this;
	}
	/**
	 * @deprecated replaced with {@link #getContentAttr()}
	 */
	@Deprecated
	public String getText() {
		return contentAttr!=null?contentAttr.content:null;
	}
	/**
	 * @deprecated replaced with {@link #setContentAttr(ViewAttribute)}
	 */
	@Deprecated
	public DriverCommonDialogConfig setText(String text) {
		ensureContentAttr();
		contentAttr.content=text;
		return this;
	}
	/**
	 * @deprecated replaced with {@link #getTitleAttr()}
	 */
	@Deprecated
	public String getTitle() {
		return titleAttr!=null?titleAttr.content:null;
	}
	/**
	 * @deprecated replaced with {@link #setTitleAttr(ViewAttribute)}
	 */
	@Deprecated
	public DriverCommonDialogConfig setTitle(String title) {
		ensureTitleAttr();
		titleAttr.content=title;
		return this;
	}

	/***************************************************************************************************************************/
	
	public DriverCommonDialogConfig setPrimaryBtnClickListener(IDriverDialogOnClickListener primaryBtnClickListener) {
		PatchProxyResult result = PatchProxy.proxy(new Object[]{primaryBtnClickListener}, this, changeQuickRedirect, false, 8558, new Class[]{IDriverDialogOnClickListener.class});
		if (result.isSupported) {
			return (DriverCommonDialogConfig) result.result;
		}
		// Setting only a listener still creates an attribute whose content is null.
		// applyAttributeTo hides a view with null content, so in the non-force layouts the button
		// disappears unless text is also set.
		ensurePrimaryAttr();
		primaryAttr.onClickListener = primaryBtnClickListener;
		return this;
	}
	
	/**
	 * Writes the listener onto the minor attribute, creating one if absent. It runs from the
	 * handler applyAttributeTo installs on the minor button.
	 */
	@Deprecated
	public DriverCommonDialogConfig setMinorBtn0ClickListener(IDriverDialogOnClickListener minorBtn0ClickListener) {
		ensureMinorBtn0Attr();
		minorBtn0Attr.onClickListener = minorBtn0ClickListener;
		return this;
	}
	
	public IDriverDialogOnClickListener getPrimaryBtnClickListener() {
		return primaryAttr!=null?primaryAttr.onClickListener:null;
	}
	
	public IDriverDialogOnClickListener getMinorBtn0ClickListener() {
		return minorBtn0Attr!=null?minorBtn0Attr.onClickListener:null;
	}

	private void ensurePrimaryAttr(){
		if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 8556, new Class[0]).isSupported) {
			return;
		}
		// The slot is created only once; repeated calls keep the existing attribute and everything
		// set on it.
		if(primaryAttr==null){
			primaryAttr=new ViewAttribute();
		}
	}
	
	private void ensureMinorBtn0Attr(){
		if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 8557, new Class[0]).isSupported) {
			return;
		}
		if(minorBtn0Attr==null){
			minorBtn0Attr=new ViewAttribute();
		}
	}
	
	private void ensureContentAttr(){
		if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 8554, new Class[0]).isSupported) {
			return;
		}
		if(contentAttr==null){
			contentAttr=new ViewAttribute();
		}
	}
	
	private void ensureTitleAttr(){
		if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 8553, new Class[0]).isSupported) {
			return;
		}
		if(titleAttr==null){
			titleAttr=new ViewAttribute();
		}
	}
	
	/**
	 * The FORCE type differs from the plain single-button type only in that its button never
	 * dismisses the dialog and ignores the primary attribute's styling.
	 */
	@ProguardKeep
	public static enum DriverDialogType{
		TITLE_TEXT_SINGLECHOICE_HORIZONTAL,//大标题, 内容, 单个按钮居中
		TITLE_TEXT_TWOCHOICE_HORIZONTAL,//大标题, 文案, 主次两个按钮横向排列
		TITLE_TEXT_SINGLECHOICE_HORIZONTAL_FORCE;  //大标题, 内容, 单个按钮居中, 点击按钮不自动关闭

		public static ChangeQuickRedirect changeQuickRedirect;
	}
	
	/**
	 * Style and behaviour for one TextView: null content hides the view, and a size or color of 0
	 * or a null background keeps the view's own value.
	 */
	public static class ViewAttribute {
		public static ChangeQuickRedirect changeQuickRedirect;
		public String content;
		public int size;
		public int color;
		public Drawable background;
		public boolean dismissWhenClick;//自定义按钮监听事件的时候,是否dismiss dialog
		public IDriverDialogOnClickListener onClickListener;
		
		public ViewAttribute(){
			// Dismiss-on-click is the default here, so attributes built by the deprecated text
			// setters also dismiss.
			this.dismissWhenClick=true;
		}
		
		public ViewAttribute setContent(String content){
			this.content=content;
			return this;
		}
		
		public ViewAttribute setColor(int color){
			this.color=color;
			return this;
		}
		
		public ViewAttribute setSize(int size){
			this.size=size;
			return this;
		}
		
		public ViewAttribute setDrawable(Drawable background){
			this.background=background;
			return this;
		}

		public ViewAttribute setOnClickListener(IDriverDialogOnClickListener onClickListener) {
			this.onClickListener = onClickListener;
			return this;
		}
		
		/**
		 * Ignores a null target. Size goes to setTextSize, which reads it as scaled pixels, so 16
		 * means 16sp. Any click listener already on the target is replaced, title and message
		 * views included, so with the default dismissWhenClick a tap on them closes the dialog.
		 */
		public void applyAttributeTo(final DialogInterface dialog,TextView target){
			if(PatchProxy.proxy(new Object[]{dialog, target}, this, changeQuickRedirect, false, 8561,
					new Class[]{DialogInterface.class, TextView.class}).isSupported){
				return;
			}
			if(target==null){
				return;
			}
			if(content!=null){
				target.setVisibility(View.VISIBLE);
				target.setText(content);
			}else{
				target.setVisibility(View.GONE);
			}
			if(size!=0){
				target.setTextSize(size);
			}
			if(color!=0){
				target.setTextColor(color);
			}
			if(background!=null){
				target.setBackground(background);
			}
			target.setOnClickListener(new View.OnClickListener() {
				public static ChangeQuickRedirect changeQuickRedirect;
				
				@Override
				public void onClick(View view) {
					if(PatchProxy.proxy(new Object[]{view}, this, changeQuickRedirect, false, 8562,
							new Class[]{View.class}).isSupported){
						return;
					}
					// The callback runs before dismissal. Both fields are read at click time, so
					// changes made after applying still take effect.
					if(onClickListener!=null){
						onClickListener.onClick();
					}
					if(dismissWhenClick && dialog!=null){
						dialog.dismiss();
					}
				}
			});
		}
	}
	
}
