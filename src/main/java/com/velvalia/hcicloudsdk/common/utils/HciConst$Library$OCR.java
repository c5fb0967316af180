package com.velvalia.hcicloudsdk.common.utils;

// OCR is declared as a nested class in HciConst.Library.
