package com.ctrip.implus.kit.model;

public enum WorkTimeModel {
}
