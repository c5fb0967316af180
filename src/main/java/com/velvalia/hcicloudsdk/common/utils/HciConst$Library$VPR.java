package com.velvalia.hcicloudsdk.common.utils;

// VPR is declared as a nested class in HciConst.Library.
