package ctrip.business.messagecenter.unread;

/** Told when the IM session has been logged out (e.g. signed in elsewhere). */
public interface IMLogoutListener {
    void onIMLogout();
}
