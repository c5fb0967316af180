package android.common.lib.network.okhttp.log;

public class LoggerInterceptor {
}
