/*
 * Records one decision for a MemorizingTrustManager as one of four integer codes. The decision
 * starts as invalid.
 */
package com.vallalia.im.base.XmppPlugin;

class MemorizingTrustManager$MTMDecision
{
    final MemorizingTrustManager manager;

    private MemorizingTrustManager$MTMDecision(MemorizingTrustManager manager)
    {
        this.manager = manager;
        decision = DECISION_INVALID;
    }

    public final static int DECISION_INVALID = 0;
    public final static int DECISION_ABORT = 1;
    public final static int DECISION_ONCE = 2;
    public final static int DECISION_ALWAYS = 3;

    /**
     * Package-private and mutable. It holds one of the DECISION_ constants above.
     */
    int decision;
}
