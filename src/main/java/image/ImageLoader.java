package image;

/** Loads an image from a URL for the VoIP screens; the app supplies it in the VoIP config. */
public interface ImageLoader {
    void load(String url, ImageLoadCallback callback);

    default void loadImage(String url, ImageLoadCallback callback) {
        load(url, callback);
    }
}
