package com.ctrip.implus.lib.database.entity;

public class Agent {
}
