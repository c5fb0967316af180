/*
 * Collects bitrate samples from live or on-demand playback and periodically reports averages, data
 * usage, elapsed time, resolution and URL through UBTLogUtil.logTrace. All trace state is touched
 * only on a private HandlerThread: public methods post runnables to its Handler, which is created
 * once that thread's looper is ready. setPlayUrl blocks until that Handler exists, while the other
 * public methods return without effect if it does not exist yet. Each report clears the samples
 * and closes the time window, so a report covers only samples gathered since the window was last
 * opened. startTrace opens a window and starts a loop that reports every interval.
 */
package ctrip.base.ui.liveplayer;

import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.collection.ArrayMap;

import com.tencent.live2.V2TXLiveDef;

import ctrip.android.service.mobileconfig.CtripMobileConfigManager;
import ctrip.foundation.util.UBTLogUtil;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.json.JSONObject;

/**
 * 拉流码率监控器
 */
public class VideoStreamRateTraceManager {

    /**
     * 直播间视频流用途
     */
    public static final String VIDEO_PURPOSE_LIVE_ROOM = "0";
    public static final String VIDEO_PURPOSE_FLOAT_WINDOW = "1";
    public static final String VIDEO_PURPOSE_FLOW_CARD = "2";
    public static final String VIDEO_PURPOSE_FLOW_LIVE_CHANNEL_CARD = "3";


    /**
     * 数据上报间隔，单位毫秒
     */
    public static int traceInterval;
    /**
     * Used here only from traceVideoStreamRate, which runs on the handler thread.
     */
    public final SimpleDateFormat timeFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA);
    private final String liveId;//直播ID
    private final int liveState;//直播状态
    /**
     * Three sample lists. The video and audio lists are filled only by the live callbacks, while
     * the on-demand callback adds to the total list alone.
     */
    private final List<Integer> videoBitrateList = new ArrayList<>();
    private final List<Integer> audioBitrateList = new ArrayList<>();
    private final List<Integer> totalStreamRateList = new ArrayList<>();
    /**
     * Each tick reports the current window, opens a new one at now and re-posts itself one
     * interval later. It stops only when removeCallbacksAndMessages clears it.
     */
    private final Runnable looperTraceRunnable = new Runnable() {
        @Override
        public void run() {
            traceVideoStreamRate();
            mStartTime = System.currentTimeMillis();
            mHandler.postDelayed(looperTraceRunnable, getTraceInterval());
        }
    };
    private String playUrl;//播放地址
    private Handler mHandler;//子线程handler
    private String videoPurpose;//直播间视频流用途
    @NonNull
    private String cloudSource;//取流来源
    /**
     * Null means no window is open; traceVideoStreamRate then discards samples instead of
     * reporting them.
     */
    private Long mStartTime;//码率统计开始时间
    private HandlerThread mHandlerThread;
    private int videoWidth;//视频宽
    private int videoHeight;//视频高
    /**
     * Width and height joined by "*", e.g. 1280 and 720 give "1280*720"; null until the first size
     * arrives.
     */
    private String PlayProgressive;

    /**
     * The thread starts at once, but mHandler is assigned later on that thread, so it can still be
     * null right after construction.
     */
    public VideoStreamRateTraceManager(@NonNull String liveId, int liveState, String videoPurpose, @NonNull String cloudSource) {
        this.liveId = liveId;
        this.liveState = liveState;
        this.videoPurpose = videoPurpose;
        this.cloudSource = cloudSource;
        mHandlerThread = new HandlerThread("VideoStreamRateTraceManager") {
            @Override
            protected void onLooperPrepared() {
                try {
                    // Creating the Handler inside onLooperPrepared ties it to this thread's
                    // looper. notifyAll wakes any setPlayUrl caller that is waiting for it.
                    synchronized (VideoStreamRateTraceManager.this) {
                        mHandler = new Handler();
                        VideoStreamRateTraceManager.this.notifyAll();
                    }
                } catch (Exception ignored) {
                }
            }
        };
        mHandlerThread.start();
    }

    /**
     * 计算平均数
     */
    private int average(List<Integer> list) {

        // An empty list returns 0, avoiding division by zero.
        if (list.isEmpty()) {
            return 0;
        }

        int sum = 0;
        for (Integer bitrate : list) {
            sum += bitrate;
        }
        // Integer division truncates: samples 1000 and 1001 average to 1000.
        return sum / list.size();
    }

    /**
     * Resolved once and cached in the static field, shared by every instance. The config value is
     * read as seconds and multiplied by 1000, so "2.5" gives 2500 ms. A missing, unparsable or
     * zero value falls back to 10000 ms.
     */
    private static int getTraceInterval() {
        if (traceInterval == 0) {
            CtripMobileConfigManager.CtripMobileConfigModel traceIntervalConfig = CtripMobileConfigManager.getMobileConfigModelByCategory("LivestreamConfig");

            if (traceIntervalConfig != null && !TextUtils.isEmpty(traceIntervalConfig.configContent)) {
                try {
                    JSONObject jsonObject = new JSONObject(traceIntervalConfig.configContent);
                    String trace = jsonObject.optString("streamRateTraceInterval");
                    // optString returns an empty string for a missing key, parseFloat then throws,
                    // and the catch leaves 0 so the default applies.
                    traceInterval = (int) (Float.parseFloat(trace) * 1000);
                } catch (Exception ignored) {
                    traceInterval = 0;
                }
            }
            if (traceInterval == 0) {
                traceInterval = 10 * 1000;
            }
        }
        return traceInterval;
    }

    /**
     * 设置播放地址，此方法应线程安全
     *
     * @param playUrl 播放地址
     */
    public void setPlayUrl(final String playUrl) {
        // Null or empty URLs are ignored and the current URL is kept.
        if (TextUtils.isEmpty(playUrl)) {
            return;
        }
        synchronized (VideoStreamRateTraceManager.this) {
            try {
                // Blocks the caller until the handler thread has created mHandler. If the wait is
                // interrupted before that, the URL is dropped.
                if (mHandler == null) {
                    this.wait();
                }
            } catch (InterruptedException e) {
                if (mHandler == null) {
                    return;
                }
            }
        }
        // The URL is applied on the handler thread so it is ordered with the sample updates and
        // reports.
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                setPlayUrlReal(playUrl);
            }
        });
    }

    private void setPlayUrlReal(String playUrl) {
        // Setting the same URL does nothing, so samples keep accumulating in the current window.
        if (playUrl.equals(this.playUrl)) {
            return;
        }

        // Reporting before the switch credits the collected samples to the old URL. Because the
        // report closes the window, samples after the switch are discarded until a loop tick or
        // startTrace opens a new window.
        traceVideoStreamRate();

        this.playUrl = playUrl;
    }

    /**
     * 开始拉流码率监控，必须在设置播放地址之后调用
     */
    public void startTrace() {
        // Unlike setPlayUrl this does not wait for the handler. Calling setPlayUrl first with a
        // non-empty URL ensures the handler exists unless that wait was interrupted.
        if (mHandler == null) {
            return;
        }
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                startTraceReal();
            }
        });
    }

    /**
     * 停止拉流码率监控
     */
    public void stopTrace() {
        if (mHandler == null) {
            return;
        }
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                // Flushes the open window, then removes every pending message, including the loop
                // tick and any sample updates not yet run.
                VideoStreamRateTraceManager.this.traceVideoStreamRate();
                mHandler.removeCallbacksAndMessages(null);
            }
        });
    }

    /**
     * 设置播放视频尺寸
     *
     * @param videoWidth  视频宽
     * @param videoHeight 视频高
     */
    private void setVideoSize(int videoWidth, int videoHeight) {
        // An unchanged size skips rebuilding the resolution string.
        if (this.videoWidth == videoWidth && this.videoHeight == videoHeight) {
            return;
        }

        this.videoWidth = videoWidth;
        this.videoHeight = videoHeight;
        PlayProgressive = videoWidth + "*" + videoHeight;
    }

    /**
     * Reports anything left over and cancels any loop already queued, so calling startTrace twice
     * does not start two loops. It then opens a fresh window and schedules the first tick.
     */
    private void startTraceReal() {
        traceVideoStreamRate();
        mHandler.removeCallbacksAndMessages(null);
        mStartTime = System.currentTimeMillis();
        mHandler.postDelayed(looperTraceRunnable, getTraceInterval());
    }

    /**
     * 上报拉流码率，上报完成后清空统计列表，并将startTime置空
     */
    private void traceVideoStreamRate() {
        // Without an open window, a URL or at least one total-rate sample, nothing is reported;
        // the buffers are reset and the window is closed.
        if (mStartTime == null || playUrl == null
                || totalStreamRateList.isEmpty()) {
            videoBitrateList.clear();
            audioBitrateList.clear();
            totalStreamRateList.clear();
            mStartTime = null;
            return;
        }

        long currentTime = System.currentTimeMillis();

        Map<String, Object> body = new ArrayMap<>();
        body.put("liveId", liveId);
        body.put("liveState", liveState);
        body.put("playerType", videoPurpose);
        body.put("videoRate", average(videoBitrateList));
        body.put("audioRate", average(audioBitrateList));
        // Elapsed milliseconds plus 500, divided by 1000, rounds to the nearest second: 10499 ms
        // gives 10 and 10500 ms gives 11.
        int timeGap = (int) (currentTime - mStartTime + 500) / 1000;//时间差，四舍五入到秒
        // Seconds times the average total rate, divided by 8: 10 seconds at an average of 800
        // gives 1000.
        body.put("DataUsage", timeGap * average(totalStreamRateList) / 8);
        body.put("TimeGap", timeGap);
        body.put("cloudSource", cloudSource);//取流来源
        body.put("mediaUrl", playUrl);
        body.put("PlayProgressive", PlayProgressive);
        body.put("StartEndTime", timeFormat.format(new Date(mStartTime)) + "-" + timeFormat.format(new Date(currentTime)));
        UBTLogUtil.logTrace("o_gs_tripshoot_lvpailive_mediaPlayer_streamRate", body);

        // Clearing here means the next report covers only newer samples.
        videoBitrateList.clear();
        audioBitrateList.clear();
        totalStreamRateList.clear();
        mStartTime = null;
    }

    /**
     * 新发一条数据码率数据
     *
     * @param statistics 数据码率数据
     */
    public void onLiveStatisticsUpdate(@NonNull final V2TXLiveDef.V2TXLivePlayerStatistics statistics) {
        // Calls made before the handler exists are dropped. The statistics fields are read later,
        // on the handler thread.
        if (mHandler == null) {
            return;
        }
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                setVideoSize(statistics.width, statistics.height);
                videoBitrateList.add(statistics.videoBitrate);
                audioBitrateList.add(statistics.audioBitrate);
                // The total is video plus audio, e.g. 900 + 64 gives 964.
                totalStreamRateList.add(statistics.videoBitrate + statistics.audioBitrate);
            }
        });
    }

    /**
     * 新发一条点播播放状态信息
     *
     * @param status 状态信息
     */
    public void onVodStatisticsUpdate(final Bundle status) {
        if (mHandler == null) {
            return;
        }
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                // This path adds no video or audio samples, so a report built only from it shows
                // videoRate and audioRate as 0.
                int videoWidth = status.getInt("VIDEO_WIDTH");
                int videoHeight = status.getInt("VIDEO_HEIGHT");
                setVideoSize(videoWidth, videoHeight);
                int totalStreamRate = status.getInt("NET_SPEED");
                if (totalStreamRate != 0) {//防止首条数据出现码率为0的情况，影响均值
                    totalStreamRateList.add(totalStreamRate);
                }
            }
        });
    }

    /**
     * 新发一条直播播放状态信息
     *
     * @param status 状态信息
     */
    public void onLiveStatisticsUpdate(final Bundle status) {
        if (mHandler == null || status == null) {
            return;
        }
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                int videoRate = status.getInt("VIDEO_BITRATE");
                int audioRate = status.getInt("AUDIO_BITRATE");
                // Unlike the on-demand path, a zero NET_SPEED is still recorded here.
                int totalStreamRate = status.getInt("NET_SPEED");
                int videoWidth = status.getInt("VIDEO_WIDTH");
                int videoHeight = status.getInt("VIDEO_HEIGHT");
                setVideoSize(videoWidth, videoHeight);
                videoBitrateList.add(videoRate);
                audioBitrateList.add(audioRate);
                totalStreamRateList.add(totalStreamRate);
            }
        });
    }

    /**
     * Runs on the handler thread, so the final report is made before the looper quits; quit()
     * discards any messages still queued behind it.
     */
    public void onDestroy() {
        if (mHandlerThread == null || mHandler == null) {
            return;
        }
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                traceVideoStreamRate();
                mHandlerThread.quit();
                mHandlerThread = null;
            }
        });
    }

}
