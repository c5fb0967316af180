package tracker;

import app.tracking.AsrController;
import app.tracking.AsrHandler;
import app.tracking.CallHandler;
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
    // Registered by the host app; the screens skip these hooks while they are null.
    private volatile CallHandler callHandler;
    private volatile AsrHandler asrHandler;
    private volatile AsrController asrController;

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

    public CallHandler getCallHandler() {
        return callHandler;
    }

    public void setCallHandler(CallHandler callHandler) {
        this.callHandler = callHandler;
    }

    public AsrHandler getAsrHandler() {
        return asrHandler;
    }

    public void setAsrHandler(AsrHandler asrHandler) {
        this.asrHandler = asrHandler;
    }

    public AsrController getAsrController() {
        return asrController;
    }

    public void setAsrController(AsrController asrController) {
        this.asrController = asrController;
    }
}
