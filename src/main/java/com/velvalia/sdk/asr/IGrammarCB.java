package com.velvalia.sdk.asr;

/**
 * 关键词识别操作回调方法集合。
 * <p>
 * <em>本对象已废弃，不再使用。</em></br>
 * 使用{@link IFreetalkHandler}替代。
 * </p>
 * 
 */
public interface IGrammarCB {
	/**
	 * Called by the asynchronous GrammarShortAudio.recognize overloads with the session, the
	 * result code, the result object and any warnings.
	 */
	void run(GrammarShortAudio task, int code, GrammarResult result, Warning[] warnings);
}
