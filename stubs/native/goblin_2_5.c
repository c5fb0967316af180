/* Stand-in for the vendor's libgoblin_2_5 (qunar.legoOld.utils.Goblin): local string and data
 * encryption, response decryption, request signing, CRC-32 and the pay RSA modulus. */
#include "stand_in.h"

#define J(name) Java_qunar_legoOld_utils_Goblin_##name
static const char LOCAL_KEY[] = "goblin_2_5.local", DATA_KEY[] = "goblin_2_5.data",
    POLL_KEY[] = "goblin_2_5.poll", SIGN_ES[] = "goblin_2_5.es", SIGN_VE[] = "goblin_2_5.ve";

/* ea/da: file names and stored values, so hex text (no '_', '/', '.' or line breaks). */
JNIEXPORT jstring JNICALL J(ea)(JNIEnv *env, jclass c, jstring s) { return encrypt_to_hex(env, LOCAL_KEY, s); }
JNIEXPORT jstring JNICALL J(da)(JNIEnv *env, jclass c, jstring s) { return decrypt_from_hex(env, LOCAL_KEY, s, ""); }

/* Request parameters (NetworkParam) encrypted under the request's key, as hex. */
JNIEXPORT jstring JNICALL J(e)(JNIEnv *env, jclass c, jstring s, jstring key) {
    const char *k = key ? (*env)->GetStringUTFChars(env, key, NULL) : "";
    jstring r = encrypt_to_hex(env, k, s);
    if (key) (*env)->ReleaseStringUTFChars(env, key, k);
    return r;
}

/* The poll server's replies are decrypted by dPoll; ePoll is its pair. */
JNIEXPORT jstring JNICALL J(ePoll)(JNIEnv *env, jclass c, jstring s) { return encrypt_to_hex(env, POLL_KEY, s); }
JNIEXPORT jstring JNICALL J(dPoll)(JNIEnv *env, jclass c, jstring s) { return decrypt_from_hex(env, POLL_KEY, s, NULL); }

static jbyteArray xor_bytes(JNIEnv *env, const char *key, jbyteArray a) {
    if (!a) return NULL;
    size_t n;
    unsigned char *p = get_bytes(env, a, &n);
    keyed_xor(key, p, n);
    jbyteArray r = new_bytes(env, p, n);
    free(p);
    return r;
}

/* Data handed to web pages as "*" + Base64. */
JNIEXPORT jbyteArray JNICALL J(eg)(JNIEnv *env, jclass c, jbyteArray a) { return xor_bytes(env, DATA_KEY, a); }

/* Response body decrypted under the request's key. */
JNIEXPORT jbyteArray JNICALL J(dn1)(JNIEnv *env, jclass c, jbyteArray a, jstring key) {
    const char *k = key ? (*env)->GetStringUTFChars(env, key, NULL) : "";
    jbyteArray r = xor_bytes(env, k, a);
    if (key) (*env)->ReleaseStringUTFChars(env, key, k);
    return r;
}

static jstring sign(JNIEnv *env, const char *secret, jstring s) {
    if (!s) return NULL;
    size_t n;
    char out[33];
    unsigned char *p = get_utf8(env, s, &n);
    keyed_sign(secret, p, n, out);
    free(p);
    return (*env)->NewStringUTF(env, out);
}

JNIEXPORT jstring JNICALL J(es)(JNIEnv *env, jclass c, jstring s) { return sign(env, SIGN_ES, s); }
JNIEXPORT jstring JNICALL J(ve)(JNIEnv *env, jclass c, jstring s) { return sign(env, SIGN_VE, s); }

/* CRC-32 (IEEE, as java.util.zip.CRC32) of the UTF-8 bytes, as a signed int. */
JNIEXPORT jint JNICALL J(getCrc32)(JNIEnv *env, jclass c, jstring s) {
    if (!s) return 0;
    size_t n;
    unsigned char *p = get_utf8(env, s, &n);
    uint32_t crc = 0xFFFFFFFFu;
    for (size_t i = 0; i < n; i++) {
        crc ^= p[i];
        for (int b = 0; b < 8; b++) crc = (crc >> 1) ^ (0xEDB88320u & -(crc & 1));
    }
    free(p);
    return (jint)~crc;
}

/* Decimal modulus of the pay server's RSA public key (exponent 65537). */
JNIEXPORT jstring JNICALL J(getPayKey)(JNIEnv *env, jclass c) {
    return (*env)->NewStringUTF(env,
        "13908482010256380422097367970440376895941182429917879895006592757498602253669811839783122179"
        "70290731426372617827507485711821555769455245648132693557309485178733563368249137802409376888"
        "59845587500291383494693638397985220759377158608953928982048397907853781040834920906442577727"
        "629989050286658609978115874720907");
}
