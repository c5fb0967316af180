// Stand-in for the HCI speech SDK's audio source type, read by the SDK's native recognizers.
package com.velvalia.sdk.audio;

public interface IAudioSource {
}
