/* Shared helpers of the native stand-ins: a keyed stream cipher, hex text, a keyed hash and
 * UTF-8 conversion between Java strings and bytes (through String.getBytes / new String). */
#include <jni.h>
#include <stdint.h>
#include <stdio.h>
#include <stdlib.h>
#include <string.h>

static uint64_t fnv64(uint64_t h, const unsigned char *p, size_t n) {
    while (n--) { h ^= *p++; h *= 1099511628211ULL; }
    return h;
}

/* XORs buf with a keystream seeded by the key; applying it twice gives the input back. */
static void keyed_xor(const char *key, unsigned char *buf, size_t n) {
    uint64_t s = fnv64(14695981039346656037ULL, (const unsigned char *)key, strlen(key));
    for (size_t i = 0; i < n; i++) {
        s = s * 6364136223846793005ULL + 1442695040888963407ULL;
        buf[i] ^= (unsigned char)(s >> 56);
    }
}

static uint64_t mix64(uint64_t z) {
    z = (z ^ (z >> 30)) * 0xbf58476d1ce4e5b9ULL;
    z = (z ^ (z >> 27)) * 0x94d049bb133111ebULL;
    return z ^ (z >> 31);
}

/* Deterministic 32-hex-digit signature of data under a secret. */
static void keyed_sign(const char *secret, const unsigned char *p, size_t n, char out[33]) {
    uint64_t k = fnv64(14695981039346656037ULL, (const unsigned char *)secret, strlen(secret));
    uint64_t a = mix64(fnv64(k, p, n)), b = mix64(fnv64(mix64(k ^ a), p, n) ^ n);
    snprintf(out, 33, "%016llx%016llx", (unsigned long long)a, (unsigned long long)b);
}

static char *to_hex(const unsigned char *p, size_t n) {
    char *s = malloc(2 * n + 1);
    for (size_t i = 0; i < n; i++) sprintf(s + 2 * i, "%02x", p[i]);
    s[2 * n] = 0;
    return s;
}

static int hexval(int c) {
    return c >= '0' && c <= '9' ? c - '0' : c >= 'a' && c <= 'f' ? c - 'a' + 10
         : c >= 'A' && c <= 'F' ? c - 'A' + 10 : -1;
}

/* Decodes hex text into out (room for n/2 bytes); returns -1 if it is not hex. */
static long from_hex(const unsigned char *s, size_t n, unsigned char *out) {
    if (n % 2) return -1;
    for (size_t i = 0; i < n; i += 2) {
        int h = hexval(s[i]), l = hexval(s[i + 1]);
        if (h < 0 || l < 0) return -1;
        out[i / 2] = (unsigned char)(h << 4 | l);
    }
    return (long)(n / 2);
}

static jbyteArray new_bytes(JNIEnv *env, const void *p, size_t n) {
    jbyteArray a = (*env)->NewByteArray(env, (jsize)n);
    if (a) (*env)->SetByteArrayRegion(env, a, 0, (jsize)n, (const jbyte *)p);
    return a;
}

/* Copies a Java byte[] into a fresh buffer (one spare byte for a terminator). */
static unsigned char *get_bytes(JNIEnv *env, jbyteArray a, size_t *n) {
    *n = (size_t)(*env)->GetArrayLength(env, a);
    unsigned char *p = malloc(*n + 1);
    (*env)->GetByteArrayRegion(env, a, 0, (jsize)*n, (jbyte *)p);
    p[*n] = 0;
    return p;
}

static unsigned char *get_utf8(JNIEnv *env, jstring s, size_t *n) {
    jclass c = (*env)->GetObjectClass(env, s);
    jmethodID m = (*env)->GetMethodID(env, c, "getBytes", "(Ljava/lang/String;)[B");
    jbyteArray a = (*env)->CallObjectMethod(env, s, m, (*env)->NewStringUTF(env, "UTF-8"));
    return get_bytes(env, a, n);
}

static jstring new_utf8(JNIEnv *env, const void *p, size_t n) {
    jclass c = (*env)->FindClass(env, "java/lang/String");
    jmethodID m = (*env)->GetMethodID(env, c, "<init>", "([BLjava/lang/String;)V");
    return (*env)->NewObject(env, c, m, new_bytes(env, p, n), (*env)->NewStringUTF(env, "UTF-8"));
}

/* Encrypts a string's UTF-8 bytes under key and returns them as hex text. */
static jstring encrypt_to_hex(JNIEnv *env, const char *key, jstring s) {
    if (!s) return NULL;
    size_t n;
    unsigned char *p = get_utf8(env, s, &n);
    keyed_xor(key, p, n);
    char *h = to_hex(p, n);
    jstring r = (*env)->NewStringUTF(env, h);
    free(p); free(h);
    return r;
}

/* Reverses encrypt_to_hex; text that is not hex gives bad (NULL or ""). */
static jstring decrypt_from_hex(JNIEnv *env, const char *key, jstring s, const char *bad) {
    if (!s) return NULL;
    size_t n;
    unsigned char *p = get_utf8(env, s, &n);
    long m = from_hex(p, n, p);
    jstring r;
    if (m < 0) r = bad ? (*env)->NewStringUTF(env, bad) : NULL;
    else { keyed_xor(key, p, (size_t)m); r = new_utf8(env, p, (size_t)m); }
    free(p);
    return r;
}
