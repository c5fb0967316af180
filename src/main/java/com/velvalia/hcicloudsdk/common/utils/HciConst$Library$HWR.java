package com.velvalia.hcicloudsdk.common.utils;

// HWR is declared as a nested class in HciConst.Library.
