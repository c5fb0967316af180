package qunar.legoOld.utils.lua;

import java.util.Map;

/** The outcome of running a server-sent Lua script: type 0 success, else failure; its message, run time (ms) and output map. */
public class LuaRunnerResult {
    public int type;
    public String msg;
    public long runtime;
    public Map<String, Object> mapping;
}
