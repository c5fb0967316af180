package record;

/** A finished VoIP call as handed to CacheUtil.onCallRecord (which keeps nothing of it). */
public class CallRecord {
}
