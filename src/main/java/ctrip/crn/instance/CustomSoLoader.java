/*
 * Points Facebook SoLoader at a custom library directory by reflection on its private static
 * fields. Under SoLoader's sources write lock, it replaces the whole source array with three
 * sources: the custom directory, the application's libraries and /system/lib64. It then increments
 * the sources version counter. loadSoFromCustomPath performs this replacement before each library
 * load, so any source list set up earlier is discarded.
 */
package ctrip.crn.instance;

import android.content.Context;
import android.util.Log;

import com.facebook.soloader.ApplicationSoSource;
import com.facebook.soloader.DirectorySoSource;
import com.facebook.soloader.SoLoader;
import com.facebook.soloader.SoSource;

import java.io.File;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.locks.ReentrantReadWriteLock;

public class CustomSoLoader {
    private static final String TAG = "CustomSoLoader";
    
    public static void addCustomSoSource(Context context, String customPath) {
        try {
            // Both the field names and their types must match the bundled SoLoader; a mismatch
            // throws, and the catch below only logs it.
            Field soSourcesLockField = SoLoader.class.getDeclaredField("sSoSourcesLock");
            soSourcesLockField.setAccessible(true);
            ReentrantReadWriteLock soSourcesLock = (ReentrantReadWriteLock) soSourcesLockField.get(null);
            
            // The array swap and the version increment happen while the write lock is held; the
            // finally block releases it even when reflection fails partway.
            soSourcesLock.writeLock().lock();
            try {
                Field soSourcesField = SoLoader.class.getDeclaredField("sSoSources");
                soSourcesField.setAccessible(true);
                
                Object currentSources = soSourcesField.get(null);
                // When SoLoader has no source array yet, nothing is replaced; otherwise the
                // existing contents are only null-checked and then dropped.
                if (currentSources != null) {

                    Class<?> directorySoSourceClass = DirectorySoSource.class;
                    java.lang.reflect.Constructor<?> constructor = directorySoSourceClass.getConstructor(
                        File.class, int.class
                    );
                    Object[] newSoSources = createCleanSoSources(context, customPath);
                    // The array from createCleanSoSources is a real SoSource[], so this cast
                    // succeeds.
                    soSourcesField.set(null, (SoSource[]) newSoSources);

                    Field soSourcesVersionField = SoLoader.class.getDeclaredField("sSoSourcesVersion");
                    soSourcesVersionField.setAccessible(true);
                    AtomicInteger versionCounter = (AtomicInteger) soSourcesVersionField.get(null);
                    // Incremented only after the new array is in place, still under the lock.
                    versionCounter.incrementAndGet();
                    
                    new StringBuilder().append("Custom SO source added successfully: ").append(customPath);
                }
            } finally {
                soSourcesLock.writeLock().unlock();
            }
        } catch (Exception e) {
            Log.e(TAG, "Failed to add custom SO source", e);
        }
    }

    private static Object createApplicationSoSource(Context context) throws Exception {
        Class<?> applicationSoSourceClass = ApplicationSoSource.class;
        java.lang.reflect.Constructor<?> constructor = applicationSoSourceClass.getConstructor(
            Context.class, int.class
        );
        // Flags value 0.
        return constructor.newInstance(context, 0);
    }

    private static Object[] createCleanSoSources(Context context, String customPath) throws Exception {
        List<Object> sources = new ArrayList<>();

        // The custom directory comes first in the array, ahead of the application and system
        // sources.
        sources.add(createDirectorySoSource(customPath));

        sources.add(createApplicationSoSource(context));

        sources.add(createSystemLibSoSource());
        
        // SoLoader keeps its sources in a SoSource[] field
        return sources.toArray(new SoSource[0]);
    }

    private static Object createDirectorySoSource(String soPath) throws Exception {
        Class<?> sourceClass = DirectorySoSource.class;
        java.lang.reflect.Constructor<?> constructor = sourceClass.getConstructor(
            File.class, int.class
        );
        return constructor.newInstance(new File(soPath), 0);
    }

    private static Object createSystemLibSoSource() throws Exception {
        Class<?> sourceClass = DirectorySoSource.class;
        java.lang.reflect.Constructor<?> constructor = sourceClass.getConstructor(
            File.class, int.class
        );
        // Uses flag value 2, unlike the 0 given to the other two sources.
        return constructor.newInstance(new File("/system/lib64"), 2);
    }

    /**
     * Exceptions from addCustomSoSource are already logged inside it, so this catch sees only an
     * Exception from the first loadLibrary; an Error such as UnsatisfiedLinkError bypasses it.
     */
    public static void loadSoFromCustomPath(Context context, String libName, String customPath) {
        try {

            addCustomSoSource(context, customPath);

            SoLoader.loadLibrary(libName);
        } catch (Exception e) {
            Log.e(TAG, "Failed to load via custom path", e);
            
            // Retries once with whatever sources are in place; a second failure propagates to the
            // caller.
            SoLoader.loadLibrary(libName);
        }
    }
}
