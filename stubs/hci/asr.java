// Stand-in for the HCI speech SDK's recognition library loader: loads the system libraries (see
// sys) and the vendor's recognition libraries (libhci_asr, libhci_asr_jni) once; they are not part
// of this tree, so where missing the load fails with UnsatisfiedLinkError.
package hci;

public final class asr {
    private static boolean loaded;

    private asr() {
    }

    public static synchronized void load(Class<?> wrapper) {
        sys.load(wrapper);
        if (loaded) return;
        System.loadLibrary("hci_asr");
        System.loadLibrary("hci_asr_jni");
        loaded = true;
    }
}
