/*
 * Immutable socket settings, made of a business name and an optional SSLContext, assembled through
 * the Builder.
 */
package socket;

import javax.net.ssl.SSLContext;

public class SocketConfig {
    /**
     * SSLContext 自定义socket SSL 加密
     */
    private final SSLContext sslContext;

    /**
     * 业务名称，也用于命名 socket 线程
     */
    private final String name;

    public String getName() {
        return name;
    }

    public SSLContext getSslContext() {
        return sslContext;
    }

    private SocketConfig(Builder builder) {
        this.sslContext = builder.sslContext;
        this.name = builder.name;
    }

    public static class Builder {
        private SSLContext sslContext;
        private String name;

        /**
         * No field is checked here, so either one may be null; a null SSLContext makes
         * SocketHandlers.openSocket refuse secure sockets.
         */
        public SocketConfig build() {
            return new SocketConfig(this);
        }

        public Builder setName(String name) {
            this.name = name;
            return this;
        }

        public Builder setSslContext(SSLContext sslContext) {
            this.sslContext = sslContext;
            return this;
        }
    }
}
