// Stand-in for the native (C++) socket communication SDK; keeps the registered businesses.
package com.ctrip.socket;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import socket.SocketConfig;

/** Registry of socket businesses (name + SSL context) the native layer would serve. */
public class CxxCommunicationManager {
    private static final CxxCommunicationManager INSTANCE = new CxxCommunicationManager();
    private final List<SocketConfig> businesses = Collections.synchronizedList(new ArrayList<>());

    public static CxxCommunicationManager getInstance() {
        return INSTANCE;
    }

    public void addBusiness(SocketConfig config) {
        if (config != null) businesses.add(config);
    }
}
