/*
 * A FrameLayout that builds its player controller and render surface from a CTLivePlayerConfig.
 * setLivePlayerConfig stops and releases any previous controller and removes all children. It then
 * picks a live manager or a video manager, adds the matching render view, applies render mode,
 * mute and URL, and optionally lays a cover image on top. The public play methods forward to the
 * current controller and do nothing before a config has been set. Controller status callbacks show
 * and hide the cover.
 */
package ctrip.base.ui.liveplayer;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.TextureView;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.tencent.rtmp.ui.TXCloudVideoView;

import ctrip.android.medialib.R;
import ctrip.base.ui.liveplayer.live.TXLivePlayerManager;
import ctrip.base.ui.liveplayer.video.TXVideoPlayerManager;
import ctrip.business.imageloader.CtripImageLoader;
import ctrip.business.imageloader.DisplayImageOptions;

/**
 * 适用于各业务的播放器View，建议在此View基础上进行业务封装，用于短视频播放或者直播播放，具体参数在CTLivePlayerConfig中配置
 */
public class CTLivePlayerView  extends FrameLayout {

    /**
     * Null until setLivePlayerConfig runs; replaced on every config change after the old one is
     * stopped and released.
     */
    private LivePlayerController mLivePlayerController;//播放器controller

    /**
     * Created lazily by getIvCover and reset to null on each new config, so each config gets a
     * fresh cover view and status listener.
     */
    private ImageView mIvCover;//首帧图

    /**
     * Must run only after a controller exists, since it registers a listener on
     * getLivePlayerController(). Called earlier, it would throw a NullPointerException.
     */
    private ImageView getIvCover() {
        if (mIvCover == null) {
            mIvCover = new ImageView(getContext());
            // Registered once per cover instance, on whichever controller is current at that
            // moment.
            getLivePlayerController().addOnPlayerStatusChangeListener(new OnPlayerStatusChangeListener() {
                @Override
                public void onPlayerStatusChange(int playerStatus) {
                    // 按播放状态切换封面的显示
                    switch (playerStatus) {
                        // Statuses -1, 4, 5 and 6 show the cover and 1 and 2 hide it. Any other
                        // status leaves its visibility unchanged.
                        case -1:
                        case 4:
                        case 5:
                        case 6:
                            mIvCover.setVisibility(VISIBLE);
                            break;
                        case 1:
                        case 2:
                            mIvCover.setVisibility(GONE);
                            break;
                    }
                }
            });
        }
        return mIvCover;
    }

    /**
     * 获取播放器Controller，可通过Controller进行播放器相关控制
     * @return 播放器Controller
     */
    public LivePlayerController getLivePlayerController() {
        return mLivePlayerController;
    }

    public boolean isPlaying() {
        // Before any config there is no controller, so this reports not playing.
        if (mLivePlayerController == null) {
            return false;
        }
        return mLivePlayerController.isPlaying();
    }

    public CTLivePlayerView(@NonNull Context context) {
        this(context, null);
    }

    public CTLivePlayerView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CTLivePlayerView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {

    }

    /**
     * 释放播放控件内部资源，确认不再使用CTLivePlayerView时，需要手动调用
     */
    public void release() {
        // The controller reference is kept after release; only a new config replaces it.
        if (mLivePlayerController == null) {
            return;
        }

        mLivePlayerController.release();
    }

    /**
     * set LivePlayerConfig config，Config用于配置播放地址、URL类型等
     * @param config 播放config
     */
    void setLivePlayerConfig(CTLivePlayerConfig config) {
        //停止播放
        if (mLivePlayerController != null) {
            // Playback is stopped before release, so the old controller is idle when its resources
            // are freed.
            mLivePlayerController.stopPlay();
            mLivePlayerController.release();
        }
        //删除所有视图
        removeAllViews();
        // Dropping the reference makes getIvCover build a new view bound to the new controller;
        // removeAllViews already detached the old one.
        mIvCover = null;

        //根据URL类型（直播、点播）的不同来选择不同的Controller进行控制，并在本View中新建相应的渲染View
        if (config.playUrlType.equals("live")) {
            // Reached only when playUrlType equals "live" exactly; any other value, including a
            // different letter case, uses the video manager. A null config or null playUrlType
            // throws at that check.
            TXLivePlayerManager livePlayerManager = new TXLivePlayerManager(getContext(), null);
            // With isCRNPlayer the live stream renders into a plain TextureView; otherwise it
            // renders into a TXCloudVideoView.
            if (config.isCRNPlayer) {
                TextureView textureView = new TextureView(getContext());
                addView(textureView, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
                livePlayerManager.setRenderView(textureView);
            } else {//原生播放器
                TXCloudVideoView txCloudVideoView = new TXCloudVideoView(getContext());
                addView(txCloudVideoView, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
                livePlayerManager.setRenderView(txCloudVideoView);
            }
            mLivePlayerController = livePlayerManager;
        } else {
            TXCloudVideoView txCloudVideoView = new TXCloudVideoView(getContext());
            addView(txCloudVideoView, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
            // The video manager receives its render view through its constructor rather than
            // through setRenderView.
            mLivePlayerController = new TXVideoPlayerManager(getContext(), txCloudVideoView);
        }
        //设置画面裁减模式
        mLivePlayerController.setRenderMode(config.renderMode);
        //设置是否静音
        mLivePlayerController.setMute(config.isMute);
        //设置地址
        setPlayUrl(config.playUrl);

        //设置封面
        if (!TextUtils.isEmpty(config.coverUrl)) {
            // Added after the render view, the cover is the last child and draws above the video
            // until a status hides it.
            ImageView ivCover = getIvCover();
            addView(ivCover, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
            DisplayImageOptions.Builder builder = new DisplayImageOptions.Builder();
            // The same loading drawable is used for a failed load and an empty URI, and
            // center-crop fills the view.
            DisplayImageOptions imageOptions = builder.showImageOnFail(R.drawable.common_pic_loading_s)
                    .showImageForEmptyUri(R.drawable.common_pic_loading_s)
                    .setScaleType(ImageView.ScaleType.CENTER_CROP)
                    .build();
            CtripImageLoader.getInstance().displayImage(config.coverUrl, ivCover, imageOptions);
        }
    }

    /**
     * 设置播放地址
     * @param playUrl 播放地址
     */
    public void setPlayUrl(String playUrl) {
        if (mLivePlayerController == null) {
            return;
        }

        mLivePlayerController.setPlayUrl(playUrl);
    }

    /**
     * 设置拉流码率监控器
     * @param videoStreamRateTraceManager 拉流码率监控器
     */
    public void setTraceManager(VideoStreamRateTraceManager videoStreamRateTraceManager) {
        if (mLivePlayerController == null) {
            return;
        }

        mLivePlayerController.setTraceManager(videoStreamRateTraceManager);
    }

    /**
     * 设置播放地址并立即播放
     * @param playUrl 播放地址
     */
    public void startPlay(String playUrl) {
        setPlayUrl(playUrl);
        startPlay();
    }

    /**
     * 在设置过地址之后调用开始播放
     */
    public void startPlay() {
        if (mLivePlayerController == null) {
            return;
        }
        mLivePlayerController.startPlay();
    }

    /**
     * 停止播放
     */
    public void stopPlay() {
        if (mLivePlayerController == null) {
            return;
        }
        mLivePlayerController.stopPlay();
    }
}
