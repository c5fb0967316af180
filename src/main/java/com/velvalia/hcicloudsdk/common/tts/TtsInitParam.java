package com.velvalia.hcicloudsdk.common.tts;

import com.velvalia.hcicloudsdk.common.ApiInitParam;

/**
 * 语音合成初始化参数信息类
 * 
 * 
 */
public class TtsInitParam extends ApiInitParam
{
    
}
