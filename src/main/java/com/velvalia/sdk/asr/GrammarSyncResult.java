package com.velvalia.sdk.asr;

/**
 * 识别短语音操作的结果。
 * <p/>
 * 同步操作的结果。
 * </p>
 * <p/>
 * <em>本对象已废弃，不再使用。</em></br>
 * 使用{@link com.velvalia.sdk.asr.FreetalkSyncResult}替代。
 * </p>
 */
public class GrammarSyncResult extends GrammarResult {
	/**
	 * 同步语音识别操作结果。
	 */
	public final int code;
	
	/**
	 *  同步语音识别操作的警告信息集合。
	 */
	public final Warning[] warnings;
	
	/**
	 * Built by native code from the class passed to the synchronous recognize. super(true) selects
	 * the constructor whose flag is ignored.
	 */
	private GrammarSyncResult(int code, Warning[] warnings) {
		super(true);
		this.code = code;
		this.warnings = warnings;
	}
}
