package com.velvalia.sdk.asr;

/**
 * 关键词识别操作回调方法集合。
 * <p/>
 * <em>本对象已废弃，不再使用。</em></br>
 * 使用{@link com.velvalia.sdk.asr.IFreetalkHandler}替代。
 * </p>
 */
public interface IGrammarHandler {
	/**
	 * 关键词识别完成后，无错误。
	 */
	public static final int NORMAL = 0;
	
	/**
	 * 关键词识别操作被取消。
	 */
	public static final int CANCEL = 1;
	
	/**
	 * 由于内部错误，使关键词识别操作不能进行，具体参见code参数或日志查看。
	 */
	public static final int ABNORMAL = 2;
	
	/**
	 * 关键词结果返回通知。
	 *
	 * @param grammar 提供本关键词的语音识别实例对象。
	 * @param currentResult 当前的识别结果。
	 */
	void onResult(GrammarStream grammar, GrammarResult currentResult);
	
	/**
	 * 关键词识别开始通知。
	 *
	 * @param grammar 提供本关键词的语音识别实例对象。
	 * @param errorCode 启动语音识别操作时的错误代码，可在{@link com.velvalia.sdk.err.ASRError}中查看定义。
	 * @param warnings 启动语音识别操作过程中产生的警告信息。
	 */
	void onStart(GrammarStream grammar, int errorCode, Warning[] warnings);
	
	/**
	 * 语法识别中止通知。
	 *
	 * @param grammar 提供本关键词的语音识别实例对象。
	 * @param reason 语法识别停止的原因。
	 *
	 * @see IGrammarHandler#NORMAL
	 * @see IGrammarHandler#CANCEL
	 * @see IGrammarHandler#ABNORMAL
	 */
	void onEnd(GrammarStream grammar, int reason);
	
	/**
	 * 关键词识别错误通知。
	 * <p/>
	 * <em>当本回调被触发并返回errorCode时，当前关键词已经被关闭，任何以此关键词为参数进行的操作都无效。可释放此对象。</em></br>
	 * </p>
	 *
	 * @param grammar 提供本关键词的语音识别实例对象。
	 * @param errorCode 当前发生的错误代码。错误代码可在{@link com.velvalia.sdk.err.ASRError}中查看定义。
	 */
	void onError(GrammarStream grammar, int errorCode);
	
	/**
	 * 语法识别中发生事件时的通知。
	 *
	 * @param grammar 提供本语法识别的语音识别实例对象。
	 * @param event 语法识别中的当前事件。
	 */
	void onEvent(GrammarStream grammar, GrammarEvent event);
}
