package com.vallalia.im.base.statistics.bean;

/**
 * Body of a statistics upload: the (possibly encrypted) JSON of a StatisticsBean.
 */
public class SendingString {
    public String data;

    public SendingString(String data) {
        this.data = data;
    }
}
