/*
 * Maps each named proxy environment to its HTTP base address, which getUrl returns unchanged;
 * CUSTOM points at the local loopback host.
 */
package revision.driver.constants;

/**
 * 工作环境网络环境地址
 */

public enum HttpEnvEnum {
    /**
     * 测试环境
     */
    DEV("http://proxy.dev.example/car/flash/drivui/proxy"),

    /**
     * beta环境
     */
    BETA("https://proxy.beta.example/car/flash/drivui/proxy"),

    /**
     * 正式环境
     */
    PROD("https://proxy.example/car/flash/drivui/proxy"),

    /**
     * 自定义地址
     */
    CUSTOM("http://127.0.0.1/car/flash/drivui/proxy");

    /**
     * Fixed per constant when the enum is loaded.
     */
    private String url;

    HttpEnvEnum(String url) {
        this.url = url;
    }

    public String getUrl() {
        return url;
    }
}
