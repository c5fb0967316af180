package com.velvalia.hcicloudsdk.common;

/**
 * 各能力(TTS、VPR 等)初始化参数信息类的共同基类
 */
public class ApiInitParam {
}
