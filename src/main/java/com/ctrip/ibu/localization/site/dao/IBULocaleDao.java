package com.ctrip.ibu.localization.site.dao;

public class IBULocaleDao {
}
