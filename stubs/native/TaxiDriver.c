/* Stand-in for the vendor's libTaxiDriver (com.preference.driver.tools.TaxiLib): eLocal encrypts
 * request values to hex text, dLocal decrypts server replies made the same way (NULL if not hex). */
#include "stand_in.h"

static const char KEY[] = "TaxiDriver.local";

JNIEXPORT jstring JNICALL Java_com_preference_driver_tools_TaxiLib_eLocal(JNIEnv *env, jclass c, jstring s) {
    return encrypt_to_hex(env, KEY, s);
}

JNIEXPORT jstring JNICALL Java_com_preference_driver_tools_TaxiLib_dLocal(JNIEnv *env, jclass c, jstring s) {
    return decrypt_from_hex(env, KEY, s, NULL);
}
