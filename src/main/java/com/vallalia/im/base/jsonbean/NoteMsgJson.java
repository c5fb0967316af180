package com.vallalia.im.base.jsonbean;

/**
 * Body of a note message (msg type 11): the page the user came from, its business line and type.
 */
public class NoteMsgJson {
    public String url;
    public String bu;
    public String type;
}
