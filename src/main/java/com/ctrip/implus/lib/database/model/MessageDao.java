package com.ctrip.implus.lib.database.model;

public class MessageDao {
}
