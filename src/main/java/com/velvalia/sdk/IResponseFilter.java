package com.velvalia.sdk;

/**
 * Installed through HciSession.setCustomHeaders with headers.
 */
public interface IResponseFilter {

	/**
	 * Response滤镜方法。
	 * 用户可以通过进入参数的HciHttpRes更改结果。
	 * @param res 包括了HTTP的返回信息，请参考HciHttpRes更改结果
	 */
	int run(HciHttpRes res);
}
