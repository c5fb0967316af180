/* Stand-in for libc++_shared, the NDK's C++ runtime that the APK ships beside the React Native
 * libraries. DriverCRNInit loads it by name before the CRN image handlers; it has no JNI entry. */
#include "stand_in.h"
