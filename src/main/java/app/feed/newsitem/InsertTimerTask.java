/*
 * Drives one ad slot's interstitial display on the shared timer Handler. After a configured first
 * delay it tries to show a cached ad; if none is cached, it asks AdManager to load one and waits
 * for a matching event to retry. After an ad closes or its pending action runs, it reschedules
 * itself when looping is enabled. Readiness and a show counter, set from outside through the
 * manager, gate each attempt, and cancel stops both timers and the event subscription.
 */
package app.feed.newsitem;

import android.os.Handler;

import app.ad.AdManager;
import app.ad.AdSlotInfo;
import app.ad.AdView;
import app.base2.Event2;
import app.base2.EventBus;
import app.base2.EventListener;
import app.config.AppConfig;
import app.model2.MessageBuilder;
import app.model2.TaskModel;
import app.util2.Logger2;

public class InsertTimerTask {
  private final Handler handler;
  private final AdSlotInfo adData;
  private boolean enabled = true;
  private int showCount;
  /**
   * Set when tryShowAd requests a load, and cleared when a cached ad is found or the matching
   * event arrives.
   */
  private boolean adShowing = false;
  private boolean interactionReady = true;

  private final EventListener interactionListener = new EventListener() {
    @Override
    public void onModel(Event2 e) {
      if(e instanceof MessageBuilder) {
        MessageBuilder mb = (MessageBuilder)e;
        String tag = mb.getText();
        // An event whose text equals this slot's code id triggers a retry only while a load is
        // outstanding; both timers are cleared first so the retry does not also run from a pending
        // timer.
        if(tag != null && adData != null && tag.equals(adData.getCodeId()) && adShowing) {
          adShowing = false;
          // 这是我们关心的消息，重新尝试展示广告。
          handler.removeCallbacks(loopRunnable);
          handler.removeCallbacks(timeoutRunnable);
          tryShowAd();
        }
      }
    }
  };

  public InsertTimerTask(Handler handler, AdSlotInfo a) {
    this.handler = handler;
    adData = a;
    EventBus.getInstance().register(interactionListener);
    scheduleFirstShow();
  }

  /**
   * Both runnables call tryShowAd but are separate objects, so the loop timer and the first-show
   * timer can be cancelled independently through removeCallbacks.
   */
  private final Runnable loopRunnable = new Runnable() {
    @Override
    public void run() {tryShowAd();}
  };
  private final Runnable timeoutRunnable = new Runnable() {
    @Override
    public void run() {tryShowAd();}
  };

  private void scheduleFirstShow() {
    int rate = AppConfig.getInstance().getInteractionAwake();
    Logger2.debug("InsertTimerTask", "news interaction awake: " + rate);
    // Example: a value of 5 posts the first attempt 5000 ms later, while -1 disables the task,
    // after which tryShowAd and scheduleLoop return at once.
    if(rate == -1) {
      // disable.
      enabled = false;
    }else {
      // 重置广告展示时间
      handler.removeCallbacks(timeoutRunnable);
      handler.postDelayed(timeoutRunnable, rate * 1000L);
    }
  }

  private void tryShowAd() {
    if(!enabled) {
      return;
    }
    // 检查频道是否可以展示
    if(!interactionReady && showCount <= 0) {
      Logger2.debug("InsertTimerTask", "not can show result: " + interactionReady + ", " + showCount);
      scheduleLoop();
      return;
    }
    // 查看是否有广告
    AdView ad = AdManager.getInstance().getAd(adData);
    if(ad == null) {
      adShowing = true;
      // 需要加载一个广告
      handler.removeCallbacks(loopRunnable);
      handler.removeCallbacks(timeoutRunnable);
      AdManager.getInstance().loadAd(adData, 0);
    }else {
      adShowing = false;
      // 直接显示广告
      ad.setAdListener(new AdView.AdListener() {
        @Override
        public void onAdShow(AdView view) {
          Logger2.debug("InsertTimerTask", "onAdShow");
        }

        @Override
        public void onAdVideoBarClick(AdView view) {
          Logger2.debug("InsertTimerTask", "onAdVideoBarClick");
        }

        @Override
        public void onAdClose(AdView view) {
          Logger2.debug("InsertTimerTask", "onAdClose");
          scheduleLoop();
        }

        @Override
        public void onVideoComplete(AdView view) {
          Logger2.debug("InsertTimerTask", "onVideoComplete");
        }

        @Override
        public void onSkippedVideo(AdView view) {
          Logger2.debug("InsertTimerTask", "onSkippedVideo");
        }
      });
      // The TaskModel carries the slot id, code id and ad, plus a pending action that restarts the
      // loop timer.
      TaskModel model = new TaskModel();
      model.setCount(adData.getId());
      model.setTag(adData.getCodeId());
      model.setPayload(ad);
      model.setPendingAction(new Runnable() {
        @Override
        public void run() {
          scheduleLoop();
        }
      });
      model.requeue();
    }
  }

  private void scheduleLoop() {
    if(!enabled) {
     return;
    }
    boolean ret = AppConfig.getInstance().isInteractionLoop();
    Logger2.debug("InsertTimerTask", "news interaction loop: " + ret);
    Logger2.debug("InsertTimerTask", "news interaction loop: " + AppConfig.getInstance().getInteractionLoopInterval());
    if(ret) {
      int interval = AppConfig.getInstance().getInteractionLoopInterval();
      // Negative intervals clamp to zero, so -5 retries immediately while 30 waits 30000 ms. When
      // looping is off, only the loop timer is cleared, and a pending first-show timer is left
      // alone.
      interval = Math.max(interval, 0);
      handler.removeCallbacks(loopRunnable);
      handler.postDelayed(loopRunnable, interval * 1000L);
    }else {
      // 关闭
      handler.removeCallbacks(loopRunnable);
    }
  }

  /**
   * Called by the manager after removal; once enabled is false the task can neither show nor
   * reschedule.
   */
  public void cancel() {
    // 取消事件响应
    EventBus.getInstance().unregister(interactionListener);
    enabled = false;
    // 取消所有定时
    handler.removeCallbacks(loopRunnable);
    handler.removeCallbacks(timeoutRunnable);
  }

  public void setInteractionReady(boolean ready) {
    interactionReady = ready;
  }

  public void adjustShowCount(boolean increase) {
    if(increase) {
      showCount++;
    }else {
      showCount--;
    }
    // The count never drops below zero: decreasing from 0 gives -1, which is reset to 0.
    if(showCount < 0) {
      showCount = 0;
    }
  }
}
