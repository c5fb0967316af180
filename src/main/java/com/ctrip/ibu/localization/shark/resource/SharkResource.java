package com.ctrip.ibu.localization.shark.resource;

public class SharkResource {
}
