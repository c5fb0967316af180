/*
 * Each getter builds a new TextData with a key and both wordings; MediaToolsLanguageManager picks
 * the Chinese or English one for the app language.
 */
package ctrip.base.ui.mediatools.language;

/** The media tools' texts, each with its Chinese and English wording. */
public class MediaToolsLanguageData {
    public static class TextData {
        public final String key;
        public final String zh;
        public final String en;

        /**
         * Package-private, so TextData values are created only in this package.
         */
        TextData(String key, String zh, String en) {
            this.key = key;
            this.zh = zh;
            this.en = en;
        }
    }

    public static TextData getSaveCancelTextData() {
        return new TextData("key.mediatools.save.cancel", "取消", "Cancel");
    }

    public static TextData getWindowVideoErrorText() {
        return new TextData("key.mediatools.window.video.error", "视频加载失败", "Video failed to load");
    }
}
