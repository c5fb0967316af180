// Stands in for the SOTP client SDK (not served by any registry): written from its callers in ctrip/business/comm.
package ctrip.business.handle;

import com.alibaba.fastjson.JSON;

/**
 * Turns SOTP request beans into body bytes and response bodies back into beans. The gateway's own
 * wire formats are not available here, so both the text and the message forms carry the bean as
 * JSON, text in the charset asked for, messages in UTF-8.
 */
public class Serialize {
    public static byte[] serialize(Object bean, String charset) throws Exception {
        return JSON.toJSONString(bean).getBytes(charset == null ? "UTF-8" : charset);
    }

    public static Object deserialize(byte[] data, Class<?> cls, String charset) throws Exception {
        return JSON.parseObject(new String(data, charset == null ? "UTF-8" : charset), cls);
    }

    public static byte[] writeMessage(Object bean) throws Exception {
        return serialize(bean, "UTF-8");
    }

    public static Object readMessage(byte[] data, Class<?> cls) throws Exception {
        return deserialize(data, cls, "UTF-8");
    }
}
