package ctrip.android.reactnative;

/** The app's page stack manager, handed to the CRN container by CRNConfig's router config. */
public interface IPageManager {
}
