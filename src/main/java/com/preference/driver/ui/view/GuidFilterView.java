/*
 * Shows a one-time full-screen overlay image on top of the activity. It is added straight to the
 * window's decor view, not returned as the fragment's own view. The builder needs a context, a
 * fragment manager and a LocalSettings field set through setTag. It shows the overlay only while
 * that field's flag is false and sets the flag before showing. The overlay fades in when created.
 * A tap dismisses it and notifies the listener, and on destroy it fades out and is removed from
 * the decor view after ANIMATION_DURATION.
 */
package com.preference.driver.ui.view;

import android.content.Context;
import android.os.Bundle;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.inputmethod.InputMethodManager;
import android.widget.FrameLayout;

import com.preference.driver.data.LocalSettings;
import com.preference.driver.ui.activity.fragment.BaseFragment;

public class GuidFilterView extends BaseFragment implements View.OnClickListener {

    private ActionSheetListener listener;
    private View overlayView;
    private View containerView;
    private ViewGroup decorView;
    /**
     * Guards against double show or double dismiss: show2 sets it false, dismiss sets it back to
     * true.
     */
    private boolean canShow = true;
    private static final int ANIMATION_DURATION = 300;
    /**
     * Identifies the overlay view in onClick.
     */
    private static final int VIEW_ID = 10;
    private static final String DRAWABLE_ID = "drawableId";

    private void show2(FragmentManager fragmentManager, String tag) {
        if (!canShow) {
            return;
        }
        canShow = false;
        FragmentTransaction ft = fragmentManager.beginTransaction();
        ft.add(this, tag);
        // Putting the transaction on the back stack lets the back key remove the fragment as well.
        ft.addToBackStack(null);
        ft.commit();
    }

    private void dismiss() {
        if (canShow) return;
        canShow = true;
        // Pops the back stack entry pushed in show2 and explicitly removes the fragment as well.
        getFragmentManager().popBackStack();
        FragmentTransaction ft = getFragmentManager().beginTransaction();
        ft.remove(this);
        ft.commit();
    }

    public void cancelSheet() {
        dismiss();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Hides any open soft keyboard so it does not cover the overlay.
        InputMethodManager inputManager = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (inputManager.isActive()) {
            View view = getActivity().getCurrentFocus();
            if (view != null) {
                inputManager.hideSoftInputFromWindow(view.getWindowToken(), 0);
            }
        }

        containerView = createOverlay();
        decorView = (ViewGroup) getActivity().getWindow().getDecorView();
        // Adding to the decor view lets the overlay cover the whole window, including any action
        // bar.
        decorView.addView(containerView);

        Animation hideAnimation = createFadeInAnimation();
        overlayView.startAnimation(hideAnimation);

        // The fragment's own view comes from the superclass; the visible overlay lives only in the
        // decor view.
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    private View createOverlay() {
        FrameLayout frameLayout = new FrameLayout(getActivity());
        frameLayout.setLayoutParams(new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));

        // getArguments must be non-null; the builder always supplies a bundle. Without
        // setDrawableId the id is 0, which sets no background.
        int layoutId = getArguments().getInt(DRAWABLE_ID);
        overlayView = new View(getActivity());
        overlayView.setLayoutParams(new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));

        overlayView.setBackgroundResource(layoutId);
        overlayView.setId(VIEW_ID);
        overlayView.setOnClickListener(this);

        frameLayout.addView(overlayView);

        return frameLayout;
    }

    @Override
    public void onDestroyView() {
        Animation hideAnimation = createFadeOutAnimation();
        overlayView.startAnimation(hideAnimation);
        // Removal is delayed by the same 300ms as the fade-out, so the animation finishes before
        // the view is detached.
        containerView.postDelayed(new Runnable() {
            @Override
            public void run() {
                decorView.removeView(containerView);
            }
        }, ANIMATION_DURATION);
        super.onDestroyView();
    }

    private Animation createFadeInAnimation() {
        AlphaAnimation alphaAnimation = new AlphaAnimation(0, 1);
        alphaAnimation.setDuration(ANIMATION_DURATION);
        return alphaAnimation;
    }

    private Animation createFadeOutAnimation() {
        AlphaAnimation alphaAnimation = new AlphaAnimation(1, 0);
        alphaAnimation.setDuration(ANIMATION_DURATION);
        // Fill-after keeps the overlay transparent until it is removed, instead of snapping back
        // to opaque.
        alphaAnimation.setFillAfter(true);
        return alphaAnimation;
    }

    public void setActionSheetListener(ActionSheetListener listener) {
        this.listener = listener;
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == VIEW_ID) {
            dismiss();
            if (listener != null) {
                // The listener is called only for overlay taps, not for back-key dismissal or
                // cancelSheet.
                listener.onDismiss();
            }
        }
    }

    public static ActionSheetBuilder createBuilder(Context context, FragmentManager fragmentManager) {
        return new ActionSheetBuilder(context, fragmentManager);
    }

    public static class ActionSheetBuilder {
        private Context context;
        private FragmentManager fragmentManager;
        private Bundle arguments;
        private ActionSheetListener listener;
        private String sheetTag = "actionSheet";
        private LocalSettings.Field settingField;

        public ActionSheetBuilder(Context context, FragmentManager fragmentManager) {
            arguments = new Bundle();
            this.context = context;
            this.fragmentManager = fragmentManager;
        }

        public ActionSheetBuilder setDrawableId(int drawableId) {
            arguments.putInt(DRAWABLE_ID, drawableId);
            return this;
        }

        public ActionSheetBuilder setListener(ActionSheetListener listener) {
            this.listener = listener;
            return this;
        }

        public GuidFilterView show() {
            // Returns null without showing if any requirement is missing; settingField is set only
            // through setTag.
            if (context == null || fragmentManager == null || settingField == null) {
                return null;
            }
            // shown only once per setting field
            if (LocalSettings.getSettingBoolean(context, settingField, false)) {
                return null;
            }
            // The flag is written before the fragment is created, so the overlay is marked shown
            // even if showing later fails.
            LocalSettings.setSettingBoolean(context, settingField, true);
            // Fragment.instantiate attaches the builder's bundle as the fragment's arguments,
            // which createOverlay reads.
            GuidFilterView filterView = (GuidFilterView) Fragment.instantiate(context, GuidFilterView.class.getName(), arguments);
            filterView.setActionSheetListener(listener);
            filterView.show2(fragmentManager, sheetTag);
            return filterView;
        }

        /**
         * Sets the LocalSettings field that gates the one-time display; the fragment tag itself
         * stays "actionSheet".
         */
        public ActionSheetBuilder setTag(LocalSettings.Field filed) {
            this.settingField = filed;
            return this;
        }
    }

    public interface ActionSheetListener {
        void onDismiss();
    }
}
