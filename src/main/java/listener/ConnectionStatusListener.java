package listener;

import com.ctrip.implus.lib.sdkenum.ConnectionStatus;

/** Told each time the IM connection status changes. */
public interface ConnectionStatusListener {
    void onChanged(ConnectionStatus status);
}
