package ctrip.base.ui.videofloating

import android.graphics.drawable.GradientDrawable
import android.view.Gravity
import android.view.MotionEvent
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.ProgressBar
import android.content.Context
import androidx.cardview.widget.CardView
import androidx.core.content.ContextCompat
import com.alibaba.fastjson.JSON
import ctrip.android.ctmediatools.R
import ctrip.base.ui.videofloating.model.CTVideoPlayerFloatingConfig
import ctrip.base.ui.videofloating.model.VideoStateModel
import ctrip.base.ui.videoplayer.player.CTVideoPlayer
import ctrip.base.ui.videoplayer.player.CTVideoPlayerEvent
import ctrip.base.ui.videoplayer.player.CTVideoPlayerModel
import ctrip.base.ui.videoplayer.player.util.CTVideoPlayerUtil
import ctrip.foundation.util.DeviceUtil

/**
 * Video floating view
 */
class CTVideoPlayerFloatingView(context: Context, config: CTVideoPlayerFloatingConfig) : CardView(context, null, 0) {
    
    /** Video configuration */
    private val config: CTVideoPlayerFloatingConfig
    
    /** Video Player */
    private var videoPlayer: CTVideoPlayer? = null
    
    /** UI component */
    private var playPauseIcon: ImageView? = null
    private var progressBar: ProgressBar? = null
    private var topGradientView: View? = null
    private var playPauseButton: FrameLayout? = null
    private var errorView: VideoPlayerErrorView? = null
    private var closeButton: ImageView? = null
    private var loadingView: VideoPlayerLoadingView? = null
    
    /** drag support */
    private var dragHelper: FloatingViewDragHelper? = null
    
    private val SEEK_BAR_MAX_PROGRESS = 1000
    
    /**
     * This holds the last state string from the player callback. It is "0" until the first
     * callback.
     */
    private var currentPlayerState = "0"
    
    /**
     * This is set both by play/pause and by state callbacks, and the icon is derived from it.
     */
    private var isPlaying = false
    
    /** Event callbacks */
    private var onFloatingViewClickListener: (() -> Unit)? = null
    private var onCloseClickListener: (() -> Unit)? = null
    
    
    
    // Log 相关
    private val logBaseMap = HashMap<String, Any?>()
    /**
     * This is set on entering the loading state and cleared on the first playing state after it.
     */
    private var lastLoadingTime: Long? = null
    /**
     * This is in seconds. It starts from config.seekTime and is replaced by each seekto call.
     */
    private var lastSeekTime: Double? = null
    
    /**
     * config must be assigned first, because every init step below reads it. Changing the order of
     * these steps also changes the order in which children are added.
     */
    init {
        this.config = config
        
        // Initialize Log basic information
        initLogBaseMap()
        
        // Initialization Drag gesture handling
        initDragHelper()
        
        // Layout setup CardView
        setupCardView()
        
        // Initialize video player and UI components
        initViews()
        
        // Record show logging
        CTVideoPlayerFloatingLog.logCall(config, logBaseMap)
        
        // Remember initial time
        lastSeekTime = config.seekTime?.toDouble()
    }
    
    /**
     * Creating video player
     */
    private fun createVideoPlayer(): CTVideoPlayer {
        val videoPlayer = CTVideoPlayer(context)
        // set config
        val playerModel = CTVideoPlayerModel.Builder()
            .setBizType(config.bizType)
            .setVideoUrl(config.videoUrl)
            .setCoverImageUrl(config.coverImageUrl)
            .setPlayerControlStyle(CTVideoPlayerModel.PlayerControlStyleEnum.CONTROL_STYLE_BARE)
            .apply {
                val cacheType = config.cacheType
                // Only an explicit 0 turns caching off. A null value or any other number keeps
                // ONLINE_CACHE.
                if (cacheType != null && cacheType == 0) {
                    // Set to non-cached
                    setCacheType(CTVideoPlayerModel.CacheTypeEnum.ONLINE_NO_CACHE)
                } else {
                    // The default is cache
                    setCacheType(CTVideoPlayerModel.CacheTypeEnum.ONLINE_CACHE)
                }
            }
            .setCtVideoPlayerEvent(createVideoPlayerEvent())
            .setScalingModeInEmbedEnum(CTVideoPlayerModel.ScalingModeInEmbedEnum.ASPECT_FIT)
            .apply {
                // Initial seek position, given in seconds
                val seekTime = config.seekTime
                if (seekTime != null) {
                    // The seek time is given in seconds, and the player model takes milliseconds.
                    // For example, 2.5 becomes 2500.
                    setSeekTime(((seekTime as Number).toDouble() * 1000).toLong())
                }
                
                // Is it not looping?
                val isNotLooping = config.isNotLooping
                if (isNotLooping != null) {
                    setIsNotLooping(isNotLooping)
                }
                
                // Whether mute
                val isMute = config.isMute
                if (isMute != null) {
                    setIsMute(isMute)
                }
                
                val noUnifiedMute = config.noUnifiedMute
                if (noUnifiedMute != null) {
                    setNoUnifiedMute(noUnifiedMute)
                }
            }
            .build()
        
        // Set configuration
        videoPlayer.setPlayerParams(playerModel)
        
        // Ignore the player's own background handling
        videoPlayer.ignoreListenInBackgroundAction(true)
        
        // Start and immediately pause the player
        videoPlayer.play()
        // Play followed by pause leaves the player paused. This matches isPlaying being false and
        // the play icon set in initViews.
        videoPlayer.pause()
        
        return videoPlayer
    }
    
    /**
     * Create video player event handler
     */
    private fun createVideoPlayerEvent(): CTVideoPlayerEvent {
        return object : CTVideoPlayerEvent() {
            override fun onPlayerStateChanged(playerState: String) {
                super.onPlayerStateChanged(playerState)
                currentPlayerState = playerState
                when (playerState) {
                    "1" -> {
                        isPlaying = true
                        updatePlayPauseIcon()
                        updateUIWhenPlaying()
                        
                        // Record loading time (time from loading to playback)
                        lastLoadingTime?.let { startTime ->
                            CTVideoPlayerFloatingLog.logLoading(startTime, System.currentTimeMillis(), logBaseMap)
                        }
                        // This is cleared so each loading phase is logged once. A playing state
                        // with no loading state before it logs nothing.
                        lastLoadingTime = null
                    }
                    "2" -> {
                        isPlaying = false
                        updatePlayPauseIcon()
                        updateUIWhenPause()
                    }
                    "-1" -> {
                        isPlaying = false
                        updatePlayPauseIcon()
                        updateUIWhenError()
                        
                        // Record error
                        CTVideoPlayerFloatingLog.logError(logBaseMap)
                    }
                    "4" -> {
                        // Check looping status
                        val isNotLooping = config.isNotLooping
                        // Only an explicit true resets the icon. A null value is treated as
                        // looping, and isPlaying stays true.
                        if (isNotLooping == true) {
                            // If not looping, reset play button to play status
                            isPlaying = false
                            updatePlayPauseIcon()
                        }
                    }
                    "3" -> {
                        // Every loading state restarts the timer, so the logged duration runs from
                        // the most recent one.
                        updateUIWhenLoading()
                        // Record loading start time
                        lastLoadingTime = System.currentTimeMillis()
                    }
                }
            }
            
            override fun onProgressChanged(currentTime: Long, totalTime: Long) {
                super.onProgressChanged(currentTime, totalTime)
                // Update progress bar
                if (totalTime > 0) {
                    // The progress is scaled to 0..SEEK_BAR_MAX_PROGRESS. For example, 30000 of
                    // 120000 gives 250. coerceIn clamps a position past the end, or a negative
                    // one.
                    val progress = ((currentTime.toFloat() / totalTime.toFloat()) * SEEK_BAR_MAX_PROGRESS).toInt()
                    progressBar?.progress = progress.coerceIn(0, SEEK_BAR_MAX_PROGRESS)
                }
            }
        }
    }
    
    /**
     * Initialize drag helper
     */
    private fun initDragHelper() {
        val margin = 8f  // Default value
        // A configured positive limit replaces the default
        val finalMargin = if (config.screenMarginLimit != null) {
            // A positive screenMarginLimit replaces the 8 dp default. Null, zero or a negative
            // value falls back to 8. For example, 12 gives 12 dp, converted to pixels.
            val minValue = (config.screenMarginLimit as Number).toFloat()
            if (minValue <= 0) {
                margin // Use default
            } else {
                minValue
            }
        } else {
            margin
        }
        
        // Distance kept from the screen edges, in pixels
        val margin8 = DeviceUtil.getPixelFromDip(finalMargin)
        dragHelper = FloatingViewDragHelper(this, margin8.toFloat())
    }
    
    /**
     * Initialize the log basic information map
     */
    private fun initLogBaseMap() {
        // Add expansion field
        val logExtra = config.logExtra
        if (logExtra != null) {
            try {
                // If serialization fails, only the "extra" field is left out. The base fields
                // below are still logged.
                logBaseMap["extra"] = JSON.toJSONString(logExtra)
            } catch (e: Exception) {
            }
        }
        
        // Add base information
        logBaseMap["biztype"] = config.bizType
        logBaseMap["url"] = config.videoUrl
        // This map is shared by every log call. It must be filled before logCall runs in init.
        logBaseMap["videoType"] = CTVideoPlayerUtil.getVideoSuffixTypeFromUrl(config.videoUrl)
    }
    
    /**
     * Initialize video player and UI components
     */
    private fun initViews() {
        // 1. Create and add CTVideoPlayer (bottom layer)
        videoPlayer = createVideoPlayer()
        val videoParams = FrameLayout.LayoutParams(
            FrameLayout.LayoutParams.MATCH_PARENT,
            FrameLayout.LayoutParams.MATCH_PARENT,
            Gravity.CENTER
        )
        // The player is added before the overlays so it is drawn beneath them.
        addView(this.videoPlayer, videoParams)
        
        // 2. Add top gradient background
        topGradientView = View(context).apply {
            layoutParams = FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT,
                CTVideoPlayerFloatingUtil.dpToPx(36)
            ).apply {
                gravity = Gravity.TOP
            }
            background = GradientDrawable().apply {
                orientation = GradientDrawable.Orientation.TOP_BOTTOM
                // The gradient starts at 0x66 alpha black (about 40%) and fades to fully
                // transparent.
                colors = intArrayOf(
                    0x66000000.toInt(),
                    0x00000000.toInt()
                )
            }
        }
        addView(this.topGradientView)
        
        // 3. Add loading animation (small loading at the bottom)
        loadingView = VideoPlayerLoadingView(context).apply {
            // The loading view and the progress bar share the same bottom slot and 7 dp margins.
            // The state handlers show only one of them at a time.
            layoutParams = FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT,
                CTVideoPlayerFloatingUtil.dpToPx(5)
            ).apply {
                gravity = Gravity.BOTTOM
                marginStart = CTVideoPlayerFloatingUtil.dpToPx(7)
                marginEnd = CTVideoPlayerFloatingUtil.dpToPx(7)
                bottomMargin = CTVideoPlayerFloatingUtil.dpToPx(7)
            }
            
            // Default hidden
            visibility = View.GONE
        }
        addView(this.loadingView)
        
        // 4. Add playback progress bar (system ProgressBar)
        progressBar = ProgressBar(context, null, android.R.attr.progressBarStyleHorizontal).apply {
            layoutParams = FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT,
                CTVideoPlayerFloatingUtil.dpToPx(3)
            ).apply {
                gravity = Gravity.BOTTOM
                marginStart = CTVideoPlayerFloatingUtil.dpToPx(7)
                marginEnd = CTVideoPlayerFloatingUtil.dpToPx(7)
                bottomMargin = CTVideoPlayerFloatingUtil.dpToPx(7)
            }
            
            // Default hidden
            visibility = View.GONE
            
            // Set progress drawable
            progressDrawable = ContextCompat.getDrawable(context, R.drawable.common_video_floating_play_progress_drawable)
            
            // Set progress bar range
            max = SEEK_BAR_MAX_PROGRESS
            // The range 0..1000 gives per-mille resolution, independent of the video length.
            progress = 0
        }
        addView(this.progressBar)
        
        // 5. Add play/pause button (bottom right corner)
        playPauseButton = FrameLayout(context).apply {
            layoutParams = FrameLayout.LayoutParams(
                CTVideoPlayerFloatingUtil.dpToPx(24),
                CTVideoPlayerFloatingUtil.dpToPx(24)
            ).apply {
                gravity = Gravity.BOTTOM or Gravity.END
                bottomMargin = CTVideoPlayerFloatingUtil.dpToPx(14)
                marginEnd = CTVideoPlayerFloatingUtil.dpToPx(6)
            }
            background = ContextCompat.getDrawable(context, R.drawable.common_video_floating_button_play_pause_circle_bg)
            
            setOnClickListener {
                // The click is logged from the state before the toggle, so the log names the
                // action being taken.
                if (isPlaying) {
                    // Currently playing status, click to pause
                    CTVideoPlayerFloatingLog.logPauseClick(logBaseMap)
                } else {
                    // Current pause status, click to play
                    CTVideoPlayerFloatingLog.logPlayClick(logBaseMap)
                }
                togglePlayPause()
            }
        }
        
        playPauseIcon = ImageView(context).apply {
            layoutParams = FrameLayout.LayoutParams(
                CTVideoPlayerFloatingUtil.dpToPx(16),
                CTVideoPlayerFloatingUtil.dpToPx(16)
            ).apply {
                gravity = Gravity.CENTER
            }
            // Default displays play icon
            setImageResource(R.drawable.common_video_floating_play_icon)
            scaleType = android.widget.ImageView.ScaleType.FIT_CENTER
        }
        playPauseButton?.addView(playPauseIcon)
        addView(playPauseButton)
        
        // 6. Add Error View
        errorView = VideoPlayerErrorView(context).apply {
            layoutParams = FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.MATCH_PARENT
            ).apply {
                gravity = Gravity.CENTER
            }
            hide()  // Default hide
            
            // Set retry callback
            setOnRetryClickListener {
                // The Error View is hidden and retry playback
                errorView?.hide()
                // play() sets isPlaying to true at once, before the player reports a state change.
                play()
            }
        }
        addView(errorView)
        
        // 7. Add close button (top right corner)
        closeButton = ImageView(context).apply {
            layoutParams = FrameLayout.LayoutParams(
                CTVideoPlayerFloatingUtil.dpToPx(20),
                CTVideoPlayerFloatingUtil.dpToPx(20)
            ).apply {
                gravity = Gravity.TOP or Gravity.END
                topMargin = CTVideoPlayerFloatingUtil.dpToPx(3)
                marginEnd = CTVideoPlayerFloatingUtil.dpToPx(3)
            }
            setImageResource(R.drawable.common_video_floating_close_icon)
            scaleType = android.widget.ImageView.ScaleType.FIT_CENTER
            
            setOnClickListener {
                // close button click
                onCloseClickListener?.invoke()
            }
        }
        addView(closeButton)
        
    }
    
    /**
     * Set CardView layout parameters and styles
     */
    private fun setupCardView() {
        // Set rounded corners
        radius = CTVideoPlayerFloatingUtil.dpToPx(8).toFloat()
        
        // Set shadow height
        cardElevation = 0f

        // With this and the next line set to false, CardView adds no padding around its children,
        // so they fill the card to its rounded edges.
        useCompatPadding = false

        preventCornerOverlap = false

        // Close the default padding
        setContentPadding(0, 0, 0, 0)
        
        // Set click event - Add a transparent view to handle click events in the overall area
        val clickableView = View(context).apply {
            layoutParams = FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.MATCH_PARENT
            )
            isClickable = true
            isFocusable = true
            
            setOnClickListener {
                // Notify the listener and record click logging
                onFloatingViewClickListener?.invoke()
                CTVideoPlayerFloatingLog.logClick(logBaseMap)
            }
        }
        // This is the first child added, so it sits below the player and every overlay added in
        // initViews. A later child covering the same area gets the touch first.
        addView(clickableView)
        
    }
    
    /**
     * Toggle Play/Pause
     */
    private fun togglePlayPause() {
        // After release the player is null, so clicks do nothing.
        videoPlayer?.let { player ->
            if (isPlaying) {
                pause()
            } else {
                play()
            }
        }
    }
    
    /**
     * Update play/pause icon
     */
    private fun updatePlayPauseIcon() {
        playPauseIcon?.let { icon ->
            if (isPlaying) {
                // Show pause icon
                icon.setImageResource(R.drawable.common_video_floating_pause_icon)
            } else {
                // Show play icon
                icon.setImageResource(R.drawable.common_video_floating_play_icon)
            }
        }
    }
    
    /**
     * Update UI when error
     */
    private fun updateUIWhenError() {
        errorView?.show()
        
        // The error state hides the play button. The loading and playing states show it again, but
        // pause leaves its visibility unchanged.
        playPauseButton?.visibility = View.GONE
        progressBar?.visibility = View.GONE
        loadingView?.visibility = View.GONE
        loadingView?.stopAnimator()
        
    }
    
    /**
     * Update UI when loading
     */
    private fun updateUIWhenLoading() {
        errorView?.hide()
        
        playPauseButton?.visibility = View.VISIBLE
        progressBar?.visibility = View.GONE
        loadingView?.visibility = View.VISIBLE
        loadingView?.startAnimator()
    }
    
    /**
     * Update UI when pause
     */
    private fun updateUIWhenPause() {
        loadingView?.visibility = View.GONE
        loadingView?.stopAnimator()
        // Pause shows the progress bar, so the current position stays visible while paused.
        progressBar?.visibility = View.VISIBLE
    }
    
    /**
     * Update UI when playing
     */
    private fun updateUIWhenPlaying() {
        errorView?.hide()
        
        playPauseButton?.visibility = View.VISIBLE
        progressBar?.visibility = View.VISIBLE
        loadingView?.visibility = View.GONE
        loadingView?.stopAnimator()
    }

    /**
     * Switch silent state
     */
    fun changeMute(isMute: Boolean) {
        videoPlayer?.setVolumeMute(isMute)
    }

    /**
     * Get video state
     * @return VideoStateModel object containing total video time, current play time, and silent status
     */
    val videoState: VideoStateModel
        get() {
            val videoState = VideoStateModel()
            
            videoPlayer?.let { player ->
                // Get total time (milliseconds)
                val totalTime = player.duration
                // The duration is in milliseconds and is converted to seconds. For example, 90500
                // becomes 90.5. After release, the default VideoStateModel is returned unchanged.
                videoState.totalTime = totalTime.toDouble() / 1000.0//seconds
                
                // Get current playback time
                val currentTime = player.currentPosition
                videoState.currentTime = currentTime.toDouble() / 1000.0
                
                // Get mute status
                val isMute = player.currentIsMute
                videoState.isMute = isMute
                
            }
            
            return videoState
        }
    
    /**
     * Pass the touch event to the drag helper class for processing
     */
    override fun onTouchEvent(event: MotionEvent): Boolean {
        // The drag helper decides whether the event is consumed. The superclass handles it only
        // when no helper exists.
        return dragHelper?.onTouchEvent(event) ?: super.onTouchEvent(event)
    }
    
    /**
     * Intercept touch events
     */
    override fun onInterceptTouchEvent(ev: MotionEvent): Boolean {
        // Without a helper, no event is intercepted, so children receive all touches.
        return dragHelper?.onInterceptTouchEvent(ev) ?: false
    }
    
    /**
     * Pause playback
     */
    fun pause() {
        videoPlayer?.pause()
        // The flag and icon update immediately. The player's state callback sets them again when
        // it reports.
        isPlaying = false
        updatePlayPauseIcon()
    }
    
    /**
     * Start/resume playback
     */
    fun play() {
        videoPlayer?.play()
        isPlaying = true
        updatePlayPauseIcon()
    }

    /**
     * View dismissed
     */
    fun onDismiss(closeBy: String?) {
        //close
        CTVideoPlayerFloatingLog.logClose(closeBy, logBaseMap)
        
        // The length is logged only while the player exists. Calling release before onDismiss logs
        // the close but not the length.
        videoPlayer?.let { player ->
            // Get video exit status
            val seektime = lastSeekTime ?: 0.0          // Last seek position in seconds
            val totalTime = player.duration / 1000.0    // Get total seconds
            val currentTime = player.currentPosition / 1000.0 // Get current playback time
            
            // end
            CTVideoPlayerFloatingLog.logLength(totalTime, currentTime, seektime, logBaseMap)
        }
    }
    
    /**
     * Release player resources
     */
    fun release() {
        // The player is nulled so later play, pause, seek and state calls do nothing.
        videoPlayer?.release()
        videoPlayer = null
        isPlaying = false
        // The icon goes back to play because nothing is playing after release.
        updatePlayPauseIcon()
    }
    
    /**
     * Jump to specified time
     * @param time Time to jump to, in seconds (e.g. 2.0 means jumping to position 2 seconds)
     */
    fun seekto(time: Double) {
        // 记录 seek 时间
        lastSeekTime = time
        // CTVideoPlayer.seekToPosition uses milliseconds, converted from seconds
        val timeMs = (time * 1000).toLong()
        videoPlayer?.seekToPosition(timeMs)
    }
    
    /**
     * Set the click callback for the video floating view
     */
    fun setOnFloatingViewClickListener(listener: () -> Unit) {
        onFloatingViewClickListener = listener
    }
    
    /**
     * Set close button click callback
     */
    fun setOnCloseClickListener(listener: () -> Unit) {
        onCloseClickListener = listener
    }
    
    /**
     * Switch to backend pause status
     */
    fun switchToBackgroundPause() {
        // Background pausing happens only through these calls, because the player was told to
        // ignore its own background handling.
        videoPlayer?.switchToBackgroundPause(null)
    }
    
    /**
     * Switch to continue playing in the foreground state
     */
    fun switchToForeground() {
        videoPlayer?.switchToForeground(null)
    }
    
    
    /**
     * Called when the view is attached to the window
     */
    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        dragHelper?.onViewAttachedToWindow()
    }

    /**
     * Called when the view is detached from the window
     */
    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        dragHelper?.onViewDetachedFromWindow()
    }
}
