package com.velvalia.hcicloudsdk.common.utils;

// TTS is declared as a nested class in HciConst.Library.
