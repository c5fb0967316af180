/*
 * Holds the settings for grammar-based recognition on a native object that the constructor sets
 * up. Every setter is native and writes one option, except the stream overload of setGrammar. The
 * mode constants and the grammar-format constants are the integer values that setMode and the
 * grammarType argument accept. The stream overload of setGrammar buffers the whole stream into a
 * byte array and hands it to the native byte-array setter, so both overloads end in the same call.
 */
package com.velvalia.sdk.asr;

import com.velvalia.sdk.HciConfig;

import hci.asr;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * 语法识别配置属性。
 * <p/>
 * <em>本对象已废弃，不再使用。</em></br>
 * 使用{@link com.velvalia.sdk.asr.AsrConfig}替代。
 * </p>
 */
public final class GrammarConfig extends HciConfig
{
	/**
	 * 识别模式。
	 */
	public static final int SHORT_AUDIO_MODE = 0;
	/**
	 * Together with SHORT_AUDIO_MODE, these give the four mode values, 0 to 3, that setMode
	 * expects.
	 */
	public static final int SHORT_STREAM_MODE = 1;
	public static final int UTTERANCE_STREAM_MODE = 2;
	public static final int CONTINUE_STREAM_MODE = 3;
	
	/**
	 * 语法文件组织方法。
	 */
	public static final int WORD_LIST = 0;
	/**
	 * Together with WORD_LIST, these five values, 0 to 4, are the grammarType passed to setGrammar
	 * here or to compileGrammar in GrammarShortAudio and GrammarStream.
	 */
	public static final int ABNF = 1;
	public static final int JSGF = 2;
	public static final int ARPA = 3;
	public static final int WFST = 4;
	
	/**
	 * Calls asr.load for this class during class initialization, so it runs once before any native
	 * method of this class.
	 */
	static
	{
		asr.load(GrammarConfig.class);
	}
	
	private native void ctor();
	
	/**
	 * The native ctor runs before the constructor returns, so it comes before any setter call on
	 * the instance.
	 */
	public GrammarConfig()
	{
		ctor();
	}
	
	/**
	 * 设置经过{@link com.velvalia.sdk.asr.GrammarShortAudio#compileGrammar(int, byte[])}方法编译后的语法数据。
	 */
	public native void setGrammar(byte[] grammar, int grammarType);
	
	/**
	 * Reads the stream to its end and then passes the bytes on. The stream is left open for the
	 * caller to close. An IOException from read ends the call before any grammar is set.
	 */
	public void setGrammar(InputStream grammar, int grammarType) throws IOException
	{
		ByteArrayOutputStream ostream = new ByteArrayOutputStream();
		byte[] buffer = new byte[4096];
		
		for (;;) {
			// read returns -1 only at end of stream; a 10000-byte stream gives reads of 4096, 4096
			// and 1808 bytes, then -1.
			int len = grammar.read(buffer);
			if (len == -1)
				break;
			// Only len bytes are copied, because a read may fill the buffer only partly.
			ostream.write(buffer,  0,  len);
		}
		
		// An empty stream yields a zero-length array, and that array is still passed to the native
		// setter.
		byte[] grammarData = ostream.toByteArray();
		
		setGrammar(grammarData, grammarType);
	}
	
	/**
	 * 设置日志文件中的访问实例唯一标识。
	 */
	public native void setAccessToken(String token);
	
	/**
	 * 编码格式，例如：opus、speex、amr等。
	 */
	public native void setAudioFormat(String audioFormat);
	
	/**
	 * 设置音频动态范围调整的值。压缩范围为[0, 30]，默认为0，表示不起动动态范围调整。
	 * 该值越大，动态范围压缩越明显。
	 */
	public native void setDps(int dps);
	
	/**
	 * 设置编码配置参数。
	 * <p/>
	 * 例如：bitrate=50;complexity=8，代表音频比特率为50kbps，压缩复杂度为8，可参考speex的文档。
	 */
	public native void setEncodeOptions(String encodeOptions);
	
	/**
	 * 设置大数据的扩展信息。
	 */
	public native void setExtraInfo(String extraInfo);
	
	/**
	 * 设置标识本次语法。
	 */
	public native void setGrammarId(String grammarId);
	
	/**
	 * 设置语法识别服务模式。其值应为本类的SHORT_AUDIO_MODE，SHORT_STREAM_MODE，
	 * UTTERANCE_STREAM_MODE或CONTINUE_STREAM_MODE之一。
	 */
	public native void setMode(int mode);
	
	/**
	 * 设置识别后可选候选个数。
	 * <p/>
	 * 通常为1。
	 */
	public native void setNBest(int nBest);
	
	/**
	 * 表示是否输出拼音,默认为false。
	 */
	public native void setOutputPinyin(boolean outputPinyin);
	
	/**
	 * 表示是否输出识别的标记：例如“<UNK>”,默认为false。
	 */
	public native void setOutputTag(boolean outputTag);
	
	/**
	 * 设置识别结果分词时的词典发音属性。
	 * <p/>
	 * 可以是下面值中的一个：<br/>
	 * PROPERTY_0_MWORD -- 强制混合分词和单字输出，没有发音属性限制，效果等同于标准识别<br/>
	 * PROPERTY_1_MWORD -- 只允许以下列字符开头分词，阻止其他分词输出：女男不的了是一我这在有个人那就大子你他多中都点上和时见家么过后也小来吧出去里能下说开话钟够更回给买车懂道收新加看手水拿近自给把二钱区元百就班区买做当西三理意找同四五六七八九十块毛分头月年位<br/>
	 * PROPERTY_2_MWORD -- 只允许以下列字符开头分词，阻止其他分词输出：星期几下月年上第还午春夏秋冬季钟辑换周百吨太半首个千如千万亿零点图姓系准清分毫丝啬厘微巴拉米赫兹岁两寸尺丈里尼几类蹬蚊磅盎寻答芦盏罐碗煲烷斤壹贰叁肆伍陆柒捌玖拾佰仟第亩顷块色种里桌主号屋个尾个道份局道份条成他您咱俩仨经没右这那哪这那哪什么怎么几时候季么亿元拾角分原现价格均又既然竞领逐减抛售股盘值板块线利跌幅顶顺庄横牛熊金情况达达米
	 */
	public native void setProperty(String property);
	
	/**
	 * 设置分配的会话标识。
	 */
	public native void setRecordId(String recordId);
	
	/**
	 * 设置识别动态起效的音频数据块大小，单位为毫秒。
	 * <p/>
	 * 到达指定大小后将提供给识别引擎进行处理并通过{@link com.velvalia.sdk.asr.IGrammarHandler#onResult(GrammarStream, GrammarResult)}
	 * 回调返回给应用程序。<br/>
	 * 也就是说，如果设置了这个属性，将产生中间结果。该中间结果将使用{@link #setVadHead}和{@link #setVadTail}
	 * 属性来界定一句话。<br/>
	 * 当不设置此属性时，也会产生中间结果，中间结果回调的时机则由静音时间决定，可以通过{@link #setVadTail}和
	 * {@link #setVadThreshold}来设置最小静音时间。
	 * </p>
	 */
	public native void setSlice(int sliceDuration);
	
	/**
	 * 设置从音频数据中跳过的字节数。
	 * <p/>
	 * 如果分片上传时音频格式需要解析或解码，需要设置此值，跳过头部分片的音频格式数据
	 */
	public native void setStartOffset(int offset);
	
	/**
	 * 设置正常识别的超时时间。
	 * <p/>
	 * 当在设定的毫秒时间后，返回超时的警告信息。
	 * <br/><strong>!!注意!!</strong><br/>
	 * 开启连续识别后，超时后，将不会关闭会话。
	 * 而是被分解为更小的单位，继续进行识别。
	 */
	public native void setTimeout(int timeoutTime);

	/**
	 * 设置连续语音处理过程中最大结束静音时长。
	 * <p/>
	 * 对于连续语音处理如果静音超过此值则自动结束处理连续语音服务，并返回识别超时警告。
	 */
	public native void setVadEnd(int vadEnd);
	
	/**
	 * 设置识别语句前端点检测阈值。
	 * <p/>
	 * 音频检查到点数多于这个就认为开始有语音，单位是音频片段的长度，即音频采样率*10ms来计算一个测试点。
	 * 例如，对于16KHz有效音频，设置最小前端静音阈值为200，对应的前面存在的总毫秒数为1600毫秒（200个测试点），可以设置录音开始前的延时保存录音的选项
	 * setSlice(50)，就会在1.6秒后开始检测语音，1.6秒内再截取所有声音数据进行检测，相当于向前延时的效果。
	 */
	public native void setVadHead(int vadHead);
	
	/**
	 * 设置连续语音处理过程中录音最大时长。
	 * <p/>
	 * 对于连续语音处理如果录音时间超过此值则自动结束录音并返回最终识别结果。
	 */
	public native void setVadMaxSegment(int vadMaxSegment);
	
	/**
	 * 设置识别音频后端点检测阈值。
	 * <p/>
	 * 当静音点数少于这个值时，就认为结束语音，结束识别。<br/>
	 * setVadTail对应的结束毫秒时间，计算方式与setVadHead相同。<br/>
	 * setVadTail对应的前面录音保存时间，计算方式与setVadHead相同。<br>
	 * 不要随意更改setVadTail的设置，这个设置在do an end-point detection of the full，也就是判断是否停顿了，
	 * 如果设置的比客户实际的停顿时间要长，那么识别引擎就会把前后两句话放到一起去识别了。
	 */
	public native void setVadTail(int vadTail);

	/**
	 * 设置静音检测的阈值。[0, 10000]
	 * <p/>
	 * 默认为1000，可根据不同的使用环境进行调节。
	 * 可以反应对噪声的区分程度，该数字越大，对噪声的区分越高，环境噪声一般不会超过2000，噪声越大，数字应该设置的越大，否则进入歧义状态，即很有可能把噪声当做可识别语音进行识别。
	 */
	public native void setVadThreshold(int vadThreshold);
	
	/**
	 * 获取语法识别配置属性的说明字符串。
	 */
	public native String toString();
}
