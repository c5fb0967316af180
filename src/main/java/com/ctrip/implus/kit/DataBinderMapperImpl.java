/*
 * Maps this module's data-binding layouts to their generated binding classes. Three layouts are
 * registered. layoutIndexes turns a layout resource id into a local index from 1 to 3, and
 * getDataBinder then checks the root view's tag against the expected "layout/<name>_0" string
 * before building the binding. getLayoutId works the other way, from tag string to resource id,
 * through InnerLayoutIdLookup. convertBrIdToString reads InnerBrLookup, and collectDependencies
 * adds the base-adapters mapper.
 */
package com.ctrip.implus.kit;

import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import app.databinding.NickNameBindingImpl;
import app.databinding.TipBindingImpl;
import app.databinding.TitleBarBindingImpl;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import res.LayoutRes;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class DataBinderMapperImpl extends DataBinderMapper {
    /**
     * SparseIntArray.get returns 0 for a missing key, so 0 stands for a layout this mapper does
     * not know, and every real index starts at 1.
     */
    private static final SparseIntArray layoutIndexes;
    public static ChangeQuickRedirect changeQuickRedirect;

    static {
        SparseIntArray result = new SparseIntArray(3);
        layoutIndexes = result;
        result.put(LayoutRes.implus_common_title, 1);
        layoutIndexes.put(LayoutRes.implus_fragment_nickname_edit, 2);
        layoutIndexes.put(LayoutRes.implus_menu_right_text, 3);
    }

    @Override // androidx.databinding.DataBinderMapper
    public ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View view, int layoutId) {
        PatchProxyResult res = PatchProxy.proxy(new Object[]{bindingComponent, view, new Integer(layoutId)}, this, changeQuickRedirect, false, 116, new Class[]{DataBindingComponent.class, View.class, Integer.TYPE});
        if (res.isSupported) {
            return (ViewDataBinding) res.result;
        }
        int localizedLayoutId = layoutIndexes.get(layoutId);
        // For a layout id that is not in the table, the lookup gives 0 and this returns null
        // instead of throwing.
        if (localizedLayoutId <= 0) {
            return null;
        }
        Object tag = view.getTag();
        if (tag == null) {
            // Only registered layouts reach this point, and their root view must carry a tag;
            // without one the call throws.
            throw new RuntimeException("view must have a tag");
        }
        switch (localizedLayoutId) {
            case 1:
                // Example: implus_common_title maps to index 1, and the tag must be exactly
                // "layout/implus_common_title_0"; any other tag throws IllegalArgumentException
                // naming the layout and the tag that was received.
                if ("layout/implus_common_title_0".equals(tag)) {
                    return new TitleBarBindingImpl(bindingComponent, view);
                }
                throw new IllegalArgumentException("The tag for implus_common_title is invalid. Received: " + tag);
            case 2:
                if ("layout/implus_fragment_nickname_edit_0".equals(tag)) {
                    return new NickNameBindingImpl(bindingComponent, view);
                }
                throw new IllegalArgumentException("The tag for implus_fragment_nickname_edit is invalid. Received: " + tag);
            case 3:
                if ("layout/implus_menu_right_text_0".equals(tag)) {
                    return new TipBindingImpl(bindingComponent, view);
                }
                throw new IllegalArgumentException("The tag for implus_menu_right_text is invalid. Received: " + tag);
            default:
                return null;
        }
    }

    @Override // androidx.databinding.DataBinderMapper
    public ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View[] views, int layoutId) {
        PatchProxyResult res = PatchProxy.proxy(new Object[]{bindingComponent, views, new Integer(layoutId)}, this, changeQuickRedirect, false, 117, new Class[]{DataBindingComponent.class, View[].class, Integer.TYPE});
        if (res.isSupported) {
            return (ViewDataBinding) res.result;
        }
        // None of the three layouts is built from several root views. This returns null for a null
        // or empty array, an unregistered layout, or a first view that has a tag, and it throws
        // only when the layout is registered and the first view has no tag.
        if (views == null || views.length == 0 || layoutIndexes.get(layoutId) <= 0 || views[0].getTag() != null) {
            return null;
        }
        throw new RuntimeException("view must have a tag");
    }

    @Override // androidx.databinding.DataBinderMapper
    public int getLayoutId(String tag) {
        PatchProxyResult res = PatchProxy.proxy(new Object[]{tag}, this, changeQuickRedirect, false, 118, new Class[]{String.class});
        if (res.isSupported) {
            return (Integer) res.result;
        }
        // A null tag gives 0, the same result as an unknown tag.
        if (tag == null) {
            return 0;
        }
        Integer tmpVal = InnerLayoutIdLookup.sKeys.get(tag);
        if (tmpVal != null) {
            return tmpVal.intValue();
        }
        return 0;
    }

    @Override // androidx.databinding.DataBinderMapper
    public String convertBrIdToString(int localId) {
        PatchProxyResult res = PatchProxy.proxy(new Object[]{new Integer(localId)}, this, changeQuickRedirect, false, 119, new Class[]{Integer.TYPE});
        // Only id 0 ("_all") is registered, so any other id gives null from SparseArray.get.
        return res.isSupported ? (String) res.result : InnerBrLookup.sKeys.get(localId);
    }

    @Override // androidx.databinding.DataBinderMapper
    public List<DataBinderMapper> collectDependencies() {
        PatchProxyResult res = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 120, new Class[0]);
        if (res.isSupported) {
            return (List) res.result;
        }
        ArrayList<DataBinderMapper> result = new ArrayList<>(1);
        // The base-adapters mapper is the only dependency returned.
        result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
        return result;
    }

    public static class InnerBrLookup {
        /**
         * Table from binding id to name, holding one entry.
         */
        static final SparseArray<String> sKeys = new SparseArray<>(1);

        static {
            sKeys.put(0, "_all");
        }
    }

    public static class InnerLayoutIdLookup {
        /**
         * Table from tag string to layout resource id; its keys must match the tag strings checked
         * in getDataBinder or the two lookups disagree.
         */
        static final HashMap<String, Integer> sKeys;

        static {
            HashMap<String, Integer> result = new HashMap<>(3);
            sKeys = result;
            result.put("layout/implus_common_title_0", LayoutRes.implus_common_title);
            sKeys.put("layout/implus_fragment_nickname_edit_0", LayoutRes.implus_fragment_nickname_edit);
            sKeys.put("layout/implus_menu_right_text_0", LayoutRes.implus_menu_right_text);
        }
    }
}
