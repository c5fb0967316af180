package android.common.lib.network.okhttp;

public class OkHttpUtils {
}
