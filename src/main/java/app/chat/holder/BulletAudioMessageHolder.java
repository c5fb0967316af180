/*
 * Shows a chat row for a custom audio message whose JSON content holds an "ext" object with url,
 * duration, size, optional text and a cached local file path, and sizes the bubble and seek bar
 * from that text and duration. Playback state is kept as a string code in the message's extend
 * field (idle, playing, paused, finished), and onClick, the listener callbacks, the ticking thread
 * and the handler all read and write that field. Taps start, pause or resume audio through
 * AudioPlayerManager and IMPlusPlayerManager, whose callbacks post MSG_START, MSG_RESUME,
 * MSG_PAUSE or MSG_FINISH codes to PlayStateHandler. While playing, a PlayProgressThread posts one
 * MSG_RESUME per second and the handler turns each one into a one-second step of progress, the
 * time label and the seek bar. bindMessage must run before any click, callback or drag, because it
 * creates the handler and listener and fills the parsed fields they use.
 */
package app.chat.holder;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.ctrip.implus.kit.manager.AudioPlayerManager;
import com.ctrip.implus.kit.manager.ChatMessageManager;
import com.ctrip.implus.kit.utils.DensityUtils;
import com.ctrip.implus.lib.manager.IMPlusPlayerManager;
import com.ctrip.implus.lib.model.Conversation;
import com.ctrip.implus.lib.model.GroupMember;
import com.ctrip.implus.lib.model.message.CustomMessage;
import com.ctrip.implus.lib.model.message.Message;
import com.ctrip.implus.lib.model.message.MessageContent;
import com.ctrip.implus.lib.sdkenum.MessagePlayStatus;
import com.ctrip.implus.lib.utils.StringUtils;
import com.ctrip.implus.lib.utils.ThreadUtils;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import java.util.Arrays;
import java.util.List;

import app.R;
import chat.listener.AdapterPresenterBridge;
import chat.listener.AudioPlaybackListener;

import org.json.JSONException;
import org.json.JSONObject;

public class BulletAudioMessageHolder extends BaseMessageViewHolder<MessageContent> implements SeekBar.OnSeekBarChangeListener {
    public static ChangeQuickRedirect changeQuickRedirect;
    private final int STATUS_READY = 1;
    /**
     * Values written to the message's extend field as strings, such as "39" for playing, and
     * compared with StringUtils.isEquals wherever the state is read.
     */
    private final int EXTEND_IDLE = 38;
    private final int EXTEND_PLAYING = 39;
    private final int EXTEND_PAUSED = 40;
    private final int EXTEND_FINISHED = 41;
    /**
     * The what codes of the messages sent to PlayStateHandler.
     */
    private final int MSG_START = 22;
    private final int MSG_RESUME = 23;
    private final int MSG_PAUSE = 24;
    private final int MSG_FINISH = 25;
    /**
     * Compared directly with the measured text width in pixels, with no dp conversion, when
     * choosing between the widest bubble and a text-sized one.
     */
    private final int MAX_TEXT_WIDTH = 474;
    private CustomMessage customMessage;
    private Message chatMessage;
    private View contentView;
    private ImageView playButton;
    private TextView timeText;
    private SeekBar seekBar;
    private TextView contentText;
    /**
     * Pixel widths converted from 115, 253 and 87 dp in the constructor, where paddingWidth is the
     * part of the bubble that is not seek bar or text.
     */
    private int minWidth, maxWidth, paddingWidth;
    private MessagePlayStatus playStatus;//播放状态
    private AdapterPresenterBridge audioSession;
    private PlayStateHandler playHandler;
    private PlayProgressThread playThread;
    /**
     * Both in whole seconds: duration comes from ext and is the seek bar's max, and progress is
     * the elapsed time shown in the label and on the bar.
     */
    private int duration = 0;
    private int progress = 0;
    private String url = "";
    private long size = 0;
    private String content = "";
    /**
     * Measured text width in pixels plus 2 dp, or 0 when there is no text, kept so
     * applySeekBarLayout can size the seek bar to match the bubble.
     */
    private float textWidth = 0;

    private JSONObject contentJson = null;
    private JSONObject extJson = null;

    private AudioPlaybackListener audioListener;

    public BulletAudioMessageHolder(Context context, boolean isRight) {
        super(context, isRight);
        contentView = itemView.findViewById(R.id.content);
        contentText = (TextView) itemView.findViewById(R.id.chat_bullet_msg_content);
        playButton = (ImageView) itemView.findViewById(R.id.iv_play);
        seekBar = (SeekBar) itemView.findViewById(R.id.seekbar_bullet);
        // The thumb is scaled to 12 by 12 dp once, here, rather than on each bind.
        seekBar.setThumb(createSeekThumb(R.drawable.implus_chat_bg_bullet_seek_dot_new,
                12,
                12));
        timeText = (TextView) itemView.findViewById(R.id.chat_bullet_msg_time);
        // Converted once here so the layout math in bindMessage and applySeekBarLayout works in
        // pixels.
        minWidth = DensityUtils.dp2px(itemView.getContext(), 115);
        maxWidth = DensityUtils.dp2px(itemView.getContext(), 253);
        paddingWidth = DensityUtils.dp2px(itemView.getContext(), 87);
    }

    @Override
    public void onBindMessage(Message message, MessageContent content, Conversation conversation, List<GroupMember> chatGroupMemberInfo) {
        // The cast assumes the adapter only binds CustomMessage content to this holder.
        bindMessage(message, (CustomMessage) content, conversation, chatGroupMemberInfo);
    }

    @Override
    public int getContentLayout() {
        // Right-side and left-side rows use separate layouts, and both must contain the view ids
        // looked up in the constructor.
        return isRight ? R.layout.implus_recycle_item_chat_bullet_right
                : R.layout.implus_recycle_item_chat_bullet_left;
    }

    public BitmapDrawable createSeekThumb(int drawableId, int width, int height) {
        // Decodes the drawable at full size, then scales it to width and height in dp converted to
        // pixels with filtering on, so 12 becomes 12 dp on any screen.
        Bitmap bitmap = BitmapFactory.decodeResource(context.getResources(), drawableId);
        Bitmap scaledBitmap = Bitmap.createScaledBitmap(bitmap, DensityUtils.dp2px(context, width),
                DensityUtils.dp2px(context, height), true);
        BitmapDrawable drawable = new BitmapDrawable(null, scaledBitmap);
        return drawable;
    }

    @Override
    public List<ChatMessageManager.PopActions> getPopActions() {
        // An empty list, so this row offers no pop-up actions.
        return Arrays.asList();
    }

    private String getLocalFilePath() {
        // Returns "" when no path has been saved, which is the value handed to play and
        // attachListener.
        String localFilePath = readLocalFilePath(customMessage);
        return localFilePath;
    }

    public void bindMessage(Message message, CustomMessage currentMessage, Conversation currentConversation,
                            List<GroupMember> chatGroupMemberInfo) {
        // The base class binds first, so the click and long-click handlers set next apply to this
        // row's content view.
        super.onBindMessage(message, currentMessage, currentConversation, chatGroupMemberInfo);
        this.customMessage = currentMessage;
        chatMessage = message;
        contentView.setOnLongClickListener(longClickListener);
        contentView.setOnClickListener(this);
        seekBar.setOnSeekBarChangeListener(this);
        // A new handler is made on each bind, so messages from an earlier bind go to the handler
        // that holds the earlier state.
        playHandler = new PlayStateHandler();//播放控制
        // Fields are reset before parsing, so if the content is not JSON or has no "ext", no
        // values from the previously bound message stay.
        this.contentJson = null;
        this.extJson = null;
        this.url = "";
        this.duration = 0;
        this.size = 0;
        this.content = "";
        try {
            this.contentJson = new JSONObject(customMessage.getContent());
            // getJSONObject throws if "ext" is missing, which ends parsing and leaves the reset
            // defaults in place.
            this.extJson = contentJson.getJSONObject("ext");
            this.url = extJson.optString("url");
            // A missing duration gives 0, which hides the bar's range and makes the worker thread
            // finish on its first check.
            this.duration = extJson.optInt("duration", 0);
            this.size = extJson.optLong("size");
            this.content = extJson.optString("content");
        } catch (Exception e) {
            e.printStackTrace();
        }
        audioListener = new AudioPlaybackListener() {
            @Override
            public void onDownloadComplete(boolean success, String filePath) {
                ThreadUtils.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Only a successful download with a non-empty path is saved into the
                        // message content and passed to resendMessage; failures change nothing.
                        if (success && !TextUtils.isEmpty(filePath)) {
                            // 保存本地缓存地址
                            saveLocalFilePath(customMessage, filePath);
                            ChatMessageManager.getInstance().resendMessage(chatMessage);
                        }
                    }
                });
            }

            @Override
            public void onAudioFinished() {
                // MSG_FINISH resets this row to idle, then the message is handed back to
                // ChatMessageManager.playAudio with status PLAY.
                playHandler.sendEmptyMessage(MSG_FINISH);
                chatMessage.setPlayStatus(MessagePlayStatus.PLAY);
                ChatMessageManager.getInstance().playAudio(chatMessage);
            }

            @Override
            public void onAudioStop() {
                playHandler.sendEmptyMessage(MSG_FINISH);
                // Unlike onAudioFinished, the message is handed back only if it was still marked
                // PLAYING, so a stop in any other state only resets the row.
                if (chatMessage.getPlayStatus() == MessagePlayStatus.PLAYING) {
                    chatMessage.setPlayStatus(MessagePlayStatus.PLAY);
                    ChatMessageManager.getInstance().playAudio(chatMessage);
                }
            }

            @Override
            public void onAudioPause() {
                playHandler.sendEmptyMessage(MSG_PAUSE);
            }

            @Override
            public void onAudioResume() {
                playHandler.sendEmptyMessage(MSG_RESUME);
            }

            @Override
            public void onAudioStarted() {
                // State fields are set on the calling thread, while all view changes go through
                // runOnUiThread.
                chatMessage.setPlayStatus(MessagePlayStatus.PLAYING);
                progress = 0;
                chatMessage.setExtend(String.valueOf(EXTEND_PLAYING));
                ThreadUtils.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        playButton.setImageResource(R.drawable.implus_ic_pause);
                        applySeekBarLayout(true);
                        seekBar.setProgress(0);
                        timeText.setText(formatDuration(progress));
                    }
                });
                // The thread starts from 0 with the parsed duration and ticks until that many
                // seconds have passed or the extend state leaves playing.
                startProgressThread(playHandler, progress, duration);
                ChatMessageManager.getInstance().setContentState(audioSession, customMessage, true);
            }

            @Override
            public void onDownloadStarted() {
                ThreadUtils.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {

                    }
                });
            }
        };
        // A recycled row picks up earlier playback only when its message says playing and the
        // shared player is playing, or when it says paused.
        if ((StringUtils.isEquals(chatMessage.getExtend(), String.valueOf(EXTEND_PLAYING)) &&
                IMPlusPlayerManager.getInstance(contentView.getContext().getApplicationContext()).isPlaying())
                || StringUtils.isEquals(chatMessage.getExtend(), String.valueOf(EXTEND_PAUSED))) {
            // 恢复弹幕播放状态 如果有
            int last = IMPlusPlayerManager.getInstance(context.getApplicationContext()).getCurrentPosition() / 1000;
            // The position is in milliseconds and is cut down to whole seconds, for example 12500
            // ms gives 12; only a position before the end is kept, and the listener is reattached
            // so later callbacks reach this holder.
            if (last < duration) {
                progress = last;
                AudioPlayerManager.getInstance().attachListener(context.getApplicationContext(), getLocalFilePath(), audioListener);
            } else {
                progress = 0;
                // Any other state, including a kept playing code with a stopped player, is stored
                // back as idle.
                chatMessage.setExtend(String.valueOf(EXTEND_IDLE));
            }
        } else {
            progress = 0;
            chatMessage.setExtend(String.valueOf(EXTEND_IDLE));
        }

        this.playStatus = chatMessage.getPlayStatus();

        if (TextUtils.isEmpty(this.content)) {
            contentText.setText("");
            contentText.setVisibility(View.GONE);
            // With no text the bubble shrinks to the padding width, and applySeekBarLayout widens
            // it again when the bar is shown.
            contentView.getLayoutParams().width = paddingWidth;
            textWidth = 0;
        } else {
            // Text is measured at 14 dp converted to pixels, and 2 dp are added as slack.
            float textSize = measureTextWidth(this.content,
                    DensityUtils.dp2px(contentView.getContext().getApplicationContext(), 14));
            textWidth = textSize + DensityUtils.dp2px(contentView.getContext().getApplicationContext(), 2);
            ViewGroup.LayoutParams params = contentView.getLayoutParams();
            // Text wider than 474 px gets the widest bubble, 253 dp.
            if (textWidth > MAX_TEXT_WIDTH) {
                params.width = maxWidth;
            } else {
                int totalWidth = (int) textWidth + contentView.getPaddingLeft() + contentView.getPaddingRight();
                // Both sides subtract paddingWidth, so this compares totalWidth with minWidth; at
                // density 1 a short text gives 2 × 115 − 87 = 143 px.
                if (totalWidth - paddingWidth < minWidth - paddingWidth) {
                    params.width = minWidth * 2 - paddingWidth;
                } else {
                    params.width = totalWidth;
                }
            }
            contentText.setText(this.content);
            contentText.setVisibility(View.VISIBLE);
        }
        // The bar's max is the duration in seconds, so each progress step is one second.
        seekBar.setMax(duration);
        if (StringUtils.isEquals(chatMessage.getExtend(), String.valueOf(EXTEND_PLAYING))) {
            applySeekBarLayout(true);
            // Extend is already PLAYING here, so the handler advances one tick or, if this holder
            // has no live thread, starts one.
            playHandler.sendEmptyMessage(MSG_RESUME);
            timeText.setText(formatDuration(progress));
            seekBar.setProgress(progress);
        } else if (StringUtils.isEquals(chatMessage.getExtend(), String.valueOf(EXTEND_PAUSED))) {
            // Sending MSG_PAUSE here interrupts any thread still alive from an earlier bind and
            // sets the play icon.
            applySeekBarLayout(true);
            playHandler.sendEmptyMessage(MSG_PAUSE);
            timeText.setText(formatDuration(progress));
            seekBar.setProgress(progress);
        } else {
            // Idle rows show the full length, for example "0:08" for an 8-second clip.
            playButton.setImageResource(R.drawable.implus_ic_play);
            seekBar.setVisibility(View.GONE);
            seekBar.setProgress(0);
            timeText.setText(formatDuration(duration));
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.content) {
            // An empty extend counts as idle, so a message that was never bound with a state can
            // still start.
            if (StringUtils.isEquals(chatMessage.getExtend(), String.valueOf(EXTEND_IDLE))
                    || TextUtils.isEmpty(chatMessage.getExtend())) {//播放
                // Any audio already playing is stopped first, so only one message plays at a time.
                if (IMPlusPlayerManager.getInstance(context.getApplicationContext()).isPlaying()) {
                    AudioPlayerManager.getInstance().stop(context.getApplicationContext());
                }
                // The cached local path, which may be "", goes to play together with this row's
                // listener.
                AudioPlayerManager.getInstance().play(context.getApplicationContext(), chatMessage, getLocalFilePath(), true, audioListener);
            } else if (StringUtils.isEquals(chatMessage.getExtend(), String.valueOf(EXTEND_PLAYING))) {//暂停
                // Only the player is paused here; the row changes state when onAudioPause posts
                // MSG_PAUSE.
                IMPlusPlayerManager.getInstance(context.getApplicationContext()).pause();
            } else if (StringUtils.isEquals(chatMessage.getExtend(), String.valueOf(EXTEND_PAUSED))) {//继续
                IMPlusPlayerManager.getInstance(context.getApplicationContext()).resume();
                // The bar may have been dragged while paused, so the player is moved to that
                // second, for example 7 gives 7000 ms.
                int seekSeconds = seekBar.getProgress();
                IMPlusPlayerManager.getInstance(context.getApplicationContext()).seekTo(seekSeconds * 1000);
            } else {//播放
                // Reached for any other code, such as finished.
                IMPlusPlayerManager.getInstance(context.getApplicationContext()).play();
            }
        }
        // The base class still handles the click after the audio branch.
        super.onClick(v);
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        seekToProgress(seekBar);
    }

    /**
     * With no text the bar is 30 dp per second, kept between 28 dp and 166 dp in pixels, and the
     * bubble is the bar plus paddingWidth; for example 3 s gives 90 dp and 10 s is cut to 166 dp,
     * which makes the bubble 253 dp.
     */
    private void applySeekBarLayout(boolean isShow) {
        if (isShow) {
            if (TextUtils.isEmpty(this.content)) {
                LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) seekBar.getLayoutParams();
                params.width = DensityUtils.dp2px(itemView.getContext(), 30) * duration;
                if (params.width < minWidth - paddingWidth) {
                    params.width = minWidth - paddingWidth;
                }
                if (params.width > maxWidth - paddingWidth) {
                    params.width = maxWidth - paddingWidth;
                }
                contentView.getLayoutParams().width = params.width + paddingWidth;
            } else {
                LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) seekBar.getLayoutParams();
                // With text the bar takes the bubble width chosen in bindMessage minus
                // paddingWidth, and never less than 28 dp.
                if (this.textWidth > MAX_TEXT_WIDTH) {
                    params.width = maxWidth - paddingWidth;
                } else {
                    int width = (int) textWidth + contentView.getPaddingLeft() + contentView.getPaddingRight();
                    if (width - paddingWidth < minWidth - paddingWidth) {
                        params.width = minWidth - paddingWidth;
                    } else {
                        params.width = width - paddingWidth;
                    }
                }
            }
            seekBar.setVisibility(View.VISIBLE);
        } else {
            // Hiding the bar only shrinks bubbles without text; text bubbles keep their width.
            if (TextUtils.isEmpty(this.content)) {
                contentView.getLayoutParams().width = paddingWidth;
            }
            seekBar.setVisibility(View.GONE);
        }
    }

    private void setSeekBarEnabled(boolean isEnabled) {
        // Clickable, enabled, selected and focusable are always switched together.
        if (isEnabled) {
            seekBar.setClickable(true);
            seekBar.setEnabled(true);
            seekBar.setSelected(true);
            seekBar.setFocusable(true);
        } else {
            seekBar.setClickable(false);
            seekBar.setEnabled(false);
            seekBar.setSelected(false);
            seekBar.setFocusable(false);
        }
    }

    /**
     * Called from the worker thread, so the view change is posted to the UI thread.
     */
    private void disableSeekBarOnUiThread() {
        ThreadUtils.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                setSeekBarEnabled(false);
            }
        });
    }

    /**
     * Each call makes and starts a new thread and does not stop an earlier one.
     */
    private void startProgressThread(Handler handler, int pgs, int dtn) {
        if (PatchProxy.proxy(new Object[]{handler, pgs, dtn}, this, changeQuickRedirect, false, 400, new Class[]{Handler.class, Integer.TYPE, Integer.TYPE}).isSupported) {
            return;
        }
        playThread = new PlayProgressThread();
        playThread.configure(handler, pgs, dtn);
        playThread.start();
    }


    /**
     * Seconds are written as "0:" plus two digits when below 10, so 7 gives "0:07" and 42 gives
     * "0:42".
     */
    private String formatDuration(int seconds) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{new Integer(seconds)}, this, changeQuickRedirect, false, 411, new Class[]{Integer.TYPE});
        if (result.isSupported) {
            return (String) result.result;
        }
        String secondsText = seconds > 9 ? String.valueOf(seconds) : ("0" + seconds);
        return "0:" + secondsText;
    }

    private void seekToProgress(SeekBar seekBar) {
        if (PatchProxy.proxy(new Object[]{seekBar}, this, changeQuickRedirect, false, 403, new Class[]{SeekBar.class}).isSupported) {
            return;
        }
        // A drag restarts the ticking thread from the new position and, while playing, moves the
        // player too; a drag made while paused takes effect on the next resume in onClick.
        this.progress = seekBar.getProgress();
        // The player is only moved while playing, in milliseconds.
        if (StringUtils.isEquals(chatMessage.getExtend(), String.valueOf(EXTEND_PLAYING))) {
            IMPlusPlayerManager.getInstance(context.getApplicationContext()).seekTo(progress * 1000);
        }
        // The old thread is interrupted before the new one starts, so ticks come from the thread
        // that carries the new position.
        if (this.playThread != null && this.playThread.isAlive()) {
            this.playThread.interrupt();
        }
        startProgressThread(playHandler, progress, duration);
        timeText.setText(formatDuration(progress));
    }

    private String readLocalFilePath(CustomMessage message) {
        String local = "";
        PatchProxyResult result = PatchProxy.proxy(new Object[]{message}, this, changeQuickRedirect, false, 408, new Class[]{CustomMessage.class});
        if (result.isSupported) {
            return (String) result.result;
        }
        // Gives "" when the content is not JSON, has no "ext" object or has no "localFilePath"
        // key.
        try {
            JSONObject json = new JSONObject(message.getContent());
            JSONObject ext = json.optJSONObject("ext");
            if (ext != null) {
                local = ext.optString("localFilePath", "");
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return local;
    }

    private void saveLocalFilePath(CustomMessage message, String localPath) {
        if (PatchProxy.proxy(new Object[]{message, localPath}, this, changeQuickRedirect, false, 407, new Class[]{CustomMessage.class, String.class}).isSupported) {
            return;
        }
        try {
            // The whole content is parsed, given the new key and written back to the message,
            // which is where readLocalFilePath finds it.
            JSONObject json = new JSONObject(message.getContent());
            JSONObject ext = json.optJSONObject("ext");
            ext.put("localFilePath", localPath);
            message.setContent(json.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    private void resetPlayback() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 409, new Class[0]).isSupported) {
            return;
        }
        // The seek bar is enabled again after the thread disabled it near the end.
        setSeekBarEnabled(true);
        chatMessage.setExtend(String.valueOf(EXTEND_IDLE));
        playButton.setImageResource(R.drawable.implus_ic_play);
        progress = 0;
        seekBar.setProgress(0);
        // The label goes back to the full duration, matching the idle state in bindMessage.
        timeText.setText(formatDuration(duration));
        if (this.playThread != null && this.playThread.isAlive()) {
            this.playThread.interrupt();
        }
        applySeekBarLayout(false);
    }

    /**
     * Returns 0 for empty text or a size of 0 or less; otherwise measures with a plain Paint at
     * the given pixel size.
     */
    private float measureTextWidth(String text, int textSize) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{text, new Integer(textSize)}, this, changeQuickRedirect, false, 412, new Class[]{String.class, Integer.TYPE});
        if (result.isSupported) {
            return (Float) result.result;
        }
        if (!TextUtils.isEmpty(text) && textSize > 0) {
            Paint paint = new Paint();
            paint.setTextSize(textSize);
            return paint.measureText(text);
        } else {
            return 0;
        }
    }

    /**
     * Ticks once per second while the message is marked playing, posting MSG_RESUME with itself as
     * obj; an interrupt during a sleep is caught and ends the thread.
     */
    public class PlayProgressThread extends Thread {
        public Handler handler;
        /**
         * Its own progress count, separate from the holder's progress field that the handler
         * advances.
         */
        public int progress = 0;
        public int duration = 0;

        PlayProgressThread() {
        }

        public void configure(Handler playHandler, int pgs, int dtn) {
            handler = playHandler;
            progress = pgs;
            duration = dtn;
        }

        @Override
        public void run() {
            if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 431, new Class[0]).isSupported) {
                return;
            }
            try {
                while (true) {
                    // Leaving the playing state, through pause, finish or reset, ends the loop at
                    // its next check.
                    if (!StringUtils.isEquals(chatMessage.getExtend(), String.valueOf(EXTEND_PLAYING))
                            || handler == null)
                        break;
                    // With no time left, for example progress 8 of duration 8, it disables the
                    // seek bar and sends MSG_FINISH.
                    if ((duration - progress) <= 0) {
                        disableSeekBarOnUiThread();
                        handler.sendEmptyMessage(MSG_FINISH);
                        break;
                    } else if ((duration - progress) <= 1) {
                        // With one second left it sleeps that second, posts a last tick only if
                        // still playing, disables the seek bar and ends.
                        Thread.sleep((duration - progress) * 1000);
                        if (StringUtils.isEquals(chatMessage.getExtend(), String.valueOf(EXTEND_PLAYING))) {
                            handler.obtainMessage(MSG_RESUME, this).sendToTarget();
                            disableSeekBarOnUiThread();
                        }
                        break;
                    } else {
                        // Otherwise it sleeps one second, counts it and posts a tick if the state
                        // is still playing after the sleep.
                        Thread.sleep(1000);
                        progress++;
                        if (StringUtils.isEquals(chatMessage.getExtend(), String.valueOf(EXTEND_PLAYING))) {
                            handler.obtainMessage(MSG_RESUME, this).sendToTarget();
                        }
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public class PlayStateHandler extends Handler {

        PlayStateHandler() {
        }

        @Override
        public void handleMessage(android.os.Message message) {
            if (PatchProxy.proxy(new Object[]{message}, this, changeQuickRedirect, false, 430, new Class[]{android.os.Message.class}).isSupported) {
                return;
            }
            if (MSG_RESUME == message.what) {
                // A resume while not playing, such as after a pause, marks the row playing and
                // starts a thread from the current progress.
                if (!StringUtils.isEquals(chatMessage.getExtend(), String.valueOf(EXTEND_PLAYING))) {
                    chatMessage.setExtend(String.valueOf(EXTEND_PLAYING));
                    playButton.setImageResource(R.drawable.implus_ic_pause);
                    startProgressThread(playHandler, progress, duration);
                } else {
                    // The obj check counts a tick from the current thread even if it has already
                    // ended, as the last one-second tick does.
                    if (playThread != null && (playThread.isAlive() || message.obj == playThread)) {
                        progress++;
                        // Progress may go past duration, but the label and bar are only updated up
                        // to duration.
                        if (progress <= duration) {
                            timeText.setText(formatDuration(progress));
                            seekBar.setProgress(progress);
                        }
                    } else {
                        // Playing with no live thread, as after a rebind, starts one from the
                        // current progress instead of stepping.
                        playButton.setImageResource(R.drawable.implus_ic_pause);
                        startProgressThread(playHandler, progress, duration);
                    }

                }
            } else if (MSG_PAUSE == message.what) {
                // Interrupting wakes the sleeping thread, so no more ticks come after the pause.
                if (playThread != null && playThread.isAlive()) {
                    playThread.interrupt();
                }
                chatMessage.setExtend(String.valueOf(EXTEND_PAUSED));
                playButton.setImageResource(R.drawable.implus_ic_play);
            } else if (MSG_FINISH == message.what) {
                // resetPlayback sets extend to idle straight after this, so the finished code is
                // only held for the length of the call.
                if (!StringUtils.isEquals(chatMessage.getExtend(), String.valueOf(EXTEND_FINISHED))) {
                    chatMessage.setExtend(String.valueOf(EXTEND_FINISHED));
                    resetPlayback();
                }
            }
        }
    }
}
