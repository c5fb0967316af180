/*
 * DialogModelBuilder holds every value of a dialog and is Serializable, so it can travel in a
 * Bundle. DialogModel wraps the builder and reads each value through it, so setter calls made
 * after creat() show through. The three click listeners live only on the model, which is not
 * Serializable.
 */
package com.ctrip.implus.kit.view.widget.dialog;

import android.view.View;

import java.io.Serializable;

/** What a kit dialog shows; built with DialogModelBuilder, which travels in the fragment arguments. */
public class DialogModel {
    /**
     * Held as passed, not copied: builder changes after creat() show in this model.
     */
    public final DialogModelBuilder dialogModelBuilder;
    /**
     * Not part of the builder, so it is lost when the builder is passed through fragment
     * arguments.
     */
    public View.OnClickListener compatibilityListener;
    private View.OnClickListener compatibilityPositiveListener, compatibilityNegativeListener;

    private DialogModel(DialogModelBuilder builder) {
        dialogModelBuilder = builder;
    }

    public DialogType getDialogType() { return dialogModelBuilder.dialogType; }
    public String getTag() { return dialogModelBuilder.tag; }
    public String getDialogTitle() { return dialogModelBuilder.dialogTitle; }
    public String getDialogContext() { return dialogModelBuilder.dialogContext; }
    public String getPostiveText() { return dialogModelBuilder.postiveText; }
    public String getNegativeText() { return dialogModelBuilder.negativeText; }
    public String getSingleText() { return dialogModelBuilder.singleText; }
    public int getGravity() { return dialogModelBuilder.gravity; }
    public String getOldTag() { return dialogModelBuilder.oldTag; }
    public DialogType getOldDialogType() { return dialogModelBuilder.oldDialogType; }
    public boolean isBackable() { return dialogModelBuilder.backable; }
    public boolean isSpaceable() { return dialogModelBuilder.spaceable; }
    public boolean isHasTitle() { return dialogModelBuilder.hasTitle; }
    public View.OnClickListener getCompatibilityPositiveListener() { return compatibilityPositiveListener; }
    public View.OnClickListener getCompatibilityNegativeListener() { return compatibilityNegativeListener; }

    public static class DialogModelBuilder implements Serializable {
        private final DialogType dialogType;
        private final String tag;
        /**
         * Each text starts as "" and its setter turns null into "", so the text getters never
         * return null.
         */
        private String dialogTitle = "", dialogContext = "", postiveText = "", negativeText = "", singleText = "", oldTag = "";
        private DialogType oldDialogType;
        private int gravity = -1;
        /**
         * Back and outside taps are allowed by default; hasTitle starts false.
         */
        private boolean backable = true, spaceable = true, hasTitle;

        /**
         * Type and tag are fixed here and can't be changed later; the other values are optional.
         */
        public DialogModelBuilder(DialogType dialogType, String tag) {
            this.dialogType = dialogType;
            this.tag = tag;
        }

        public DialogModelBuilder setDialogTitle(String v) { dialogTitle = v == null ? "" : v; return this; }
        public DialogModelBuilder setDialogContext(String v) { dialogContext = v == null ? "" : v; return this; }
        public DialogModelBuilder setPostiveText(String v) { postiveText = v == null ? "" : v; return this; }
        public DialogModelBuilder setNegativeText(String v) { negativeText = v == null ? "" : v; return this; }
        public DialogModelBuilder setSingleText(String v) { singleText = v == null ? "" : v; return this; }
        public DialogModelBuilder setBackable(boolean v) { backable = v; return this; }
        public DialogModelBuilder setSpaceable(boolean v) { spaceable = v; return this; }
        public DialogModelBuilder setHasTitle(boolean v) { hasTitle = v; return this; }

        /**
         * Each call wraps the same builder, so all models from one builder share state.
         */
        public DialogModel creat() {
            return new DialogModel(this);
        }
    }
}
