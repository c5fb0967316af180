/*
 * Maps each named environment to its WebSocket endpoint, which getUrl returns; unlike the
 * HttpEnvEnum addresses, every one of these ends in a slash.
 */
package revision.driver.constants;

/**
 * 工作环境网络地址
 */

public enum WebSocketEnvEnum {
    /**
     * 测试环境
     */
    DEV("ws://proxy.dev.example/flash/wsapp/drivui/ws/"),

    /**
     * beta环境
     */
    BETA("ws://proxy.beta.example/flash/wsapp/drivui/ws/"),

    /**
     * 正式环境
     */
    PROD("ws://proxy.example/flash/wsapp/drivui/ws/"),

    /**
     * 自定义地址
     */
    CUSTOM("ws://127.0.0.1/flash/wsapp/drivui/ws/");

    /**
     * Fixed per constant when the enum is loaded.
     */
    private String url;

    WebSocketEnvEnum(String url) {
        this.url = url;
    }

    public String getUrl() {
        return url;
    }
}
