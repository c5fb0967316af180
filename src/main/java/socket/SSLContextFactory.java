package socket;

import java.security.KeyManagementException;
import java.security.NoSuchAlgorithmException;

import javax.net.ssl.SSLContext;

/**
 * 创建业务 socket 使用的 SSLContext: TLS, 系统默认的 key/trust manager 与随机源.
 */
public class SSLContextFactory {

    public static SSLContext create() throws NoSuchAlgorithmException, KeyManagementException {
        SSLContext context = SSLContext.getInstance("TLS");
        context.init(null, null, null);
        return context;
    }
}
