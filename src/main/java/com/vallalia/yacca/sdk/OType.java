package com.vallalia.yacca.sdk;

public class OType {
    public final static int HEARTBEAT = 0; // 心跳
    public static final int LOGIN = 1; // 登录
    public static final int NEWTOKEN = 2; // 注册 token
    public static final int DISCONN = -1; // 断开链接
    public static final int AGENTMSG = 9; // (server <-> client)发送agent消息
    public static final int MSG = 10; // 服务器等回传消息
    // Handler返回数据
    public static final int OK = 0; // 成功
    public static final int FALSE = 1; // 失败
    public static final int ERR_TCP = 1; // 网络错误
    public static final int ERR_DICONN = 2; // 断开链接
    public static final int ERR_LINK = 3; // check连接断开
    public static final int ERR_TIMEOUT = 4; // 接收超时
    public static final int ERR_KILL = 5; // 被强拉下线
    public static final int ERR_DOUBLE = 6; // 其他ID重复错误
    public static final int V_HEARTBEAT = 20010; // 心跳
    public static final int SETTAG = 11; // 设置tag
    public static final int DELTAG = 12; // 删除tag
    public static final int ADDTAG = 13; // 添加tag
    public static final int PUBMSG = 14; // (普通)发布(广播)消息
    public static final int ACKMSG = 15; // (client ==> server)确认消息
    public static final int JOINAGENT = 16; // 加入代理用户
    public static final int LEAVEAGENT = 17; // 离开代理用户
    public static final int TOKENUP = 18; // 公布自己TOKEN
    public static final int TOKENDOWN = 19; // 取消公布自己TOKEN
    public static final int CHECKLINK = 20; // check连接

    public static final int V_PUBMSG = 20000 + PUBMSG; // 发布(广播)消息
    public static final int V_JOINAGENT = 20000 + JOINAGENT; // 加入代理用户
    public static final int ISDEBUG = 10001; // 是否调用系统log输出
    public static final int V_LEAVEAGENT = 20000 + LEAVEAGENT; // 离开代理用户

}
