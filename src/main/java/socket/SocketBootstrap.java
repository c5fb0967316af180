/*
 * Registers a socket business with CxxCommunicationManager, building its SocketConfig from the
 * given name and a custom SSLContext.
 */
package socket;

import com.ctrip.socket.CxxCommunicationManager;

import java.security.KeyManagementException;
import java.security.NoSuchAlgorithmException;

import javax.net.ssl.SSLContext;

public class SocketBootstrap {

    /**
     * 将业务的配置加进来。
     */
    public static void registerBusiness(String businessName) {
        // 自定义ssl context
        SSLContext secureSSLContext = null;
        // If the SSL context cannot be created, the error is printed and the config is built with
        // a null context, which SocketHandlers.openSocket rejects for secure connections.
        try {
            secureSSLContext = SSLContextFactory.create();
        } catch (NoSuchAlgorithmException e) {
            System.err.println("[Wrap] setDefaultSSLContext: NoSuchAlgorithmException : " + e.getMessage());
        } catch (KeyManagementException e) {
            System.err.println("[Wrap] setDefaultSSLContext: KeyManagementException : " + e.getMessage());
        }
        SocketConfig config = new SocketConfig.Builder().setName(businessName).setSslContext(secureSSLContext).build();
        CxxCommunicationManager.getInstance().addBusiness(config);
    }
}
