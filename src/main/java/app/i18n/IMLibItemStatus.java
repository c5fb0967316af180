package app.i18n;

/**
 * Switches of the IM lib items. The IQ message list is used when the IQ notify setting is on.
 */
public class IMLibItemStatus {

    private static final IMLibItemStatus instance = new IMLibItemStatus();

    public static IMLibItemStatus getInstance() {
        return instance;
    }

    public boolean useIqMessage() {
        return ChatSettings.getInstance().isIqNotifyEnabled();
    }
}
