/*
 * Holds a debug choice of server addresses: a WebSocket URL, a web URL, an HTTP URL next to an
 * HttpEnvEnum, and a WebApiEnvEnum. It only stores values through plain getters and setters.
 * Nothing keeps a URL string in step with its enum, so a caller that changes one must set the
 * other itself. Each field starts as null until set.
 */
package revision.driver.model.po;

import revision.driver.constants.HttpEnvEnum;
import revision.driver.constants.WebApiEnvEnum;

/**
 * DebugConfig所使用的数据模型
 */

public class DebugConfigInfo {
    /**
     * websocket地址
     */
    private String webSocketUrl;


    /**
     * http 地址枚举类
     */
    private HttpEnvEnum httpEnvEnum;

    /**
     * http 地址
     */
    private String httpUrl;

    /**
     * web网络地址
     */
    private String webUrl;

    /**
     * webApi 地址枚举类
     */
    private WebApiEnvEnum webApiEnvEnum;

    public String getWebSocketUrl() {
        return webSocketUrl;
    }

    public void setWebSocketUrl(String webSocketUrl) {
        this.webSocketUrl = webSocketUrl;
    }

    public HttpEnvEnum getHttpEnvEnum() {
        return httpEnvEnum;
    }

    public void setHttpEnvEnum(HttpEnvEnum httpEnvEnum) {
        this.httpEnvEnum = httpEnvEnum;
    }

    public String getHttpUrl() {
        return httpUrl;
    }

    public void setHttpUrl(String httpUrl) {
        this.httpUrl = httpUrl;
    }

    public String getWebUrl() {
        return webUrl;
    }

    public void setWebUrl(String webUrl) {
        this.webUrl = webUrl;
    }

    public WebApiEnvEnum getWebApiEnvEnum() {
        return webApiEnvEnum;
    }

    public void setWebApiEnvEnum(WebApiEnvEnum webApiEnvEnum) {
        this.webApiEnvEnum = webApiEnvEnum;
    }
}
