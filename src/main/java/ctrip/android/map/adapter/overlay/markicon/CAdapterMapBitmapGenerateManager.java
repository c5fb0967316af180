package ctrip.android.map.adapter.overlay.markicon;

import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import ctrip.android.map.adapter.overlay.CMarkerOptions;
import ctrip.foundation.util.threadUtils.ThreadUtils;

/** Makes marker icons one task after another on a worker thread; results are reported on the main thread. */
public class CAdapterMapBitmapGenerateManager {
    private static final CAdapterMapBitmapGenerateManager INSTANCE = new CAdapterMapBitmapGenerateManager();
    private final ExecutorService worker = Executors.newSingleThreadExecutor();

    public interface OnBitmapsGeneratedListener {
        void onResult();
    }

    public static CAdapterMapBitmapGenerateManager getInstance() {
        return INSTANCE;
    }

    public void addSingeTask(Runnable task) {
        worker.execute(task);
    }

    /** Stores producer's descriptor in each options, then calls the listener once for the batch. */
    public void addTasks(final List<CMarkerOptions> optionsList, final CMarkerDescriptorProducer producer, final OnBitmapsGeneratedListener listener) {
        worker.execute(() -> {
            for (CMarkerOptions options : optionsList) {
                try {
                    options.setCMarkerDescriptor(producer.doGenerate(options));
                } catch (Exception e) {
                    options.setCMarkerDescriptor(new CMarkerDescriptor<>(false, null));
                }
            }
            ThreadUtils.runOnUiThread(listener::onResult);
        });
    }
}
