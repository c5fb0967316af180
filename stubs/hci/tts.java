// Stand-in for the HCI speech SDK's synthesis library loader: loads the system libraries (see sys)
// and the vendor's synthesis libraries (libhci_tts, libhci_tts_jni) once; they are not part of this
// tree, so where missing the load fails with UnsatisfiedLinkError.
package hci;

public final class tts {
    private static boolean loaded;

    private tts() {
    }

    public static synchronized void load(Class<?> wrapper) {
        sys.load(wrapper);
        if (loaded) return;
        System.loadLibrary("hci_tts");
        System.loadLibrary("hci_tts_jni");
        loaded = true;
    }
}
