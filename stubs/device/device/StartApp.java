package device;

import android.os.Looper;

import com.quavedex.HdVideoPlayer.activity.Home1Activity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import java.io.File;
import java.nio.file.Files;

import static org.robolectric.Shadows.shadowOf;

/**
 * Starts the app on the stand-in device, with the videos of the folder given as -Dvideos on its
 * storage, and prints the app's log: see the README.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

    @Test
    public void start() throws Exception {
        ShadowLog.stream = System.out;
        File storage = Device.setUp();
        File[] videos = new File(System.getProperty("videos")).listFiles();
        for (File video : videos) {
            if (video.isFile()) {
                Files.copy(video.toPath(), new File(storage, video.getName()).toPath());
            }
        }
        Robolectric.buildActivity(Home1Activity.class).setup();
        shadowOf(Looper.getMainLooper()).idle();
    }
}
