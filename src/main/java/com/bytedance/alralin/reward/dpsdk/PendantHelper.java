/*
 * Static helpers between DpPendantManager and the AlveNix pendant. Start, stop and task-done calls
 * reach the service only when the SDK include status reports it present; otherwise they do nothing
 * or report false. Tip show and hide calls look for a PendantTimerListener in the given view, its
 * first child or that child's first child, and forward to it. The other methods choose tip text by
 * scene type and route ad pause and play to the manager singleton.
 */
package com.bytedance.alralin.reward.dpsdk;

import android.view.View;
import android.widget.FrameLayout;

import com.bytedance.sdk.dp.DPLuck;
import com.bytedance.ug.sdk.alvenix.api.IAlveNixService;
import com.bytedance.ug.sdk.alvenix.api.utils.ServiceManager;

import app.sdk.status.SdkIncludeStatus;
import app.sdk.status.SdkStatusProvider;

import pendant.listener.PendantTimerListener;

public class PendantHelper {
    private static String defaultTip = "观看视频开始赚钱";
    private static String primaryTip = "读文章看视频\n才能赚钱哦";

    /**
     * False when the SDK is not included, so callers carry on as if the task were still open.
     */
    public static boolean isTaskDone() {
        if (SdkStatusProvider.getIncludeStatus() == SdkIncludeStatus.INCLUDE_STATUS) {
            IAlveNixService service = ServiceManager.getInstance().getService(IAlveNixService.class);

            return service.isPendantTaskDone();
        }
        return false;
    }

    public static void startPendant(String name) {
        if (SdkStatusProvider.getIncludeStatus() == SdkIncludeStatus.INCLUDE_STATUS) {
            IAlveNixService alveNixService = ServiceManager.getInstance().getService(IAlveNixService.class);
            alveNixService.startPendantView(name);
        }
    }

    public static void stopPendant(String name) {
        if (SdkStatusProvider.getIncludeStatus() == SdkIncludeStatus.INCLUDE_STATUS) {
            IAlveNixService alveNixService = ServiceManager.getInstance().getService(IAlveNixService.class);
            alveNixService.stopPendantView(name);
        }
    }

    public static void pausePendant(boolean isPause) {
        DpPendantManager.INSTANCE.onAdPause(isPause);
    }

    /**
     * Checks at most three levels and always takes child 0, so a listener deeper or at another
     * index gets no tip; 3000 is passed as the tick's second argument.
     */
    public static void showPendantTips(String content, View pendant) {
        if (pendant == null) {
            return;
        }
        if (pendant instanceof PendantTimerListener) {
            ((PendantTimerListener) pendant).onTimerTick(content, 3000);
        } else if (pendant instanceof FrameLayout) {
            View childAt = ((FrameLayout) pendant).getChildAt(0);
            if (childAt instanceof PendantTimerListener) {
                ((PendantTimerListener) childAt).onTimerTick(content, 3000);
            } else if (childAt instanceof FrameLayout) {
                View childAtInternal = ((FrameLayout) childAt).getChildAt(0);
                if (childAtInternal instanceof PendantTimerListener) {
                    ((PendantTimerListener) childAtInternal).onTimerTick(content, 3000);
                }
            }
        }

    }

    /**
     * Same lookup as showPendantTips; a null view fails both instanceof checks and nothing
     * happens.
     */
    public static void hidePendantTips(View pendant) {
        if (pendant instanceof PendantTimerListener) {
            ((PendantTimerListener) pendant).onTimerStart();
        } else if (pendant instanceof FrameLayout) {
            View childAt = ((FrameLayout) pendant).getChildAt(0);
            if (childAt instanceof PendantTimerListener) {
                ((PendantTimerListener) childAt).onTimerStart();
            } else if (childAt instanceof FrameLayout) {
                View childInternal = ((FrameLayout) childAt).getChildAt(0);
                if (childInternal instanceof PendantTimerListener) {
                    ((PendantTimerListener) childInternal).onTimerStart();
                }
            }
        }
    }

    public static void playAd() {
        DpPendantManager.INSTANCE.resumeAd();
    }

    /**
     * Text detail, single feed and feed tabs scenes get the primary tip; any other type, grid
     * included, gets the default.
     */
    public static String getPendantText(int type) {
        return isPendantType(type) ? primaryTip : defaultTip;
    }

    public static boolean isPendantType(int type) {
        return (type == DPLuck.SCENE_NEWS_DETAIL_TEXT
                || type == DPLuck.SCENE_NEWS_FEED_ONE_TAB
                || type == DPLuck.SCENE_NEWS_FEED_TABS);
    }

    /**
     * Only types 1001 and 1004 start the pendant; any other type does nothing.
     */
    public static void playAdForType(int type) {
        if (type == 1001 || type == 1004) {
            PendantHelper.startPendant("adPlay");
        }
    }

}
