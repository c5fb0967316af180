package com.vallalia.im.base.presenter.views;

//设置创建房间结果
public interface IChatroomCreatedView {
    //设置是否创建房间结果
    public void setResult(boolean result, String msg);
    //创建房间是否持久
    public boolean isPersist();
    //获取房间名称
    public String getChatrooName();
    //获取房间标题
    public String getSubject();
}
