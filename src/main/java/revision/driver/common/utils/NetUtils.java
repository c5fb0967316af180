package revision.driver.common.utils;

import java.net.InetAddress;
import java.net.NetworkInterface;
import java.util.Collections;

/** Network facts of this device. */
public final class NetUtils {
    /** MAC (aa:bb:..) of the interface holding the first non-loopback address; "" if none. */
    public static String getLocalMacAddressFromIp() {
        try {
            for (NetworkInterface nif : Collections.list(NetworkInterface.getNetworkInterfaces())) {
                for (InetAddress address : Collections.list(nif.getInetAddresses())) {
                    byte[] mac = nif.getHardwareAddress();
                    if (!address.isLoopbackAddress() && mac != null) {
                        StringBuilder sb = new StringBuilder();
                        for (byte b : mac) sb.append(sb.length() == 0 ? "" : ":").append(String.format("%02x", b));
                        return sb.toString();
                    }
                }
            }
        } catch (Exception ignored) {
            // no readable interface
        }
        return "";
    }
}
