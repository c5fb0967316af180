package com.preference.driver.ui;

import androidx.databinding.BindingBuildInfo;

@BindingBuildInfo
public class DataBindingTriggerClass {
  // DO NOT ADD STH ELSE
}
