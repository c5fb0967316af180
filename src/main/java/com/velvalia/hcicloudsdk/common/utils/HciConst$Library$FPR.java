package com.velvalia.hcicloudsdk.common.utils;

// FPR is declared as a nested class in HciConst.Library.
