package com.vallalia.utils;

import java.io.Serializable;

/**
 * Marks a model class that is filled from, and written to, JSON (fastjson) by its field names.
 */
public interface JsonParseable extends Serializable {
}
