/*
 * Connects the inflated layout to the fields of NickNameBinding and drives the included title bar
 * binding. The static tables tell mapBindings where each view goes in a 4-slot array, and the
 * private constructor casts that array into fields. mDirtyFlags records pending work:
 * invalidateAll writes 0x2, a title bar change ORs in 0x1, and executeBindings clears it and runs
 * the title bar's bindings. Each overridden method except setVariable first asks PatchProxy
 * whether the call is redirected; if it is, the method returns without running its own body.
 */
package app.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

public class NickNameBindingImpl extends NickNameBinding  {

  public static ChangeQuickRedirect changeQuickRedirect;
  @Nullable
  private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
  @Nullable
  private static final android.util.SparseIntArray sViewsWithIds;
  static {
    sIncludes = new androidx.databinding.ViewDataBinding.IncludedLayouts(4);
    // The root in slot 0 includes one layout; that layout's binding is stored in slot 1 and read
    // back as titleBar.
    sIncludes.setIncludes(0, 
            new String[] {"implus_common_title"},
            new int[] {1},
            new int[] {ImkitR.LayoutRes.implus_common_title});
    sViewsWithIds = new android.util.SparseIntArray();
    // tv_name_tip and nick_name_input are found by id and placed in slots 2 and 3. These indexes
    // must match the casts in the private constructor.
    sViewsWithIds.put(ImkitR.IdRes.tv_name_tip, 2);
    sViewsWithIds.put(ImkitR.IdRes.nick_name_input, 3);
  }
  @NonNull
  private final android.widget.LinearLayout mboundView0;

  public NickNameBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
    this(bindingComponent, root, mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
  }
  private NickNameBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
    // A local field count of 1 gives titleBar local field id 0, which is the only case
    // onFieldChange handles.
    super(bindingComponent, root, 1
        , (TitleBarBinding) bindings[1]
        , (com.ctrip.implus.kit.view.widget.ClearWriteEditText) bindings[3]
        , (com.ctrip.implus.kit.view.widget.i18n.IMPlusI18nTextView) bindings[2]
        );
    this.mboundView0 = (android.widget.LinearLayout) bindings[0];
    this.mboundView0.setTag(null);
    // Registers titleBar as a child of this binding, so its rebind requests go through this one.
    setContainedBinding(this.titleBar);
    setRootTag(root);
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    if(PatchProxy.proxy(new Object[]{},this,changeQuickRedirect,false,648,new Class[]{}).isSupported) {
      return ;
    }
    synchronized(this) {
        mDirtyFlags = 0x2L;
    }
    // Invalidates the title bar as well, so its own flags are set before this binding asks for a
    // rebind.
    titleBar.invalidateAll();
    requestRebind();
  }

  @Override
  public boolean hasPendingBindings() {
    PatchProxyResult result = PatchProxy.proxy(new Object[]{},this,changeQuickRedirect,false,649,new Class[]{});
    if(result.isSupported) {
      return (Boolean) result.result;
    }
    synchronized(this) {
        if (mDirtyFlags != 0) {
            return true;
        }
    }
    // A pending title bar counts as pending here, even when mDirtyFlags is 0.
    if (titleBar.hasPendingBindings()) {
        return true;
    }
    return false;
  }

  @Override
  public boolean setVariable(int variableId, @Nullable Object variable)  {
    return true;
  }

  @Override
  public void setLifecycleOwner(@Nullable androidx.lifecycle.LifecycleOwner lifecycleOwner) {
    if(PatchProxy.proxy(new Object[]{lifecycleOwner},this,changeQuickRedirect,false,650,new Class[]{androidx.lifecycle.LifecycleOwner.class}).isSupported) {
      return ;
    }
    super.setLifecycleOwner(lifecycleOwner);
    titleBar.setLifecycleOwner(lifecycleOwner);
  }

  @Override
  public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    PatchProxyResult result = PatchProxy.proxy(new Object[]{new Integer(localFieldId),object,new Integer(fieldId)},this,changeQuickRedirect,false,651,new Class[]{int.class,Object.class,int.class});
    if(result.isSupported) {
      return (Boolean) result.result;
    }
    switch (localFieldId) {
        case 0 :
            return onChangeTitleBar((TitleBarBinding) object, fieldId);
    }
    return false;
  }
  private boolean onChangeTitleBar(TitleBarBinding TitleBar, int fieldId) {
    // Only the all-fields notification sets bit 0x1. Any other fieldId returns false and leaves
    // the flags untouched.
    if (fieldId == ImkitR.FieldIds._all) {
      synchronized(this) {
          mDirtyFlags |= 0x1L;
      }
      return true;
    }
    return false;
  }

  @Override
  public void executeBindings() {
    if(PatchProxy.proxy(new Object[]{},this,changeQuickRedirect,false,652,new Class[]{}).isSupported) {
      return ;
    }
    synchronized(this) {
        mDirtyFlags = 0;
    }
    // The title bar's pending bindings run after this binding's flags are cleared; nothing else
    // runs here.
    executeBindingsOn(titleBar);
  }
  // dirty flag
  private  long mDirtyFlags = 0xffffffffffffffffL;
}
