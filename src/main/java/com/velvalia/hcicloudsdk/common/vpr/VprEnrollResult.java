package com.velvalia.hcicloudsdk.common.vpr;

/**
 * <p>
 * 声纹注册之后返回的参数类，内含有声纹注册的结果数据
 * </p>
 * 
 */
public final class VprEnrollResult {

	/*
	 * 需要注册的用户id
	 */
	private String userId;

	/*
	 * 模型数据
	 */
	private byte[] modelData;

	/**
	 * 获取用户id
	 * 
	 * @return 注册时输入的用户id
	 */
	public final String getUserId() {
		return userId;
	}

	/**
	 * 设置用户id
	 * 
	 * @param userId
	 *            用户id
	 */
	public final void setUserId(String userId) {
		this.userId = userId;
	}

	/**
	 * <p>
	 * 获取声纹注册之后生成的模型数据
	 * </p>
	 * 
	 * @return 返回模型数据
	 */
	public final byte[] getModelData() {
		return modelData;
	}

	/**
	 * <p>
	 * 设置声纹生成的模型数据
	 * </p>
	 * 
	 * @param modelData
	 *            声纹生成的模型数据
	 */
	public final void setModelData(byte[] modelData) {
		// Stores the caller's array itself, not a copy, so later changes to that array are seen
		// through getModelData.
		this.modelData = modelData;
	}

}
