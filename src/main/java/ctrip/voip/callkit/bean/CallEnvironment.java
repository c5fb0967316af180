package ctrip.voip.callkit.bean;

/** Which call servers to use: test (Debug) or production (Release). */
public enum CallEnvironment {
    Debug, Release
}
