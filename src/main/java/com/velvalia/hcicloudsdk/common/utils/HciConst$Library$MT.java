package com.velvalia.hcicloudsdk.common.utils;

// MT is declared as a nested class in HciConst.Library.
