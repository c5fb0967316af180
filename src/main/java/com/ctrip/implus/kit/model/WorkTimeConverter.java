package com.ctrip.implus.kit.model;

public class WorkTimeConverter {
}
