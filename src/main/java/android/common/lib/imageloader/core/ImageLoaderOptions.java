/*
 * Immutable global loader settings made by a Builder. The engine defaults to the enum's only
 * value, so build without a setter still gives a non-null engine.
 */
package android.common.lib.imageloader.core;

/** Global image loader settings: the engine the app asks for. */
public class ImageLoaderOptions {
    public enum LoaderEngine { FRESCO }

    public final LoaderEngine engine;

    private ImageLoaderOptions(LoaderEngine engine) {
        this.engine = engine;
    }

    public static class Builder {
        private LoaderEngine engine = LoaderEngine.FRESCO;

        public Builder setLoaderEngine(LoaderEngine e) {
            engine = e;
            return this;
        }

        public ImageLoaderOptions build() {
            return new ImageLoaderOptions(engine);
        }
    }
}
