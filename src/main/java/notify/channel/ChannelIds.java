/*
 * Holds one static integer identifier constant, referenced elsewhere by name.
 */
package notify.channel;

public final class ChannelIds {
    public static final int system_default_channel = 2131826667;

}
