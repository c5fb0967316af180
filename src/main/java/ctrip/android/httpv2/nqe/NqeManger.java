package ctrip.android.httpv2.nqe;

/**
 * Network quality estimate from the wait times of recent gateway requests (exponential average):
 * 1 bad (failures or over 3 s), 2 moderate (over 1 s), 3 good; 0 until five requests are reported.
 */
public class NqeManger {
    public static final int QUALITY_UNKNOWN = 0, QUALITY_BAD = 1, QUALITY_MODERATE = 2, QUALITY_GOOD = 3;
    private static final NqeManger INSTANCE = new NqeManger();
    private double averageWait;
    private double failureRate;
    private int samples;

    public static NqeManger getInstance() {
        return INSTANCE;
    }

    public synchronized boolean isReady() {
        return samples >= 5;
    }

    public synchronized void reportSOTPRequest(boolean success, long waitTime) {
        double a = samples == 0 ? 1 : 0.2;
        averageWait = averageWait + a * (waitTime - averageWait);
        failureRate = failureRate + a * ((success ? 0 : 1) - failureRate);
        samples++;
    }

    public synchronized int getLastQuality() {
        if (!isReady()) {
            return QUALITY_UNKNOWN;
        }
        if (failureRate > 0.5 || averageWait > 3000) {
            return QUALITY_BAD;
        }
        return averageWait > 1000 ? QUALITY_MODERATE : QUALITY_GOOD;
    }
}
