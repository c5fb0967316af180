/*
 * Blocking short-audio recognition result: the FreetalkResult content plus a status code and
 * warnings, both fixed by the private constructor.
 */
package com.velvalia.sdk.asr;

/**
 * 自由说短语音操作的结果。（同步方式）。
 * <p/>
 * 同步操作的结果。
 */
public class FreetalkSyncResult extends FreetalkResult
{
	/**
	 * 同步自由说短语音操作结果。
	 */
	public final int code;
	
	/** 
	 * 同步自由说短语音操作的警告信息集合。
	 */
	public final Warning[] warnings;
	
	private FreetalkSyncResult(int code, Warning[] warnings)
	{
		super(true);
		this.code = code;
		this.warnings = warnings;
	}
}
