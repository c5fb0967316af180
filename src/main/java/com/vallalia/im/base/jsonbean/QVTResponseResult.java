package com.vallalia.im.base.jsonbean;

/**
 * The q, v and t cookies of the user's login, kept as JSON in CurrentPreference.
 */
public class QVTResponseResult {
    public boolean ret;
    public QVT data;

    public static class QVT {
        public String qcookie;
        public String vcookie;
        public String tcookie;
    }
}
