/*
 * Names of broadcast actions for RN pages; this enum defines only the constant names, with no
 * values or behaviour.
 */
package revision.driver.constants

/**
 * RN 广播action
 */
enum class QRNBroadAction {
    //人脸识别的
    FACE_VERIFY,

    REFRESH_TASKING_LIST,

    REFRESH_HOME,

    /**
     * IM 角标
     */
    IM_UNREAD_MESSAGE_COUNT,

    PUSH_MESSAGE_RECIEVE,

    LCOATION_UPDATE,

    EXECUTE_ORDER_SOP,

    RECORD_MESSAGE,

    DOWNLOADA_PROGRESS
}
