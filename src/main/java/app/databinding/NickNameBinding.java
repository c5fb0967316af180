/*
 * Holds the views of a layout that has an included title bar, a clearable edit text and a tip
 * text. NickNameBindingImpl passes them in once through the constructor, and the final fields
 * never change after that.
 */
package app.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

import com.ctrip.implus.kit.view.widget.ClearWriteEditText;
import com.ctrip.implus.kit.view.widget.i18n.IMPlusI18nTextView;
import com.meituan.robust.ChangeQuickRedirect;

public abstract class NickNameBinding extends ViewDataBinding {
   public static ChangeQuickRedirect changeQuickRedirect;
  @NonNull
  public final ClearWriteEditText nickNameInput;
  @NonNull
  public final IMPlusI18nTextView tvNameTip;
  @NonNull
  public final TitleBarBinding titleBar;

  public NickNameBinding(Object _bindingComponent, View _root, int _localFieldCount,
      TitleBarBinding titleBar, ClearWriteEditText nickNameInput, IMPlusI18nTextView tvNameTip) {
    super(_bindingComponent, _root, _localFieldCount);
    this.titleBar = titleBar;
    this.nickNameInput = nickNameInput;
    this.tvNameTip = tvNameTip;
  }
}
