package v4;

/** Heartbeat data of the SOTP connection; one per executor, created with it. */
public class HeartBeatDataManager {
}
