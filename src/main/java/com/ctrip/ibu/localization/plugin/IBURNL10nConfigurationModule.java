package com.ctrip.ibu.localization.plugin;

public class IBURNL10nConfigurationModule {
}
