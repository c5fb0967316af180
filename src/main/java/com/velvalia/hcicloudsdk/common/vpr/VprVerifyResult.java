package com.velvalia.hcicloudsdk.common.vpr;

/**
 * <p>
 * 声纹验证结果
 * </p>
 * 
 *
 */
public class VprVerifyResult {

    /**
     * Values for status. The int field defaults to 0, so a result whose status was never set reads
     * as a match.
     */
    public static final int VPR_VERIFY_STATUS_MATCH = 0;		// 声纹匹配
	public static final int VPR_VERIFY_STATUS_NOT_MATCH = 1;	// 声纹不匹配

	/**
	 * <p>
	 * 声纹验证结果状态
	 * </p>
	 */
	private int status;
	
    /**
     * <p>
     *     分数
     * </p>
     */
    private int score;

    /**
     * <p>
     *     返回声纹验证状态
     * </p>
     */
    public int getStatus() {
        return status;
    }

    /**
     * <p>
     *     设置声纹验证状态
     * </p>
     */
    public void setStatus(int status) {
        this.status = status;
    }

    /**
     * <p>
     *     返回声纹验证到分数
     * </p>
     */
    public int getScore() {
        return score;
    }

    /**
     * <p>
     *     设置声纹验证分数
     * </p>
     */
    public void setScore(int score) {
        this.score = score;
    }
}
