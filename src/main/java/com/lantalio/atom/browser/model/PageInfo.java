package com.lantalio.atom.browser.model;

import java.io.Serializable;

/** One page of the hybrid browser: its name (for back-to), URL, hybrid id and open parameters. */
public class PageInfo implements Serializable {
    public String name;
    public String url;
    public String hybridId;
    public String params;
}
