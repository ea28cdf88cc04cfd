package app.ad.version;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.bytedance.sdk.openadsdk.TTAdConfig;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.bytedance.ug.sdk.detect.DetectResult;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Comparator;

/**
 * The ad SDK version check: only the first two parts of a version count, the tested range is
 * 4.4 to 5.3, and a newer SDK than tested is an error the user may dismiss.
 */
@RunWith(RobolectricTestRunner.class)
public class CsjSdkVersionDetectionTest {

    @Test
    public void comparesMajorThenMinorAndFlagsANewerSdk() {
        CsjSdkVersionDetection detection = new CsjSdkVersionDetection();
        Comparator<String> comparator = detection.versionComparator();
        assertEquals(0, comparator.compare("5.3.0.1", detection.versionUpperBound()));
        assertTrue(comparator.compare("4.3.9.9", detection.versionLowerBound()) < 0);
        assertTrue(comparator.compare("5.10.0.0", detection.versionUpperBound()) > 0);
        assertTrue(comparator.compare("4.9.0.0", "5.0.0.0") < 0);

        TTAdSdk.init(RuntimeEnvironment.getApplication(), new TTAdConfig.Builder().appId("5001").build(), null);
        shadowOf(Looper.getMainLooper()).idle();
        DetectResult result = detection.detect();
        assertTrue(result instanceof DetectResult.ERROR);
        assertTrue(result.getMsg(), result.getMsg().contains("高于"));
    }
}
