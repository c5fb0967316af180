/*
 * Base response that also carries a script runner result. Both accessors turn off JSON serialize
 * and deserialize, so the value is never read from or written to JSON and can only be set in code.
 */
package com.vallalia.model.response.lua;

import com.alibaba.fastjson.annotation.JSONField;
import com.vallalia.model.response.BaseResult;

import qunar.legoOld.utils.lua.LuaRunnerResult;

public class LuaBaseResult extends BaseResult {
    private LuaRunnerResult luaRunnerResult;

    @JSONField(serialize = false, deserialize = false)
    public LuaRunnerResult getLuaRunnerResult() {
        return luaRunnerResult;
    }

    @JSONField(serialize = false, deserialize = false)
    public void setLuaRunnerResult(LuaRunnerResult luaRunnerResult) {
        this.luaRunnerResult = luaRunnerResult;
    }
}
