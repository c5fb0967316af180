package ctrip.android.markdown.widget.commonmark.proxy;

import android.graphics.drawable.Drawable;

/** What a ViewProxyResolver does with a matched piece of text: keep it, or show a drawable instead. */
public abstract class InlineTextProxyResult {

    public static final class Original extends InlineTextProxyResult {
        public static final Original INSTANCE = new Original();

        private Original() {
        }
    }

    public static final class Replace extends InlineTextProxyResult {
        public final Drawable drawable;

        public Replace(Drawable drawable) {
            this.drawable = drawable;
        }
    }
}
