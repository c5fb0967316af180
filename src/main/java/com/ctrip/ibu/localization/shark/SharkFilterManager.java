package com.ctrip.ibu.localization.shark;

public class SharkFilterManager {
}
