package com.velvalia.hcicloudsdk.common.vpr;

import com.velvalia.hcicloudsdk.common.ApiInitParam;

/**
 * <p>
 * 声纹识别的初始化配置类，当前版本配置类方法和基类一致。
 * </p>
 * 
 * @see ApiInitParam
 * 
 */
public class VprInitParam extends ApiInitParam {

}
