package com.velvalia.hcicloudsdk.common.utils;

// NLU is declared as a nested class in HciConst.Library.
