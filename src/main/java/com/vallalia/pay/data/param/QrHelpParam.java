/*
 * Request for QR help content; it declares no fields of its own and sends only what BaseParam
 * carries.
 */
package com.vallalia.pay.data.param;

import com.vallalia.model.param.BaseParam;

public class QrHelpParam extends BaseParam {

	private static final long serialVersionUID = 1L;
}
