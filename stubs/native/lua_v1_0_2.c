/* Stand-in for the vendor's liblua_v1_0_2 (qunar.legoOld.utils.LuaRunner.runLua), run on Debian's
 * Lua 5.4. The script gets the input map as a table of strings in `...` and returns a table; its
 * entries come back as a HashMap of byte[]. Any failure gives a map holding only errKey -> message. */
#include "stand_in.h"
#include <lua.h>
#include <lauxlib.h>
#include <lualib.h>

static jobject call(JNIEnv *env, jobject o, const char *cls, const char *name, const char *sig) {
    return (*env)->CallObjectMethod(env, o, (*env)->GetMethodID(env, (*env)->FindClass(env, cls), name, sig));
}

JNIEXPORT jobject JNICALL Java_qunar_legoOld_utils_LuaRunner_runLua(JNIEnv *env, jclass c, jstring errKey,
                                                                    jstring script, jobject in) {
    jclass mapc = (*env)->FindClass(env, "java/util/HashMap");
    jmethodID put = (*env)->GetMethodID(env, mapc, "put", "(Ljava/lang/Object;Ljava/lang/Object;)Ljava/lang/Object;");
    jobject out = (*env)->NewObject(env, mapc, (*env)->GetMethodID(env, mapc, "<init>", "()V"));
    lua_State *L = luaL_newstate();
    luaL_openlibs(L);
    size_t n;
    unsigned char *code = get_utf8(env, script, &n);
    int rc = luaL_loadbuffer(L, (const char *)code, n, "lua");
    free(code);
    lua_newtable(L);
    if (in) {
        jobject it = call(env, call(env, in, "java/util/Map", "entrySet", "()Ljava/util/Set;"),
                          "java/util/Set", "iterator", "()Ljava/util/Iterator;");
        jmethodID hasNext = (*env)->GetMethodID(env, (*env)->FindClass(env, "java/util/Iterator"), "hasNext", "()Z");
        while ((*env)->CallBooleanMethod(env, it, hasNext)) {
            jobject e = call(env, it, "java/util/Iterator", "next", "()Ljava/lang/Object;");
            jstring k = call(env, e, "java/util/Map$Entry", "getKey", "()Ljava/lang/Object;");
            jbyteArray v = call(env, e, "java/util/Map$Entry", "getValue", "()Ljava/lang/Object;");
            if (!k || !v) continue;
            unsigned char *kp = get_utf8(env, k, &n);
            lua_pushlstring(L, (const char *)kp, n);
            free(kp);
            unsigned char *vp = get_bytes(env, v, &n);
            lua_pushlstring(L, (const char *)vp, n);
            free(vp);
            lua_settable(L, -3);
            (*env)->DeleteLocalRef(env, e);
        }
    }
    if (rc == LUA_OK) rc = lua_pcall(L, 1, 1, 0);
    else lua_pop(L, 1);
    if (rc == LUA_OK && !lua_istable(L, -1)) { rc = LUA_ERRRUN; lua_pushstring(L, "the script returned no table"); }
    if (rc != LUA_OK) {
        const char *msg = lua_tolstring(L, -1, &n);
        if (!msg) msg = "lua error", n = strlen(msg);
        (*env)->CallObjectMethod(env, out, put, errKey, new_bytes(env, msg, n));
    } else {
        for (lua_pushnil(L); lua_next(L, -2); lua_pop(L, 1)) {
            lua_pushvalue(L, -2); /* tolstring on a copy keeps lua_next's key intact */
            const char *k = lua_tolstring(L, -1, &n);
            jstring jk = k ? new_utf8(env, k, n) : NULL;
            lua_pop(L, 1);
            const char *v = lua_tolstring(L, -1, &n);
            if (jk && v) (*env)->CallObjectMethod(env, out, put, jk, new_bytes(env, v, n));
        }
    }
    lua_close(L);
    return out;
}
