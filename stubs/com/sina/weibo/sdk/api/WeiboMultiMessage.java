// Stand-in for a Weibo share message.
package com.sina.weibo.sdk.api;

public class WeiboMultiMessage {
    public TextObject textObject;
    public MultiImageObject multiImageObject;
    public SuperGroupObject superGroupObject;
}
