package com.ctrip.ibu.localization;

public class Shark {
}
