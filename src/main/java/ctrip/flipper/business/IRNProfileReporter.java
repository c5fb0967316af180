package ctrip.flipper.business;

import androidx.annotation.Nullable;

/** Receives React Native profiling messages for the desktop debug tool. */
public interface IRNProfileReporter {
    void reportRNProfile(@Nullable String msg);
}
