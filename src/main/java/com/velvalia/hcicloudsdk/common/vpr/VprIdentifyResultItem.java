package com.velvalia.hcicloudsdk.common.vpr;

/**
 * 
 * <p>
 * 声纹识别的结果项类
 * </p>
 * 
 */
public class VprIdentifyResultItem {

	/**
	 * 声纹识别的结果用户id
	 */
	private String userId;

	/**
	 * 声纹识别的结果分数
	 */
	private int score;

	/**
	 * <p>
	 * 获取声纹识别的结果用户id
	 * </p>
	 * 
	 * @return 声纹识别的结果用户id
	 */
	public String getUserId() {
		return userId;
	}

	/**
	 * <p>
	 * 设置声纹识别结果的用户id
	 * </p>
	 * 
	 * @param userId
	 *            声纹识别结果的用户id
	 */
	public void setUserId(String userId) {
		this.userId = userId;
	}

	/**
	 * <p>
	 * 获取声纹识别结果的分数
	 * </p>
	 * 
	 * @return 声纹识别结果的分数
	 */
	public int getScore() {
		return score;
	}

	/**
	 * <p>
	 * 设置声纹识别的结果分数
	 * </p>
	 * 
	 * @param score
	 *            声纹识别的结果分数
	 */
	public void setScore(int score) {
		this.score = score;
	}

	@Override
	public String toString() {
		// Joins the id and the score with a semicolon: id "u1" with score 85 gives "u1;85". A null
		// id prints as "null".
		return userId + ";" + score;
	}

}
