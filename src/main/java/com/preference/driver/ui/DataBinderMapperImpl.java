/*
 * Data-binding mapper for this module whose own layout tables are empty, so it builds no bindings
 * itself. It lists two dependency mappers in collectDependencies for the library to consult. Each
 * method first asks PatchProxy and returns a supported patched result unchanged. Otherwise
 * getDataBinder returns null, getLayoutId returns 0, and the only id convertBrIdToString knows is
 * 0, mapped to "_all".
 */
package com.preference.driver.ui;

import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class DataBinderMapperImpl extends DataBinderMapper {
    public static ChangeQuickRedirect changeQuickRedirect;
  
  @Override
  public List<DataBinderMapper> collectDependencies() {
    PatchProxyResult result = PatchProxy.proxy(new Object[0],this,changeQuickRedirect,false,8453,new Class[0]);
    if (result.isSupported) {
      return (List<DataBinderMapper>)result.result;
    }
    // Capacity 2 matches the two mappers added: the base adapters mapper first, then the implus
    // kit mapper.
    ArrayList<DataBinderMapper> result1 = new ArrayList<DataBinderMapper>(2);
    result1.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
    result1.add(new com.ctrip.implus.kit.DataBinderMapperImpl());
    return result1;    
  }

  @Override
  public String convertBrIdToString(int localId) {
    PatchProxyResult result = PatchProxy.proxy(new Object[]{localId},this, changeQuickRedirect, false, 8452, new Class[]{int.class});
    // SparseArray.get returns null for any id other than 0.
    return result.isSupported ? (String) result.result
        : (InnerBrLookup.sKeys.get(localId));
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
    PatchProxyResult result=PatchProxy.proxy(new Object[]{component,view,layoutId},this, changeQuickRedirect, false, 8449, new Class[]{DataBindingComponent.class, View.class, int.class});
    if (result.isSupported) {
      return (ViewDataBinding)result.result;
    }
    // SparseIntArray.get returns 0 for a missing key, and the table is empty, so the tag check is
    // skipped and null is returned.
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    if(localizedLayoutId > 0) {
      final Object tag = view.getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
    }
    return (ViewDataBinding)null;
  }

  @Override
  public int getLayoutId(String resId) {
    PatchProxyResult result=PatchProxy.proxy(new Object[]{resId},this, changeQuickRedirect, false, 8451, new Class[]{String.class});
    if (result.isSupported) {
      return(int) result.result;
    }
    // A null name yields 0, the same value as an unknown name.
    if (resId == null) {
      return 0;
    }
    Integer tmpVal = InnerLayoutIdLookup.sKeys.get(resId);
    return tmpVal == null ? 0 : tmpVal;
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
    PatchProxyResult result=PatchProxy.proxy(new Object[]{component,views,layoutId},this, changeQuickRedirect, false, 8450, new Class[]{DataBindingComponent.class, View[].class, int.class});
    if (result.isSupported) {
      return (ViewDataBinding)result.result;
    }
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    if(localizedLayoutId > 0) {
      // A null or empty array returns null before views[0] is read.
      if(views == null || views.length == 0) {
        return null;
      }
      if(views[0].getTag() == null) {
        throw new RuntimeException("view must have a tag");
      }
    }
    return null;
  }
      
    /**
     * Built with capacity 0 and never filled, so every lookup gives 0.
     */
    private static final SparseIntArray INTERNAL_LAYOUT_ID_LOOKUP = new SparseIntArray(0);

    public static class InnerBrLookup {
        static final SparseArray<String> sKeys = new SparseArray<String>(1);
  
        static {
        
          sKeys.put(0, "_all");
        }

        private InnerBrLookup() {
        }
    }

    public static class InnerLayoutIdLookup {
    
        static final HashMap<String, Integer> sKeys = new HashMap<String, Integer>(0);

        private InnerLayoutIdLookup() {
        }
  
    }
}
