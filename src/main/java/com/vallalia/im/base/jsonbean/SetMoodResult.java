package com.vallalia.im.base.jsonbean;

/**
 * Reply of the set-profile API: ret is true when the mood was saved.
 */
public class SetMoodResult {
    public boolean ret;
}
