/*
 * Request submitting scanned content for a user, keyed userId, scanType, scan.
 */
package com.vallalia.pay.data.param;

import com.alibaba.fastjson.annotation.JSONType;
import com.vallalia.model.param.BaseParam;

@JSONType(orders = { "userId", "scanType", "scan"})
public class ScanQrCodeParam extends BaseParam {

	private static final long serialVersionUID = 1L;

	public String userId;

	// Defaults to "qr", so a caller that never sets it still sends a scan type.
	public String scanType = "qr";

	public String scan;
}
