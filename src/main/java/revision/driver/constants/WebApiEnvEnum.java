/*
 * Maps each named environment or host to the base address of its web API, which getUrl returns.
 * Every entry beyond DEV, BETA and PROD carries an explicit port 3100.
 */
package revision.driver.constants;

public enum WebApiEnvEnum {
    /**
     * 测试环境
     */
    DEV("http://api.dev.example"),

    /**
     * beta环境
     */
    BETA("https://api.beta.example"),

    /**
     * 正式环境
     */
    PROD("https://api.example"),

    xw("http://host1.example:3100"),

    sz("http://host2.example:3100"),

    sz2("http://host3.example:3100"),

    /**
     * 本地地址
     */
    CUSTOM199137("http://192.168.199.137:3100"),
    CUSTOM199138("http://192.168.199.138:3100"),

    zgl("http://host4.example:3100"),

    dx("http://192.168.199.146:3100");


    /**
     * Stored exactly as given, with no trailing slash.
     */
    private String url;

    WebApiEnvEnum(String url) {
        this.url = url;
    }

    public String getUrl() {
        return url;
    }
}
