/*
 * Serializable description of an OTA outlet: client wrapper ID, name, domain, logo address and
 * booking phone, all as plain strings.
 */
package com.vallalia.model.response;

import com.vallalia.utils.JsonParseable;

public class OTAInfo implements JsonParseable {

    private static final long serialVersionUID = 1L;
    
     public String wrapperId; // ota出口来源客户端ID
     public String otaName; //ota出口名称
     public String domain; //ota域名
     public String otaLogo; //ota的logo地址
     public String otaPhone; //ota预定电话

}
