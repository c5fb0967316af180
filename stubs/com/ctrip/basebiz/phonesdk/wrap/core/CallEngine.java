// Stand-in for the phone SDK's SIP/RTC call engine, which is not here: no SIP signalling and no
// media. It keeps one call and moves it through its states on the user's actions; mute, speaker
// and DTMF keys are accepted and kept for the call. An outgoing call is picked up by the stand-in's
// far end after RING_MILLIS, since there is no real callee.
package com.ctrip.basebiz.phonesdk.wrap.core;

import android.os.Handler;
import android.os.Looper;

public final class CallEngine {
    public enum State { IDLE, RINGING, TALKING, ENDED }

    /** Told each change of the call's state on the main thread. */
    public interface Listener {
        void onCallState(State state, boolean incoming);
    }

    public static final long RING_MILLIS = 3000L;
    private static final CallEngine INSTANCE = new CallEngine();

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Runnable farEndAnswer = this::answerOutgoing;
    private Listener listener;
    private State state = State.IDLE;
    private boolean incoming;
    private String remote = "";
    private String proxyIp = "";
    private boolean muted;
    private boolean speaker;
    private final StringBuilder dtmf = new StringBuilder();

    public static CallEngine getInstance() {
        return INSTANCE;
    }

    public synchronized void setListener(Listener listener) {
        this.listener = listener;
    }

    public synchronized boolean isBusy() {
        return state == State.RINGING || state == State.TALKING;
    }

    /** Places a call to callee through the SBC at proxyIp; false while another call is up. */
    public boolean dial(String callee, String proxyIp) {
        if (!begin(callee, proxyIp, false)) return false;
        handler.postDelayed(farEndAnswer, RING_MILLIS);
        return true;
    }

    /** A call from caller rings here (announced by a push); false while another call is up. */
    public boolean ring(String caller, String proxyIp) {
        return begin(caller, proxyIp, true);
    }

    /** Answers the ringing incoming call. */
    public synchronized boolean answer() {
        if (state != State.RINGING || !incoming) return false;
        move(State.TALKING);
        return true;
    }

    /** Hangs up, rejects or cancels the call. */
    public synchronized boolean hangup() {
        if (!isBusy()) return false;
        handler.removeCallbacks(farEndAnswer);
        move(State.ENDED);
        return true;
    }

    /** Mutes or unmutes the microphone; only a talking call has one. */
    public synchronized boolean setMuted(boolean muted) {
        if (state != State.TALKING) return false;
        this.muted = muted;
        return true;
    }

    public synchronized boolean isMuted() {
        return muted;
    }

    public synchronized void setSpeaker(boolean on) {
        speaker = on;
    }

    public synchronized boolean isSpeakerOn() {
        return speaker;
    }

    /** Sends DTMF keys (0-9, *, #) on the talking call. */
    public synchronized boolean sendDtmf(String keys) {
        if (state != State.TALKING || keys == null || !keys.matches("[0-9*#]+")) return false;
        dtmf.append(keys);
        return true;
    }

    /** The keys sent on the current call. */
    public synchronized String getDtmf() {
        return dtmf.toString();
    }

    public synchronized State getState() {
        return state;
    }

    public synchronized boolean isIncoming() {
        return incoming;
    }

    public synchronized String getRemote() {
        return remote;
    }

    public synchronized String getProxyIp() {
        return proxyIp;
    }

    private synchronized boolean begin(String remote, String proxyIp, boolean incoming) {
        if (isBusy()) return false;
        this.remote = remote == null ? "" : remote;
        this.proxyIp = proxyIp == null ? "" : proxyIp;
        this.incoming = incoming;
        muted = false;
        speaker = false;
        dtmf.setLength(0);
        move(State.RINGING);
        return true;
    }

    private synchronized void answerOutgoing() {
        if (state == State.RINGING && !incoming) move(State.TALKING);
    }

    private void move(final State next) {
        state = next;
        final Listener l = listener;
        final boolean in = incoming;
        if (l == null) return;
        if (Looper.myLooper() == Looper.getMainLooper()) {
            l.onCallState(next, in);
        } else {
            handler.post(() -> l.onCallState(next, in));
        }
    }
}
