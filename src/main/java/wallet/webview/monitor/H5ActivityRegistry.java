/*
 * Keeps a static list of weak references to registered H5 activities so they can later be finished
 * by a string key. Registration only appends, so registering one activity twice gives two entries.
 * Entries whose activity was collected or is finishing are pruned during each finish pass.
 */
package wallet.webview.monitor;

import com.android.ttcjpaysdk.base.h5.CJPayH5Activity;

import java.lang.ref.WeakReference;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

public class H5ActivityRegistry {

    private static LinkedList<WeakReference<CJPayH5Activity>> activities
            = new LinkedList<WeakReference<CJPayH5Activity>>();

    public static void register(CJPayH5Activity x) {
        activities.add(new WeakReference<CJPayH5Activity>(x));
    }

    /**
     * Walks the whole list once and removes each entry it prunes or finishes; the other entries
     * stay.
     */
    public static void finishMatching(String prefix) {
        Iterator<WeakReference<CJPayH5Activity>> iter = activities.iterator();
        while (iter.hasNext()) {
            WeakReference<CJPayH5Activity> item = iter.next();
            CJPayH5Activity x = item.get();
            if (x == null || x.isFinishing()) {
                iter.remove();
                continue;
            }
            // The strings are compared with equals, so only an exact match finishes the activity.
            if (x.w1().equals(prefix)) {
                x.finish();
                iter.remove();
            }
        }
    }

    public static void finishAll(List<String> prefixes) {
        for (String x : prefixes) {
            finishMatching(x);
        }
    }
}
