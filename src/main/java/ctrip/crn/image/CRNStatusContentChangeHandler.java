package ctrip.crn.image;

/** A CRN page asks for dark or light status bar content. */
public interface CRNStatusContentChangeHandler {
    void handledCRNStatusContent(boolean isDark);
}
