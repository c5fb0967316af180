package com.ctrip.ibu.framework.languagedetect.aidetect;

public class DetectConfigUtil {
}
