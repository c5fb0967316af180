package com.velvalia.hcicloudsdk.common.utils;

// KB is declared as a nested class in HciConst.Library.
