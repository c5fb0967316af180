package com.ctrip.implus.kit.model;

public class AITravelProds {
}
