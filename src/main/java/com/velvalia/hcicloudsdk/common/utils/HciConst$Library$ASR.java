package com.velvalia.hcicloudsdk.common.utils;

// ASR is declared as a nested class in HciConst.Library.
