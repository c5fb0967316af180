package com.velvalia.hcicloudsdk.common.utils;

// Library is declared as a nested class in HciConst.
