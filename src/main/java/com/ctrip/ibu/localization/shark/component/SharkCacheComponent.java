package com.ctrip.ibu.localization.shark.component;

public class SharkCacheComponent {
}
