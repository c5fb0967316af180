package com.vallalia.model;

import com.vallalia.utils.JsonParseable;

/**
 * A city as lists and hot-city replies carry it: its name, its pinyin for sorting, the key it is
 * searched by (a hotel city's URL key) and its country.
 */
public class SimpleCity implements JsonParseable {

    private static final long serialVersionUID = 1L;

    public String cityName;
    public String jpy;
    public String searchKey;
    public String country;

    public SimpleCity() {
    }

    public SimpleCity(String cityName, String jpy, String searchKey) {
        this.cityName = cityName;
        this.jpy = jpy;
        this.searchKey = searchKey;
    }
}
