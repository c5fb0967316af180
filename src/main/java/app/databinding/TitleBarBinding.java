/*
 * Declares the views of the title bar layout: a back image, an unread count text, a menu
 * container, the root RelativeLayout, a limit tip, a title and a vendor name. TitleBarBindingImpl
 * fills every field once. NickNameBindingImpl holds an instance as its titleBar and forwards
 * invalidation, the lifecycle owner and execution to it.
 */
package app.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

import com.ctrip.implus.kit.view.widget.i18n.IMPlusI18nTextView;
import com.meituan.robust.ChangeQuickRedirect;

public abstract class TitleBarBinding extends ViewDataBinding {
   public static ChangeQuickRedirect changeQuickRedirect;
  @NonNull
  public final ImageView ivBack;
  @NonNull
  public final TextView ivUnreadCount;
  @NonNull
  public final LinearLayout llMenuContent;
  @NonNull
  public final RelativeLayout layoutRoot;
  @NonNull
  public final IMPlusI18nTextView tvLimitTip;
  @NonNull
  public final IMPlusI18nTextView tvTitle;
  @NonNull
  public final TextView vendorName;

  /**
   * Fields are set in parameter order. TitleBarBindingImpl supplies them from slots 1, 2, 6, 0, 5,
   * 3 and 4, in that order.
   */
  public TitleBarBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageView ivBack, TextView ivUnreadCount, LinearLayout llMenuContent,
      RelativeLayout layoutRoot, IMPlusI18nTextView tvLimitTip, IMPlusI18nTextView tvTitle,
      TextView vendorName) {
    super(_bindingComponent, _root, _localFieldCount);
    this.ivBack = ivBack;
    this.ivUnreadCount = ivUnreadCount;
    this.llMenuContent = llMenuContent;
    this.layoutRoot = layoutRoot;
    this.tvLimitTip = tvLimitTip;
    this.tvTitle = tvTitle;
    this.vendorName = vendorName;
  }
}
