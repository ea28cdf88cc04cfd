/*
 * Keeps one insert-ad timer task per ad slot id in a concurrent map, and all tasks share a single
 * Handler on a dedicated background thread. Tasks are created by registerTask and cancelled by
 * unregisterTask. In between, they are looked up by slot id to toggle readiness or adjust show
 * counts. The process-wide instance is created lazily, and creating it starts the thread and a
 * self-reposting 500 ms message loop.
 */
package app.feed.newsitem;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;
import android.support.annotation.NonNull;

import app.ad.AdSlotInfo;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class InsertTimerManager implements Handler.Callback {
  private final HandlerThread timerThread = new HandlerThread("InsertTimerThread");
  private final Handler handler;

  private static volatile InsertTimerManager instance;

  private InsertTimerManager() {
    // The thread must be started before getLooper is called, because HandlerThread.getLooper
    // returns null for a thread that is not alive.
    timerThread.start();
    handler = new Handler(timerThread.getLooper(), this);
    handler.sendEmptyMessage(1);
  }

  public static InsertTimerManager getInstance() {
    if(instance == null) {
      synchronized (InsertTimerManager.class) {
        if(instance == null) {
          instance = new InsertTimerManager();
        }
      }
    }
    return instance;
  }

  /**
   * Ids of zero or below are treated as absent and yield null.
   */
  public InsertTimerTask getTask(int adSlotId) {
    if(adSlotId > 0) {
      return insertTasks.get(adSlotId);
    }
    return null;
  }

  public void setTaskReady(int id, boolean ready) {
    InsertTimerTask task = getTask(id);
    if(task == null) {
      return;
    }
    task.setInteractionReady(ready);
  }

  public Map<Integer, InsertTimerTask> insertTasks = new ConcurrentHashMap<>();

  private void tick() {

  }

  public void registerTask(AdSlotInfo slot) {
    if(slot == null) {
      return;
    }
    // An existing task for the same slot id is reused rather than replaced, so re-registering
    // keeps its timers, readiness and show count.
    InsertTimerTask task = findTask(slot);
    if(task == null) {
      task = new InsertTimerTask(handler, slot);
    }
    insertTasks.put(slot.getId(), task);
  }

  public InsertTimerTask findTask(AdSlotInfo slot) {
    if(slot == null) {
      return null;
    }
    return insertTasks.get(slot.getId());
  }

  public void updateTaskCount(int adSlotId, boolean increase) {
    InsertTimerTask t = getTask(adSlotId);
    if(t == null) {
      return;
    }
    t.adjustShowCount(increase);
  }

  public void unregisterTask(AdSlotInfo slot) {
    if(slot == null) {
      return;
    }
    // Removal and cancel go together, so a task left in the map always still has its timers and
    // event subscription.
    InsertTimerTask t = insertTasks.remove(slot.getId());
    if(t != null) {
      t.cancel();
    }
  }

  @Override
  public boolean handleMessage(@NonNull Message msg) {
    if(msg.what == 1) {
      tick();
    }
    // Every handled message, whatever its what value, re-posts message 1 after 500 ms, so the loop
    // keeps running once the constructor sends the first one.
    handler.sendEmptyMessageDelayed(1, 500);
    return true;
  }
}
