package tracker;

import app.tracking.PageTracker;
import app.tracking.ServiceBridge;
import app.tracking.VoipCallController;
import voip.VoipCallBridge;
import voip.VoipCallStateBridge;
import voip.VoipNetworkBridge;

/**
 * Hands the VoIP screens the app's side of a call: page tracking (VoipCallBridge), call control
 * (VoipCallStateBridge) and the network service (VoipNetworkBridge). The bridges keep no state,
 * so one of each serves every screen; createTracker gives a fresh tracker.
 */
public final class CallTrackerProvider {
    private static final CallTrackerProvider INSTANCE = new CallTrackerProvider();
    private final PageTracker tracker = new VoipCallBridge();
    private final VoipCallController controller = new VoipCallStateBridge();
    private final ServiceBridge service = new VoipNetworkBridge();

    private CallTrackerProvider() {
    }

    public static CallTrackerProvider getInstance() {
        return INSTANCE;
    }

    public PageTracker getTracker() {
        return tracker;
    }

    public PageTracker getPageTracker() {
        return tracker;
    }

    public PageTracker createTracker() {
        return new VoipCallBridge();
    }

    public VoipCallController getController() {
        return controller;
    }

    public ServiceBridge getService() {
        return service;
    }
}
