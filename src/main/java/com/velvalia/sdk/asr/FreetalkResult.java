package com.velvalia.sdk.asr;

import com.velvalia.sdk.HciResult;

import hci.asr;

import org.json.JSONObject;

/**
 * 自由说语音识别结果。
 * <p/>
 * 本对象只应用于自由说功能的结果数据。
 */
public class FreetalkResult extends HciResult
{
	/**
	 * The library is loaded first because native_init is a native method and needs it bound.
	 */
	static
	{
		asr.load(FreetalkResult.class);
		native_init();
	}

	private JSONObject _extend_result = null;
	
	private native static void native_init();

	/**
	 * Package-private so that FreetalkShortAudio can create a fresh, empty result for each
	 * asynchronous recognize call.
	 */
	FreetalkResult() {}
	
	/**
	 * The flag is ignored. This overload is what FreetalkSyncResult's constructor calls, which
	 * keeps it apart from the no-argument form.
	 */
	FreetalkResult(boolean dummy) {}
	
	/**
	 * 克隆当前结果。
	 * <p/>
	 * 此方法创建一个包含当前结果所有内容的新结果。该新结果可以脱离SDK的生命周期存在。
	 * 
	 * @return 包含当前结果所有内容的新结果。
	 */
	public native FreetalkResult clone();
	
	/**
	 * 获取候选转写结果对象。
	 * <p/>
	 * 根据设置的NBest，自由说激活可产生0到NBest个结果。这类结果将附带各种更详细的识别结果。
	 *
	 * @param index 候选结果序号。
	 * 
	 * @return 候选转写结果对象。
	 */
	public native FreetalkTextResult alternative(int index);
	
	/**
	 * 获取候选转写结果的总数。
	 *
	 * @return 候选转写结果的总数。
	 */
	public native int alternativeCount();
	
	/**
	 * 获取当前结果的语音数据分析结果对象。
	 *
	 * @return 语音数据分析结果对象。
	 */
	public native FreetalkAnalysisResult analysis();
	
	/**
	 * 获取当前结果所对应的语音的结束时间，单位：毫秒。
	 *
	 * @return 当前结果所对应的语音的结束时间。
	 */
	public native int endTime();
	
	/**
	 * 获取用于表示当前识别结果的状态信息的扩展结果。
	 * <p>
	 * 扩展结果为JSON对象。
	 * 当自由说检测到非识别结果的其他有价值信息时，将会把这些信息的描述通过扩展结果传递出来，扩展结果不是每次都在转写结果中有的。
	 * </p>
	 * <p>
	 * 自由说激活的情况下可能会返回如下几种情况之一：
	 * <ul>
	 * <li>开始可能会输出：{"vad_event" : {"type" : 1, "time" : 10000} }，表示检出开始说话，开始时间为10000毫秒。</li>
	 * <li>结束可能会输出：{"vad_event" : {"type" : 2, "time" : 20000} }，表示检出结束说话，结束时间为20000毫秒。</li>
	 * <li>1次录音可能会输出：{"vad_event" : {"type" : 3, "time" : 30000} }，表示静音超过最长时间。在开启连续识别配置且结果未标记为Final的情况下，自动结束当次录音后将会发生。</li>
	 * <li>1次录音可能会输出：{"vad_event" : {"type" : 4, "time" : 40000} }，表示本次录音中静音超过最长允许，由长静音控制开启。</li>
	 * <li>1次录音可能会输出：{"vad_event" : {"type" : 5, "time" : 50000} }，表示本次录音超过最大允许的时长。</li>
	 * <li>1次录音可能会输出：{"vad_event" : {"type" : 6, "time" : 60000} }，表示本次录音中检测到噪音。</li>
	 * </ul>
	 * </p>
	 *
	 * @return 用于表示当前识别结果的状态信息的扩展结果。
	 * 
	 */
	public native JSONObject extendResult();

	/**
	 * 检测结果是否为最终结果。
	 * <p/>
	 * 最终结果提供了整个自由说段的完整有效信息。<br/>
	 * 对于中间结果将自由说打开语音检测配置，可发生中间结果。
	 * 中间结果中包括有：是否说话过程中的断句等信息。具体可参考{@link #extendResult()}。
	 *
	 * @return 如果检测结果为最终结果，将返回true，否则返回false。
	 */
	public native boolean isFinal();
	
	/**
	 * 获取当前结果所对应的语音的开始时间，单位：毫秒。
	 *
	 * @return 当前结果所对应的语音的开始时间
	 */
	public native int startTime();
	
	/**
	 * 获取转写的文本，以及文本中每个字的信息。
	 * <p/>
	 * 本方法与{@link #alternative(int)}效果相同，都返回一个包含了转写文本所有相关信息的对象。
	 * 这个对象中包括转写文本以及文本中每一个字的音频流中的开始时间、结束时间，以及拼音（可选），词性（可选）。<br/>
	 *
	 * @return 转写的文本，包含每个字的相关信息（时间、拼音、词性）。
	 */
	public native FreetalkTextResult textResult();
	
	/**
	 * 获取描述自由说转写结果的信息字符串。
	 *
	 * @return 描述自由说转写结果的信息字符串。
	 */
	public native String toString();
}
