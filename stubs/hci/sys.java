// Stand-in for the HCI speech SDK's system library loader: binds a wrapper class's natives by
// loading the SDK's core libraries (libhci_sys, libhci_sys_jni) once. Those native libraries are
// the vendor's and are not part of this tree; where they are missing the load fails with
// UnsatisfiedLinkError, as the SDK does, and no SDK call runs.
package hci;

public final class sys {
    private static boolean loaded;

    private sys() {
    }

    public static synchronized void load(Class<?> wrapper) {
        if (loaded) return;
        System.loadLibrary("hci_sys");
        System.loadLibrary("hci_sys_jni");
        loaded = true;
    }
}
