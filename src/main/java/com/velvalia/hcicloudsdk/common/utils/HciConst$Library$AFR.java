package com.velvalia.hcicloudsdk.common.utils;

// AFR is declared as a nested class in HciConst.Library.
