/*
 * Keeps one shared list of custom title view classes that callers register and unregister, and
 * hands back that same live list from getTitleList. The single instance is created lazily on first
 * getInstance; destroy empties the list and drops the instance, so the next getInstance call
 * builds a fresh, empty manager.
 */
package com.lantalio.atom.browser.view.title;

import java.util.ArrayList;
import java.util.List;

public class CustomTitleManager {
    private List<Class<? extends ICustomTitleView>> titles = new ArrayList<Class<? extends ICustomTitleView>>();
    private static CustomTitleManager customTitleManager = null;

    private CustomTitleManager() {

    }

    public static CustomTitleManager getInstance() {
        if (customTitleManager == null) {
            customTitleManager = new CustomTitleManager();
        }
        return customTitleManager;
    }


    /**
     * Adding a class twice stores it twice, and unregister then removes only one of the copies.
     */
    public void register(Class<? extends ICustomTitleView> titleClass) {
        titles.add(titleClass);
    }

    public void unregister(Class<? extends ICustomTitleView> titleClass) {
        titles.remove(titleClass);
    }

    public void destroy() {
        titles.clear();
        customTitleManager = null;
    }

    public List<Class<? extends ICustomTitleView>> getTitleList() {
        return this.titles;
    }
}
