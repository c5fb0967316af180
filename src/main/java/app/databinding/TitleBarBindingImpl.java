/*
 * Maps the title bar layout into TitleBarBinding: the root RelativeLayout takes slot 0, and six
 * views found by id take slots 1 to 6. There are no variables and nothing is observed, so
 * mDirtyFlags is the only state. NickNameBindingImpl calls invalidateAll and hasPendingBindings on
 * an instance and runs its bindings through executeBindingsOn.
 */
package app.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.ctrip.implus.kit.view.widget.i18n.IMPlusI18nTextView;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class TitleBarBindingImpl extends TitleBarBinding  {

  public static ChangeQuickRedirect changeQuickRedirect;
  @Nullable
  private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
  @Nullable
  private static final android.util.SparseIntArray sViewsWithIds;
  static {
    sIncludes = null;
    sViewsWithIds = new android.util.SparseIntArray();
    // Each id's slot must match the cast in the private constructor. For example, tv_title goes to
    // slot 3, which becomes tvTitle, and ll_menu_content goes to slot 6, which becomes
    // llMenuContent.
    sViewsWithIds.put(ImkitR.IdRes.iv_back, 1);
    sViewsWithIds.put(ImkitR.IdRes.iv_unread_count, 2);
    sViewsWithIds.put(ImkitR.IdRes.tv_title, 3);
    sViewsWithIds.put(ImkitR.IdRes.vendor_name, 4);
    sViewsWithIds.put(ImkitR.IdRes.tv_limit_tip, 5);
    sViewsWithIds.put(ImkitR.IdRes.ll_menu_content, 6);
  }

  public TitleBarBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
    // 7 slots: the root plus the six ids above.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 7, sIncludes, sViewsWithIds));
  }
  private TitleBarBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
    // Arguments follow the base constructor's order, not slot order, so layoutRoot comes from slot
    // 0 in fourth position.
    super(bindingComponent, root, 0
        , (android.widget.ImageView) bindings[1]
        , (android.widget.TextView) bindings[2]
        , (android.widget.LinearLayout) bindings[6]
        , (android.widget.RelativeLayout) bindings[0]
        , (IMPlusI18nTextView) bindings[5]
        , (IMPlusI18nTextView) bindings[3]
        , (android.widget.TextView) bindings[4]
        );
    this.layoutRoot.setTag(null);
    setRootTag(root);
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    if(PatchProxy.proxy(new Object[]{},this,changeQuickRedirect,false,644,new Class[]{}).isSupported) {
      return ;
    }
    synchronized(this) {
        // 0x1 is the only flag bit; executeBindings resets it to 0.
        mDirtyFlags = 0x1L;
    }
    requestRebind();
  }

  @Override
  public boolean hasPendingBindings() {
    synchronized(this) {
        if (mDirtyFlags != 0) {
            return true;
        }
    }
    return false;
  }

  @Override
  public boolean setVariable(int variableId, @Nullable Object variable)  {
    return true;
  }

  @Override
  public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    return false;
  }

  @Override
  public void executeBindings() {
    synchronized(this) {
        mDirtyFlags = 0;
    }
  }
  // dirty flag
  private  long mDirtyFlags = 0xffffffffffffffffL;
}
