/* Stand-in for the vendor's libyacca4android (com.vallalia.yacca.sdk.lib.Lib): yaLink answers the
 * push server's key with the key encrypted under the client secret, as hex text, which has no
 * zero byte, so the 0 the caller appends ends it. */
#include "stand_in.h"

JNIEXPORT jbyteArray JNICALL Java_com_vallalia_yacca_sdk_lib_Lib_yaLink(JNIEnv *env, jclass c, jbyteArray a) {
    size_t n;
    unsigned char *p = get_bytes(env, a, &n);
    keyed_xor("yacca4android.link", p, n);
    char *h = to_hex(p, n);
    jbyteArray r = new_bytes(env, h, 2 * n);
    free(p); free(h);
    return r;
}
