/*
 * Serial numbers come from one atomic counter that starts at 0, so the first is 1. buileRequest
 * writes the frame big-endian through DataOutputStream and returns it with the parts it used.
 */
package ctrip.business.comm;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.concurrent.atomic.AtomicLong;

import ctrip.business.BusinessRequestEntity;

/**
 * Builds SOTP request frames. Each request gets the next serial number; the frame carries the
 * trace id, serial number, operation and service code, then the serialised body.
 */
public class ProcoltolHandle {
    private static final AtomicLong serial = new AtomicLong();

    public static long getSerialNumber() {
        return serial.incrementAndGet();
    }

    public static RequestDataBean buileRequest(String traceId, long serialNumber, String operationType, byte[] sendData,
                                               BusinessRequestEntity requestEntity) throws IOException {
        String serviceCode = requestEntity != null && requestEntity.getRequestBean() != null
                ? requestEntity.getRequestBean().getRealServiceCode() : "";
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        DataOutputStream out = new DataOutputStream(bytes);
        // Each writeUTF puts a two-byte length before modified UTF-8 text, so a string above 65535
        // encoded bytes throws UTFDataFormatException; null is written as the empty string.
        out.writeUTF(traceId == null ? "" : traceId);
        out.writeLong(serialNumber);
        out.writeUTF(operationType == null ? "" : operationType);
        out.writeUTF(serviceCode == null ? "" : serviceCode);
        byte[] body = sendData == null ? new byte[0] : sendData;
        // A four-byte length comes before the body: a 10-byte body goes out as 00 00 00 0A and
        // then its bytes, and null data becomes a zero length with no bytes.
        out.writeInt(body.length);
        out.write(body);
        out.flush();
        RequestDataBean bean = new RequestDataBean();
        bean.traceId = traceId;
        bean.serialNumber = serialNumber;
        bean.operationType = operationType;
        bean.bodyData = body;
        bean.totelData = bytes.toByteArray();
        return bean;
    }
}
