package revision.driver.common.utils;

import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.util.Collections;

/** Network facts of this device. */
public final class NetUtils {
    private NetUtils() {
    }

    /**
     * MAC address (like "a0:b1:c2:d3:e4:f5") of the network interface that holds the device's
     * non-loopback IPv4 address; "" when there is none or it is not readable.
     */
    public static String getLocalMacAddressFromIp() {
        try {
            for (NetworkInterface nif : Collections.list(NetworkInterface.getNetworkInterfaces())) {
                for (InetAddress addr : Collections.list(nif.getInetAddresses())) {
                    if (addr.isLoopbackAddress() || !(addr instanceof Inet4Address)) continue;
                    byte[] mac = nif.getHardwareAddress();
                    if (mac == null) continue;
                    StringBuilder sb = new StringBuilder();
                    for (byte b : mac) {
                        if (sb.length() > 0) sb.append(':');
                        sb.append(String.format("%02x", b));
                    }
                    return sb.toString();
                }
            }
        } catch (Exception ignored) {
        }
        return "";
    }
}
