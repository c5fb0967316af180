/*
 * Holds two views plus an optional root group that contains them; factories set root after
 * construction through the chainable setRoot. equals and hashCode use only first and second, so
 * two pairs with different roots can be equal.
 */
package qunar.legoOld.utils.view;

import android.view.View;
import android.view.ViewGroup;

public class ViewPair<F extends View, S extends View> {

    public ViewGroup root;

    public final F first;
    public final S second;

    public ViewPair(F first, S second) {
        this.first = first;
        this.second = second;
    }

    public ViewPair<F, S> setRoot(ViewGroup root) {
        this.root = root;
        return this;
    }

    @Override
    public boolean equals(Object obj) {

        return (obj == this) || ((obj instanceof ViewPair)
                && first.equals(((ViewPair) obj).first)
                && second.equals(((ViewPair) obj).second));
    }

    @Override
    public int hashCode() {

        // A null first or second makes this throw NullPointerException, as it does in equals.
        return 31 * (31 * 17 + first.hashCode()) + second.hashCode();
    }

    public static <F extends View, S extends View> ViewPair<F, S> create(
            F first, S second) {
        return new ViewPair<F, S>(first, second);
    }
}
