package localization;

import androidx.annotation.Nullable;

/** Gives the localization (Shark) service the device's client id. */
public interface TaskTimerHelper {
    @Nullable
    String getClientId();
}
