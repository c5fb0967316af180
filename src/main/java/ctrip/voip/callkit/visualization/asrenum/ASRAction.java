/*
 * Maps the action strings of speech-recognition events to ASRAction constants. fromString scans
 * every constant case-insensitively and falls back to UNKNOWN. The two static predicates classify
 * a constant by comparing its string value with ASR_COLLECT, or with TRANSFER, TRANSFER_IVR and
 * TRANSFER_CSR.
 */
package ctrip.voip.callkit.visualization.asrenum;

import android.text.TextUtils;

public enum ASRAction {

    ASR_COLLECT("AsrCollect"),
    TRANSFER("Transfer"),
    TRANSFER_CSR("Transfer2Csr"),
    TRANSFER_IVR("Transfer2CommIvr"),
    PLAY_VOICE("PlayVoice"),
    SELECT_QID("SelectQID"),
    SELECT_OID("SelectOID"),
    SELECT_ORDER_MANUAL("SelectOID-Manully"),
    MOVE_OUT("MoveOut"),
    MOVE_OUT_BK("MoveOut-BK"),
    MOVE_OUT_LINK("MoveOut-Link"),
    MOVE_OUT_SHRINK("MoveOut-Shrink"),
    MOVE_OUT_TIMEOUT1("MOTO1"),
    MOVE_OUT_TIMEOUT2("MOTO2"),
    COMEBACK("ComeBack"),
    CANCEL_ORDER_LAYER("CancelOrderLayer"),
    GO_ORDER_LIST("MoveOut-GoToOrderList"),
    TRANSFER_AGENT("SwitchTo-Agent"),
    HU_MNC("hu-MNC"),
    SELECT_BIZLINE("SelectBizLine"),
    UNKNOWN("UNKNOWN");

    ASRAction(String val) {
        this.val = val;
    }

    public final String val;

    /**
     * This is a linear scan of values(). A null or unmatched input returns UNKNOWN, because
     * equalsIgnoreCase(null) is false. For example, "transfer2csr" returns TRANSFER_CSR.
     */
    public static ASRAction fromString(String val) {
        for (ASRAction asrAction : ASRAction.values()) {
            if (asrAction.val.equalsIgnoreCase(val)) {
                return asrAction;
            }
        }
        return UNKNOWN;
    }

    public static boolean isASRCollectAction(ASRAction asrAction) {
        return !TextUtils.isEmpty(asrAction.val) && asrAction.val.equals(ASR_COLLECT.val);
    }

    /**
     * Only these three values count as a transfer. TRANSFER_AGENT and the move-out actions return
     * false.
     */
    public static boolean isTransferAction(ASRAction action) {
        return action.val.equals(TRANSFER.val) || action.val.equals(TRANSFER_IVR.val) || action.val.equals(TRANSFER_CSR.val);
    }
}
