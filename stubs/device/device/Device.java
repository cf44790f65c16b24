package device;

import android.Manifest;
import android.app.Application;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.net.URL;

import static org.robolectric.Shadows.shadowOf;

/**
 * Stand-in for the phone the app runs on, under Robolectric: storage whose root, like
 * /storage/emulated/0, is 19 characters long, a removable card whose root is not, the media store
 * over both, and a media player that opens what a real one would: the MP4 files and streams it can
 * read.
 */
public class Device {

    public static final File STORAGE = new File("/tmp/hdvp-storage-0");
    public static final File CARD = new File("/tmp/hdvp-sdcard");

    /**
     * Starts the device with empty storage. Call it before the app's first screen.
     */
    public static File setUp() throws IOException {
        for (File root : new File[]{STORAGE, CARD}) {
            delete(root);
            if (!root.mkdirs()) {
                throw new IOException("cannot create " + root);
            }
        }
        ShadowEnvironment.setExternalStorageDirectory(STORAGE.toPath());
        Robolectric.setupContentProvider(MediaStoreProvider.class, "media");
        ShadowMediaPlayer.setMediaInfoProvider(new ShadowMediaPlayer.MediaInfoProvider() {
            @Override
            public ShadowMediaPlayer.MediaInfo get(DataSource dataSource) {
                // A real player also opens formats other than MP4; here a source whose MP4 header
                // gives no length gets no media info.
                long duration = durationMs(dataSource);
                return duration < 0 ? null : new ShadowMediaPlayer.MediaInfo((int) duration, 0);
            }
        });
        // The user answers the app's storage request with allow.
        Application application = RuntimeEnvironment.getApplication();
        shadowOf(application).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        return STORAGE;
    }

    /**
     * The length of the MP4 file or stream that the player is given, or -1 when it can't be read.
     */
    private static long durationMs(DataSource dataSource) {
        try {
            // Robolectric keeps the path or URL private.
            Field field = DataSource.class.getDeclaredField("dataSource");
            field.setAccessible(true);
            String source = (String) field.get(dataSource);
            try (InputStream in = source.contains("://") ? new URL(source).openStream() : new FileInputStream(source)) {
                return MediaStoreProvider.durationMs(in);
            }
        } catch (Exception e) {
            return -1;
        }
    }

    private static void delete(File file) {
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                delete(child);
            }
        }
        file.delete();
    }
}
