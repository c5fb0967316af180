package com.velvalia.hcicloudsdk.common.utils;

// SYS is declared as a nested class in HciConst.Library.
