package android.common.lib.logcat;

public class L {
}
