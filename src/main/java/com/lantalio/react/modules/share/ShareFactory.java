/*
 * Hands out one lazily created Share that all callers share. setWeChatAppidAndgetInstance also
 * overwrites that instance's app id, which then applies to every later caller.
 */
package com.lantalio.react.modules.share;

public class ShareFactory {

    //静态内部类实现单例模式
    private static class SingletonHolder{
        private static final Share instance = new Share();
    }

    private static Share share = null;

    public static Share setWeChatAppidAndgetInstance(String appid){
        if(share == null)
            share = SingletonHolder.instance;
        share.setAppid(appid);
        return share;
    }

    public static Share getInstance(){
        if(share == null)
            share = SingletonHolder.instance;
        return share;
    }
}
