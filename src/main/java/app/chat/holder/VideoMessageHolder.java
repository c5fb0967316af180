/*
 * Shows a video chat message as a cover image with its file size and a formatted duration, using
 * the left or right layout picked by isRight. onBindMessage casts the content and passes it to
 * bindVideo. bindVideo runs the base binding, keeps the VideoMessage in currentVideo and the URL
 * built by resolveCoverUrl in videoUrl, then fills the views. A tap on the cover reaches
 * onPlayClick, which reads those two fields and posts a VideoPlayEvent, so it depends on a bind
 * having run first. Every method except the constructor, the click lambda and getContentLayout
 * first offers its call to PatchProxy and returns early when the result reports isSupported.
 */
package app.chat.holder;

import android.content.Context;
import android.content.pm.PackageManager;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import res.DrawableRes2;
import res.IdRes;
import res.LayoutRes;
import com.ctrip.implus.kit.events.VideoPlayEvent;
import com.ctrip.implus.kit.manager.ChatMessageManager;
import com.ctrip.implus.kit.manager.EventBusHelper;
import com.ctrip.implus.kit.utils.FileUtil;
import com.ctrip.implus.kit.utils.IMImageLoaderUtil;
import com.ctrip.implus.kit.view.widget.RCLayout.VideoOverlayImageView;
import com.ctrip.implus.lib.model.Conversation;
import com.ctrip.implus.lib.model.GroupMember;
import com.ctrip.implus.lib.model.message.Message;
import com.ctrip.implus.lib.model.message.MessageContent;
import com.ctrip.implus.lib.model.message.VideoMessage;
import com.ctrip.implus.lib.utils.ContextHolder;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import java.io.File;
import java.util.Arrays;
import java.util.List;

public class VideoMessageHolder extends BaseMessageViewHolder<MessageContent> {
  /**
   * Static and shared by all instances. Every PatchProxy guard in this class passes it, including
   * the one in the pre-draw listener.
   */
  public static ChangeQuickRedirect changeQuickRedirect;

  private final VideoOverlayImageView coverImage;
  private final TextView sizeText;
  private final TextView durationText;
  private final VideoOverlayImageView playImage;
  /**
   * currentVideo and videoUrl are set together in bindVideo and read by onPlayClick. videoUrl
   * holds resolveCoverUrl's result, which may be null.
   */
  private VideoMessage currentVideo;
  private String videoUrl;

  public VideoMessageHolder(Context context, boolean isRight) {
    super(context, isRight);
    coverImage = (VideoOverlayImageView) itemView.findViewById(IdRes.chat_message_video);
    sizeText = (TextView) itemView.findViewById(IdRes.tv_video_size);
    durationText = (TextView) itemView.findViewById(IdRes.tv_video_time);
    playImage = (VideoOverlayImageView) itemView.findViewById(IdRes.img_play);

    coverImage.setOnLongClickListener(longClickListener);
    // Taps are delegated to onPlayClick, which has its own PatchProxy guard.
    coverImage.setOnClickListener(v -> onPlayClick(v));
    // Pins the cover's layout size to the size measured before its first draw.
    coverImage.getViewTreeObserver()
        .addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
          @Override
          public boolean onPreDraw() {
            PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this,
                changeQuickRedirect, false, 630, new Class[0]);
            if (proxyResult.isSupported) {
              return (Boolean) proxyResult.result;
            }
            // The listener removes itself on the first pre-draw pass, so the size is captured only
            // once and later passes skip this code.
            coverImage.getViewTreeObserver().removeOnPreDrawListener(this);
            ViewGroup.LayoutParams params = coverImage.getLayoutParams();
            // Writing the measured size into the layout params fixes the view to it for later
            // layouts. For example, a cover first measured at 300 by 400 stays 300 by 400.
            params.width = coverImage.getMeasuredWidth();
            params.height = coverImage.getMeasuredHeight();
            coverImage.setLayoutParams(params);
            // Returning true lets the current frame go on to draw.
            return true;
          }
        });
  }

  private void loadCover(String filePath, ImageView imageView) {
    if (PatchProxy.proxy(new Object[]{filePath, imageView}, this, changeQuickRedirect, false, 622,
        new Class[]{String.class, ImageView.class}).isSupported) {
      return;
    }
    // Within this class, only bindVideo calls this, and only for a local file path. The default
    // drawable serves as the placeholder.
    IMImageLoaderUtil.displayImage(filePath, imageView, DrawableRes2.implus_image_default);
  }

  private void loadCoverOrPlaceholder(String url, ImageView imageView) {
    if (PatchProxy.proxy(new Object[]{url, imageView}, this, changeQuickRedirect, false, 624,
        new Class[]{String.class, ImageView.class}).isSupported) {
      return;
    }
    // An empty or null URL never reaches the image loader; the default drawable is set directly
    // instead.
    if (TextUtils.isEmpty(url)) {
      imageView.setImageResource(DrawableRes2.implus_image_default);
    } else {
      IMImageLoaderUtil.displayImage(url, imageView, DrawableRes2.implus_image_default);
    }
  }

  private String formatDuration(int duration) {
    PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{duration}, this,
        changeQuickRedirect, false, 626, new Class[]{Integer.TYPE});
    if (proxyResult.isSupported) {
      return (String) proxyResult.result;
    }
    // For example, 45 gives "00:45", and 125 gives "02:05" (125/60 = 2, 125%60 = 5). 3725 gives
    // "01:02:05" (3725/3600 = 1, 125/60 = 2, remainder 5).
    if (duration < 60) {
      return String.format("00:%02d", duration % 60);
    } else if (duration < 3600) {
      return String.format("%02d:%02d", duration / 60, duration % 60);
    } else {
      return String.format("%02d:%02d:%02d", duration / 3600, (duration % 3600) / 60, duration % 60);
    }
  }

  private String resolveCoverUrl(VideoMessage videoMessage) {
    PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{videoMessage}, this,
        changeQuickRedirect, false, 623, new Class[]{VideoMessage.class});
    if (proxyResult.isSupported) {
      return (String) proxyResult.result;
    }
    String url = videoMessage.getUrl();
    // Needs both a non-empty video URL and a non-null cover; if either is missing, the method
    // falls through to null.
    if (!TextUtils.isEmpty(url) && videoMessage.getCover() != null) {
      // An absolute http or https cover is returned unchanged.
      if (videoMessage.getCover().startsWith("http://")
          || videoMessage.getCover().startsWith("https://")) {
        return videoMessage.getCover();
      } else {
        int pathEndIndex = url.lastIndexOf("/");
        // A URL with no "/" skips the join and returns null.
        if (pathEndIndex > -1) {
          return url.substring(0, pathEndIndex + 1) + videoMessage.getCover();
        }
      }
    }
    return null;
  }

  private void onPlayClick(View v) {
    if (PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 629,
        new Class[]{View.class}).isSupported) {
      return;
    }
    // Returns without posting when no message or content is bound, or when the video has neither a
    // local path nor a URL. The check reads currentVideo, so bindVideo must have run first.
    if (message == null || message.getContent() == null || (TextUtils.isEmpty(
        currentVideo.getPath()) && TextUtils.isEmpty(currentVideo.getUrl()))) {
      return;
    }

    // The event carries the bound message and videoUrl, the cover URL from resolveCoverUrl, which
    // can be null.
    EventBusHelper.postOnUiThread(new VideoPlayEvent(message, videoUrl));
  }

  public void bindVideo(Message message, VideoMessage content, Conversation conversation,
      List<GroupMember> mentionedMembers) {
    if (PatchProxy.proxy(
        new Object[] { message, content, conversation, mentionedMembers },
        this,
        changeQuickRedirect,
        false,
        621,
        new Class[] { Message.class, VideoMessage.class, Conversation.class, List.class })
        .isSupported) {
      return;
    }
    // The base binding runs before this holder's fields and views are updated.
    super.onBindMessage(message, content, conversation, mentionedMembers);
    coverImage.setImageLength(180, 320);
    playImage.setImageLength(180, 320);
    currentVideo = content;
    // Kept for onPlayClick and also used just below as the remote cover source.
    videoUrl = resolveCoverUrl(content);

    //本地没有下载过该视频 并且 没有视频缩略图 就默认图
    String videoCoverPath = content.getPath();
    // The permission is checked on every bind, so a change in the grant takes effect on the next
    // bind.
    boolean hasFilePermission =
        ContextCompat.checkSelfPermission(ContextHolder.getContext(), android.Manifest.permission.WRITE_EXTERNAL_STORAGE)
            == PackageManager.PERMISSION_GRANTED;
    // All four conditions must hold for the local path to be used: right-side layout,
    // WRITE_EXTERNAL_STORAGE granted, a non-empty path, and an existing file. Left-side messages
    // always take the else branch.
    if (isRight
        && hasFilePermission
        && !TextUtils.isEmpty(videoCoverPath)
        && new File(videoCoverPath).exists()) {
      // 仅当本地存在文件，我们才会加载文件
      loadCover(content.getPath(), coverImage);
    } else {
      // Uses the resolved URL, or the default drawable when that URL is null or empty.
      loadCoverOrPlaceholder(videoUrl, coverImage);
    }

    // The raw size from the message is turned into display text by FileUtil.formatFileSize.
    sizeText.setText(FileUtil.formatFileSize(content.getSize()));

    String durationFormatString = formatDuration(content.getDuration());
    if (!TextUtils.isEmpty(durationFormatString)) {
      durationText.setText(durationFormatString);
    }
  }

  @Override
  public void onBindMessage(Message message, MessageContent content, Conversation conversation,
      List mentionedMembers) {
    if (PatchProxy.proxy(
        new Object[] { message, content, conversation, mentionedMembers },
        this,
        changeQuickRedirect,
        false,
        628,
        new Class[] { Message.class, MessageContent.class,
            Conversation.class, List.class })
        .isSupported) {
      return;
    }
    // The cast throws ClassCastException for non-video content, so this holder must only be bound
    // to video messages.
    bindVideo(message, (VideoMessage) content, conversation, mentionedMembers);
  }

  @Override
  public int getContentLayout() {
    // Each side has its own layout, and isRight decides which one is used.
    return isRight ? LayoutRes.implus_recycle_item_chat_video_right
        : LayoutRes.implus_recycle_item_chat_video_left;
  }

  @Override
  public List<ChatMessageManager.PopActions> getPopActions() {
    PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false,
        625, new Class[0]);
    if (proxyResult.isSupported) {
      return (List<ChatMessageManager.PopActions>) proxyResult.result;
    }
    // Forward is the only pop action. The list from Arrays.asList is fixed-size.
    return Arrays.asList(
        ChatMessageManager.PopActions.FORWARD
    );
  }
}
