package numberformat;

import android.text.Spanned;

/** Turns a number into display text. */
public interface AsrStateListener {
    Spanned toSpanned(Number number);
}
