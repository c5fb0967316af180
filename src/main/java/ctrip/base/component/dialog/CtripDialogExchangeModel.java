/*
 * Holds the content and close rules of one dialog. The nested builder fills a single instance that
 * creat hands back, and classes of the dialog package read the package-private fields directly.
 */
package ctrip.base.component.dialog;

/** What a dialog shows and how it may be closed. */
public class CtripDialogExchangeModel {
    /**
     * Chooses the fragment class in CtripDialogManager and whether a button dialog gets a second
     * button.
     */
    CtripDialogType type;
    /**
     * Used as the fragment tag and passed back to single-button callbacks.
     */
    String tag;
    String title;
    String content;
    String positiveText;
    String negativeText;
    /**
     * All three flags start true, so a dialog closes by Back, by an outside touch and, as a
     * progress dialog, by its cancel text unless the builder says otherwise.
     */
    boolean backable = true;
    boolean spaceable = true;
    boolean bussinessCancleable = true;

    public static class CtripDialogExchangeModelBuilder {
        private final CtripDialogExchangeModel model = new CtripDialogExchangeModel();

        public CtripDialogExchangeModelBuilder(CtripDialogType type, String tag) {
            model.type = type;
            model.tag = tag;
        }

        public CtripDialogExchangeModelBuilder setDialogTitle(String title) { model.title = title; return this; }

        public CtripDialogExchangeModelBuilder setDialogContext(String content) { model.content = content; return this; }

        public CtripDialogExchangeModelBuilder setPostiveText(String text) { model.positiveText = text; return this; }

        public CtripDialogExchangeModelBuilder setNegativeText(String text) { model.negativeText = text; return this; }

        /** Back key closes the dialog. */
        public CtripDialogExchangeModelBuilder setBackable(boolean backable) { model.backable = backable; return this; }

        /** A touch outside closes the dialog. */
        public CtripDialogExchangeModelBuilder setSpaceable(boolean spaceable) { model.spaceable = spaceable; return this; }

        /** A progress dialog offers a cancel button. */
        public CtripDialogExchangeModelBuilder setBussinessCancleable(boolean cancelable) { model.bussinessCancleable = cancelable; return this; }

        /**
         * Returns the same model on every call, so setters called after creat still change a model
         * already handed on.
         */
        public CtripDialogExchangeModel creat() { return model; }
    }
}
