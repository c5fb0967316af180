// Stand-in for a Weibo share text part.
package com.sina.weibo.sdk.api;

import java.io.Serializable;

public class TextObject implements Serializable {
    public String text;
}
