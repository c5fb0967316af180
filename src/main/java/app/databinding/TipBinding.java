/*
 * Holds the single TextView of a layout; TipBindingImpl passes it in once through the constructor.
 */
package app.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

import com.meituan.robust.ChangeQuickRedirect;

public abstract class TipBinding extends ViewDataBinding {
   public static ChangeQuickRedirect changeQuickRedirect;
  @NonNull
  public final TextView tvTip;

  public TipBinding(Object _bindingComponent, View _root, int _localFieldCount,
      TextView tvTip) {
    super(_bindingComponent, _root, _localFieldCount);
    this.tvTip = tvTip;
  }
}
