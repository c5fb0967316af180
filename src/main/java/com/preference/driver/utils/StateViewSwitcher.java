/*
 * Shows one page state at a time by toggling the visibility of up to eight views, chosen by the
 * integer passed to setState. The shorter constructors pass null for the slots they lack. Every
 * null is replaced by one shared placeholder View, which this class does not attach, so setState
 * can set every slot without null checks. The Navigator supplies the context for that placeholder
 * and shows the toast used in state 4.
 */
package com.preference.driver.utils;

import android.view.View;

import com.preference.driver.DriverApplication;

import app.res.ResourceIds;
import app.route.Navigator;

public class StateViewSwitcher {

    /**
     * Used only for its context and for showToast.
     */
    public final Navigator container;
    public final View primaryView;
    public final View secondaryView;
    public final View tertiaryView;
    public final View quaternaryView;
    public final View senaryView;
    public final View septenaryView;
    public final View octonaryView;
    public final View nonaryView;
    /**
     * Last value passed to setState. It starts at 1, but the constructor does not apply it, so the
     * views keep their initial visibility until setState is called.
     */
    public int state = 1;

    /**
     * Six-view form; the last three slots get the placeholder.
     */
    public StateViewSwitcher(Navigator container, View primaryView, View secondaryView, View tertiaryView, View quaternaryView, View senaryView) {
        this(container, primaryView, secondaryView, tertiaryView, quaternaryView, senaryView, null, null, null);
    }

    /**
     * Five-view form; slots six through eight get the placeholder.
     */
    public StateViewSwitcher(Navigator container, View primaryView, View secondaryView, View tertiaryView, View quaternaryView) {
        this(container, primaryView, secondaryView, tertiaryView, quaternaryView, null, null, null, null);
    }

    /**
     * Four-view form; it delegates with a null fifth view, so slots five through eight all get the
     * placeholder.
     */
    public StateViewSwitcher(Navigator container, View primaryView, View secondaryView, View tertiaryView) {
        this(container, primaryView, secondaryView, tertiaryView, null);
    }

    public StateViewSwitcher(Navigator container, View primaryView, View secondaryView, View tertiaryView, View quaternaryView, View senaryView, View septenaryView, View octonaryView, View nonaryView) {
        this.container = container;
        // One placeholder is shared by every null slot. When a case sets it more than once, the
        // last assignment wins.
        View view = new View(container.getContext());
        this.primaryView = primaryView != null ? primaryView : view;
        this.secondaryView = secondaryView != null ? secondaryView : view;
        this.tertiaryView = tertiaryView != null ? tertiaryView : view;
        this.quaternaryView = quaternaryView != null ? quaternaryView : view;
        this.senaryView = senaryView != null ? senaryView : view;
        this.septenaryView = septenaryView != null ? septenaryView : view;
        this.octonaryView = octonaryView != null ? octonaryView : view;
        this.nonaryView = nonaryView != null ? nonaryView : view;
    }

    /**
     * Maps each state to what it shows: 1 primary, 2 quaternary, 3 tertiary, 5 secondary, 7
     * septenary, 8 octonary and 9 nonary. State 4 shows primary plus a network-failure toast, and
     * 6 shows primary and senary together. Any other value only updates state and leaves all
     * visibility unchanged.
     */
    public void setState(int state) {
        this.state = state;
        switch (state) {
            case 1:
                primaryView.setVisibility(View.VISIBLE);
                secondaryView.setVisibility(View.GONE);
                quaternaryView.setVisibility(View.GONE);
                tertiaryView.setVisibility(View.GONE);
                nonaryView.setVisibility(View.GONE);
                senaryView.setVisibility(View.GONE);
                septenaryView.setVisibility(View.GONE);
                octonaryView.setVisibility(View.GONE);
                break;
            case 2:
                primaryView.setVisibility(View.GONE);
                secondaryView.setVisibility(View.GONE);
                quaternaryView.setVisibility(View.VISIBLE);
                tertiaryView.setVisibility(View.GONE);
                nonaryView.setVisibility(View.GONE);
                senaryView.setVisibility(View.GONE);
                septenaryView.setVisibility(View.GONE);
                octonaryView.setVisibility(View.GONE);
                break;
            case 3:
                senaryView.setVisibility(View.GONE);
                quaternaryView.setVisibility(View.GONE);
                secondaryView.setVisibility(View.GONE);
                tertiaryView.setVisibility(View.VISIBLE);
                nonaryView.setVisibility(View.GONE);
                primaryView.setVisibility(View.GONE);
                septenaryView.setVisibility(View.GONE);
                octonaryView.setVisibility(View.GONE);
                break;
            case 4:
                senaryView.setVisibility(View.GONE);
                quaternaryView.setVisibility(View.GONE);
                secondaryView.setVisibility(View.GONE);
                tertiaryView.setVisibility(View.GONE);
                nonaryView.setVisibility(View.GONE);
                // The toast appears on each call with 4, even when the state is already 4.
                container.showToast(DriverApplication.getContext().getString(ResourceIds.network_failed));
                primaryView.setVisibility(View.VISIBLE);
                septenaryView.setVisibility(View.GONE);
                octonaryView.setVisibility(View.GONE);
                break;
            case 5:
                quaternaryView.setVisibility(View.GONE);
                tertiaryView.setVisibility(View.GONE);
                nonaryView.setVisibility(View.GONE);
                secondaryView.setVisibility(View.VISIBLE);
                senaryView.setVisibility(View.GONE);
                primaryView.setVisibility(View.GONE);
                septenaryView.setVisibility(View.GONE);
                octonaryView.setVisibility(View.GONE);
                break;
            case 6:
                quaternaryView.setVisibility(View.GONE);
                tertiaryView.setVisibility(View.GONE);
                nonaryView.setVisibility(View.GONE);
                secondaryView.setVisibility(View.GONE);
                senaryView.setVisibility(View.VISIBLE);
                // The only case that leaves two views visible at once.
                primaryView.setVisibility(View.VISIBLE);
                septenaryView.setVisibility(View.GONE);
                octonaryView.setVisibility(View.GONE);
                break;
            case 7:
                quaternaryView.setVisibility(View.GONE);
                tertiaryView.setVisibility(View.GONE);
                nonaryView.setVisibility(View.GONE);
                secondaryView.setVisibility(View.GONE);
                senaryView.setVisibility(View.GONE);
                primaryView.setVisibility(View.GONE);
                septenaryView.setVisibility(View.VISIBLE);
                octonaryView.setVisibility(View.GONE);
                break;
            case 8:
                quaternaryView.setVisibility(View.GONE);
                tertiaryView.setVisibility(View.GONE);
                nonaryView.setVisibility(View.GONE);
                secondaryView.setVisibility(View.GONE);
                senaryView.setVisibility(View.GONE);
                primaryView.setVisibility(View.GONE);
                septenaryView.setVisibility(View.GONE);
                octonaryView.setVisibility(View.VISIBLE);
                break;
            case 9:
                quaternaryView.setVisibility(View.GONE);
                tertiaryView.setVisibility(View.GONE);
                nonaryView.setVisibility(View.VISIBLE);
                secondaryView.setVisibility(View.GONE);
                senaryView.setVisibility(View.GONE);
                primaryView.setVisibility(View.GONE);
                septenaryView.setVisibility(View.GONE);
                octonaryView.setVisibility(View.GONE);
                break;
        }
    }
}
