/*
 * Shows one voice-message bubble in a chat list and drives its playback. Binding stores the
 * message, builds a fresh AudioStateListener, sets the duration label and unread dot, sizes the
 * bubble from the duration, and asks for playback again when the message or ChatMessageManager's
 * per-session state says it was playing. Taps on the length view start or stop playback through
 * AudioMessagePlayer. The listener's callbacks then update the message's play status and the
 * manager's content state on the calling thread, and post view changes to the UI thread. Each
 * content-state read and write passes chatSession, which only setChatSession assigns. Most methods
 * first hand the call to PatchProxy and skip their body when it reports the call as supported.
 */
package app.chat.holder;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.ctrip.implus.kit.events.AudioMessageFinishedEvent;
import com.ctrip.implus.kit.manager.AudioMessagePlayer;
import com.ctrip.implus.kit.manager.ChatMessageManager;
import com.ctrip.implus.kit.manager.EventBusHelper;
import com.ctrip.implus.kit.utils.DensityUtils;
import com.ctrip.implus.kit.utils.FindViewUtils;
import com.ctrip.implus.lib.model.Conversation;
import com.ctrip.implus.lib.model.GroupMember;
import com.ctrip.implus.lib.model.message.AudioMessage;
import com.ctrip.implus.lib.model.message.Message;
import com.ctrip.implus.lib.model.message.MessageContent;
import com.ctrip.implus.lib.sdkenum.MessagePlayStatus;
import com.ctrip.implus.lib.utils.SharedPreferencesUtils;
import com.ctrip.implus.lib.utils.ThreadUtils;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import app.R;

import chat.listener.AdapterPresenterBridge;
import chat.listener.AudioStateListener;

import java.util.Arrays;
import java.util.List;

public class AudioMessageHolder extends BaseMessageViewHolder<MessageContent> {
    /**
     * Static redirect slot shared by all instances; the anonymous listener and runnables below
     * reach it through the outer class.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    private TextView durationView;
    private ImageView animView;
    private ProgressBar loadingView;
    /**
     * Content of the currently bound message. It is replaced on each bind, and the listener reads
     * it at callback time rather than capturing it.
     */
    private AudioMessage audioMessage;
    private Context holderContext;
    private Message boundMessage;
    /**
     * Play status captured at the last bind. onAudioFinished sends this snapshot, not the
     * message's current status, in its AudioMessageFinishedEvent.
     */
    private MessagePlayStatus playStatus;
    /**
     * Bubble width bounds in pixels, computed once in the constructor from 60dp and 210dp.
     */
    private int maxWidth;
    private int minWidth;
    /**
     * Key for ChatMessageManager's content state, which records whether this audio counts as
     * playing in this session.
     */
    private AdapterPresenterBridge chatSession;

    private View lengthView;
    /**
     * Unread dot. The null checks allow a layout without R.id.read_status, because findViewById
     * then returns null.
     */
    private View readStatusView;
    /**
     * Returns only the local path of the bound content. It may be empty when the content has just
     * a URL, and it is what playAudio receives next to the message.
     */
    private String getAudioFilePath(){
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 368,new Class[0]);
        if(result.isSupported){
            return (String) result.result;
        }
        return audioMessage.getPath();
    }
    /**
     * isRight selects the sent-side drawables. Only the length view gets the click and long-click
     * handlers, so onClick identifies a playback tap by comparing the clicked view with
     * lengthView.
     */
    public AudioMessageHolder(Context context, boolean isRight) {
        super(context, isRight);
        this.holderContext = context;
        durationView = FindViewUtils.findView(itemView, R.id.recorder_time);
        animView = FindViewUtils.findView(itemView, R.id.id_recorder_anim);
        loadingView = FindViewUtils.findView(itemView, R.id.loading_status);
        lengthView = itemView.findViewById(R.id.recorder_length);
        readStatusView = itemView.findViewById(R.id.read_status);
        lengthView.setOnClickListener(this);
        lengthView.setOnLongClickListener(longClickListener);
        minWidth = DensityUtils.dp2px(itemView.getContext(), 60);
        maxWidth = DensityUtils.dp2px(itemView.getContext(), 210);
    }

    public void setChatSession(AdapterPresenterBridge presenter){
        this.chatSession = presenter;
    }

    @Override
    public void onBindMessage(Message message, MessageContent content, Conversation conversation, List<GroupMember> memberList) {
        if(PatchProxy.proxy(new Object[]{message, content, conversation, memberList},this,changeQuickRedirect,false,369,new Class[]{Message.class, MessageContent.class, Conversation.class, List.class}).isSupported){
            return;
        }
        // The cast requires the content to be an AudioMessage; any other content throws
        // ClassCastException.
        this.bindAudioMessage(message, (AudioMessage) content, conversation, memberList);
    }

    /**
     * Binds a possibly recycled holder. The listener is rebuilt on every bind and reads boundMessage
     * and audioMessage from the holder at callback time. So a callback arriving after the holder
     * is rebound acts on the newly bound message.
     */
    public void bindAudioMessage(Message message, AudioMessage audioMessage, Conversation conversation, List<GroupMember> memberList) {
        if(PatchProxy.proxy(new Object[]{message, audioMessage, conversation, memberList},this,changeQuickRedirect,false,365,new Class[]{Message.class, AudioMessage.class, Conversation.class, List.class}).isSupported){
            return;
        }
        super.onBindMessage(message, audioMessage, conversation, memberList);
        this.audioMessage = audioMessage;
        this.boundMessage = message;
        // Resets the idle icon on every bind, so a recycled view that was showing the playing
        // animation for another message starts idle.
        animView.setBackgroundResource(isRight ? R.drawable.implus_voice_anim_self : R.drawable.implus_voice_anim_other);
        this.audioListener = new AudioStateListener() {
            @Override
            public void onAudioFinished() {
                if(PatchProxy.proxy(new Object[]{},this,changeQuickRedirect,false,372,new Class[]{}).isSupported){
                    return;
                }
                // Status goes back to PLAY and content state is cleared before the UI post. A
                // rebind that happens in between therefore sees playback as over and does not ask
                // for it again.
                boundMessage.setPlayStatus(MessagePlayStatus.PLAY);
                ChatMessageManager.getInstance().playAudio(boundMessage);
                ChatMessageManager.getInstance().setContentState(chatSession,AudioMessageHolder.this.audioMessage,false);
                ThreadUtils.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if(PatchProxy.proxy(new Object[0], this, changeQuickRedirect,false,377,new Class[0]).isSupported){
                            return;
                        }
                        animView.setBackgroundResource(isRight ? R.drawable.implus_voice_anim_self : R.drawable.implus_voice_anim_other);
                        // The event carries playStatus from the last bind. For example, it carries
                        // UNPLAY if the bubble was bound while still unheard, even though the
                        // message is now PLAY.
                        EventBusHelper.post2(new AudioMessageFinishedEvent(boundMessage,playStatus));
                    }
                });
            }


            @Override
            public void onAudioStarted() {
                if(PatchProxy.proxy(new Object[]{},this,changeQuickRedirect,false,370,new Class[]{}).isSupported){
                    return;
                }
                // PLAYING plus a true content state are exactly what bindAudioMessage checks, so a
                // view that is recycled and rebound while the audio plays asks for playback again
                // with its new listener.
                boundMessage.setPlayStatus(MessagePlayStatus.PLAYING);
                ChatMessageManager.getInstance().setContentState(chatSession,AudioMessageHolder.this.audioMessage,true);
                ThreadUtils.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if(PatchProxy.proxy(new Object[0], this, changeQuickRedirect,false,375,new Class[0]).isSupported){
                            return;
                        }
                        animView.setBackgroundResource(isRight ? R.drawable.implus_chat_play_self : R.drawable.implus_chat_play_other);
                        // The playing drawables must be animation lists, or this cast throws.
                        AnimationDrawable animationDrawable = (AnimationDrawable) animView.getBackground();
                        animationDrawable.start();
                    }
                });
            }

            @Override
            public void onAudioStop() {
                if(PatchProxy.proxy(new Object[]{},this,changeQuickRedirect,false,371,new Class[]{}).isSupported){
                    return;
                }
                // Only a stop that arrives while the status is PLAYING resets status, state and
                // icon. A stop reported for a message that is not PLAYING leaves it unchanged.
                if(boundMessage.getPlayStatus() == MessagePlayStatus.PLAYING) {
                    boundMessage.setPlayStatus(MessagePlayStatus.PLAY);
                    ChatMessageManager.getInstance().playAudio(boundMessage);
                    ChatMessageManager.getInstance().setContentState(chatSession,AudioMessageHolder.this.audioMessage,false);
                    ThreadUtils.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if(PatchProxy.proxy(new Object[0], this, changeQuickRedirect,false,376,new Class[0]).isSupported){
                                return;
                            }
                            animView.setBackgroundResource(isRight ? R.drawable.implus_voice_anim_self : R.drawable.implus_voice_anim_other);
                        }
                    });
                }
            }

            @Override
            public void onDownloadStarted() {
                if(PatchProxy.proxy(new Object[]{},this,changeQuickRedirect,false,373,new Class[]{}).isSupported){
                    return;
                }
                ThreadUtils.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if(PatchProxy.proxy(new Object[0], this, changeQuickRedirect,false,378,new Class[0]).isSupported){
                            return;
                        }
                        // The spinner stays visible until onDownloadComplete hides it.
                        loadingView.setVisibility(View.VISIBLE);
                    }
                });
            }

            @Override
            public void onDownloadComplete(boolean success, final String path) {
                if(PatchProxy.proxy(new Object[]{new Byte(success ? (byte) 1 : (byte) 0), path},this,changeQuickRedirect,false,374,new Class[]{boolean.class, String.class}).isSupported){
                    return;
                }
                ThreadUtils.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if(PatchProxy.proxy(new Object[0], this, changeQuickRedirect,false,379,new Class[0]).isSupported){
                            return;
                        }
                        loadingView.setVisibility(View.GONE);
                        // Only a successful download with a non-empty path is kept. The path is
                        // stored on the content, so getAudioFilePath returns it from then on, and
                        // the message goes to resendMessage. On failure the spinner is only
                        // hidden.
                        if(success && !TextUtils.isEmpty(path)){
                            AudioMessageHolder.this.audioMessage.setPath(path);
                            ChatMessageManager.getInstance().resendMessage(boundMessage);
                        }
                    }
                });
            }
        };
        // Label is the duration followed by a double quote, e.g. duration 5 shows 5".
        durationView.setText(audioMessage.getDuration() + "\"");
        this.playStatus = boundMessage.getPlayStatus();
        if(readStatusView != null) {
            // The dot shows only for UNPLAY; onClick hides it as soon as the bubble is tapped.
            readStatusView.setVisibility(boundMessage.getPlayStatus() == MessagePlayStatus.UNPLAY ? View.VISIBLE : View.GONE);
        }
        // Either condition is enough: the message status, or the manager's state for this session
        // and content, which survives rebinding the view.
        if(boundMessage.getPlayStatus() == MessagePlayStatus.PLAYING || ChatMessageManager.getInstance().getContentState(chatSession, audioMessage)) {
            // Same source guard as onClick: playback is only requested when a URL or a local path
            // exists.
            if(!TextUtils.isEmpty(audioMessage.getUrl()) || !TextUtils.isEmpty(audioMessage.getPath())) {
            AudioMessagePlayer.getInstance().playAudio(itemView.getContext(), boundMessage, getAudioFilePath(), true, audioListener);
            }
        }
        final ViewGroup.LayoutParams layoutParams = lengthView.getLayoutParams();
        // Width grows 20dp per unit of duration and is clamped. For example, 2 gives 40dp, raised
        // to 60dp; 5 gives 100dp; 15 gives 300dp, cut to 210dp; 0 gives the minimum.
        layoutParams.width = DensityUtils.dp2px(itemView.getContext(), 20) * audioMessage.getDuration();
        if (layoutParams.width < minWidth) {
            layoutParams.width = minWidth;
        }
        if (layoutParams.width > maxWidth) {
            layoutParams.width = maxWidth;
        }
    }

    @Override
    public int getContentLayout() {
        // Sent messages (isRight) use the right-aligned layout, received ones the left.
        return isRight ? R.layout.implus_recycle_item_chat_audio_right : R.layout.implus_recycle_item_chat_audio_left;
    }

    @Override
    public List<ChatMessageManager.PopActions> getPopActions() {//功能弹层
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect,false,367,new Class[0]);
        if(result.isSupported){
            return (List<ChatMessageManager.PopActions>) result.result;
        }
        // The flag defaults to true when unset. The single returned action is the opposite of the
        // flag: true gives EARPIECE, false gives SPEAKER.
        boolean playSpeaker = SharedPreferencesUtils.get(holderContext, "play_speaker", true);
        if (playSpeaker) {
            return Arrays.asList(ChatMessageManager.PopActions.EARPIECE);
        } else {
            return Arrays.asList(ChatMessageManager.PopActions.SPEAKER);
        }
    }

    /**
     * Replaced on each bind. onClick hands the current instance to playAudio, so callbacks act on
     * whatever message this holder shows at that moment.
     */
    private AudioStateListener audioListener;

    @Override
    public void onClick(View view) {
        if(PatchProxy.proxy(new Object[]{view}, this, changeQuickRedirect,false,366,new Class[]{View.class}).isSupported){
            return;
        }
        if (view == lengthView) {
            if(readStatusView != null) {
                // The dot is hidden even when the tap then returns early for lack of an audio
                // source.
                readStatusView.setVisibility(View.GONE);
            }
            if(TextUtils.isEmpty(audioMessage.getUrl()) && TextUtils.isEmpty(audioMessage.getPath()))
                return;
            // Tap toggles: when content state says playing, the player is stopped and the state
            // cleared here directly; otherwise playback starts and onAudioStarted sets the state.
            if(ChatMessageManager.getInstance().getContentState(chatSession,audioMessage)) {
                AudioMessagePlayer.getInstance().stop(itemView.getContext());
                ChatMessageManager.getInstance().setContentState(chatSession,audioMessage,false);
            } else {
                AudioMessagePlayer.getInstance().playAudio(itemView.getContext(), boundMessage,getAudioFilePath(), true, audioListener);
            }
        } else {
            // Clicks on any other view go to the base holder.
            super.onClick(view);
        }
    }
}
