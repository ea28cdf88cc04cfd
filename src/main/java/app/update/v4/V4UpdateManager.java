/*
 * Batches update-check requests into one V4 request model per access key and sends them together
 * after a short delay from a background handler thread. Each checkUpdate call gets its own sync
 * tag, adds it to the channels it names, and registers its listener under accessKey-syncTag. The
 * first call of a batch schedules the flush 2000 ms later, and the flush swaps out the models and
 * listeners before running a V4 update flow on TaskExecutor. A CompositeUpdateListener routes the
 * results back by key. The handler thread quits 600 seconds after construction, and later requests
 * are answered with onCheckPending.
 */
package app.update.v4;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;

import com.bytedance.geckox.OptionCheckUpdateParams;
import com.bytedance.geckox.model.CheckRequestBodyModel;
import com.bytedance.geckox.model.CheckRequestParamModel;
import com.bytedance.geckox.policy.v4.model.V4RequestModel;

import lib.base.event.EventContext;
import app.sdk.update.UpdateCallback;
import app.core.update.UpdateConfig;
import app.sdk.update.UpdateEnv;
import lucky.download.TaskExecutor;
import update.flow.UpdateFlowFactory;
import app.core.update.listener.UpdateListener;
import gecko.sdk.core.log.Logger2;
import app.core.update.policy.loop.LoopUpdateManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;

public class V4UpdateManager {

  /**
   * Synchronized on the instance, the same lock the flush takes while swapping maps, so each
   * request is merged wholly into one batch or wholly into the next.
   */
  public synchronized void checkUpdate(UpdateCallback callback, String accessKey, CheckRequestParamModel checkRequestParamModel,
      OptionCheckUpdateParams optionCheckUpdateParam) {
    // After MSG_QUIT the handler thread is gone, so nothing can be scheduled. The caller gets the
    // channel names back through onCheckPending instead, an empty list when it named none.
    if (quitRequested.get()) {
      List<String> channelNameList = new ArrayList<>();
      if (checkRequestParamModel != null && checkRequestParamModel.getTargetChannels() != null) {
        for (CheckRequestBodyModel.TargetChannel channel : checkRequestParamModel.getTargetChannels()) {
          channelNameList.add(channel.channelName);
        }
      }
      callback.onCheckPending(accessKey, channelNameList);
      return;
    }
    // Only the call that flips checkPending from false to true schedules a flush, so a burst of
    // requests within the delay shares one message; the flush resets the flag.
    if (checkPending.compareAndSet(false, true)) {
      //无论有无发起同步更新，保证有一次兜底的检查更新
      scheduleCheckUpdateDelayed();
    }
    if (checkRequestParamModel == null) {
      return;
    }
    Map<String, Object> customParam = optionCheckUpdateParam.getCustomParam();

    // Sync tags come from one counter shared by all access keys, so the third call overall gets
    // "sync3" and, for access key "ak", the key "ak-sync3", which CompositeUpdateListener splits
    // back on the same separator.
    String syncTag = SYNC_TAG + syncCounter.incrementAndGet();
    String key = accessKey + KEY_SEPARATOR + syncTag;
    V4RequestModel v4RequestModel = getRequestModel(accessKey);

    String group = checkRequestParamModel.getGroup();
    // A named group other than "default" is added once per access key, tagged with the sync tag of
    // the first request that named it; later requests with the same group add nothing.
    if (!TextUtils.isEmpty(group) && !"default".equals(group)) {
      boolean exist = false;
      for (V4RequestModel.a_2 g : v4RequestModel.getDeployment().getGroupName()) {
        if (g.c().equals(group)) {
          exist = true;
          break;
        }
      }
      if (!exist) {
        v4RequestModel.getDeployment().getGroupName().add(new V4RequestModel.a_2(group, syncTag));
      }
    }
    if (customParam != null) {
      // Custom params of all requests in a batch merge into one map per access key, so a later
      // request's value wins for a repeated key.
      v4RequestModel.getCustom().putAll(customParam);
    }
    List<CheckRequestBodyModel.TargetChannel> targetChannels = checkRequestParamModel.getTargetChannels();
    // With no target channels the model is still stored with any group or custom params, but
    // neither the listener nor a loop update is registered for this call.
    if (null == targetChannels || targetChannels.isEmpty()) {
      requestModels.put(accessKey, v4RequestModel);
      return;
    }

    // Channels are merged by name: one already in the model gains this sync tag in its from list,
    // and a new one is added with the tag, so two requests naming channel "c" give one entry with
    // from [sync1, sync2]. The caller's TargetChannel object itself is added and its from list
    // changed.
    for (CheckRequestBodyModel.TargetChannel target : targetChannels) {
      boolean exist = false;
      for (CheckRequestBodyModel.TargetChannel curTarget : v4RequestModel.getDeployment().getTargetChannels()) {
        if (curTarget.channelName.equals(target.channelName)) {
          curTarget.from.add(syncTag);
          exist = true;
          break;
        }
      }
      if (!exist) {
        if (target.from == null) {
          target.from = new ArrayList<>();
        }
        target.from.add(syncTag);
        v4RequestModel.getDeployment().getTargetChannels().add(target);
      }
    }

    requestModels.put(accessKey, v4RequestModel);

    if (optionCheckUpdateParam != null && optionCheckUpdateParam.getLoopLevel() != null) {
      LoopUpdateManager.getInstance().updateByChannel(accessKey, checkRequestParamModel, optionCheckUpdateParam);
    }

    UpdateListener listener = optionCheckUpdateParam.getListener();
    if (listener == null) {
      return;
    }
    // Keyed by accessKey-syncTag so CompositeUpdateListener can match packages whose from tags
    // carry this request's tag.
    listeners.put(key, listener);
  }


  public static final int THREAD_TIMEOUT_SECONDS = 600;

  public static final int MSG_QUIT = 1;

  public static final String KEY_SEPARATOR = "-";

  public static final String SYNC_TAG = "sync";

  public HandlerThread thread;
  public Handler handler;
  public static V4UpdateManager INSTANCE;

  public AtomicInteger syncCounter = new AtomicInteger(0);
  public AtomicBoolean checkPending = new AtomicBoolean(false);
  /**
   * Set once MSG_QUIT runs; nothing in this class clears it and getInstance keeps returning this
   * instance, so every later checkUpdate takes the pending path.
   */
  public AtomicBoolean quitRequested = new AtomicBoolean(false);
  /**
   * One merged request model per access key for the batch being gathered; replaced by an empty map
   * at each flush, as is listeners below.
   */
  public Map<String, V4RequestModel> requestModels = new ConcurrentHashMap<>();
  public Map<String, UpdateListener> listeners = new ConcurrentHashMap<>();

  public static final int RETRY_COUNT = 2;
  // ms
  public static final int DEFAULT_DELAY_MS = 1000;
  public static final int MSG_CHECK_UPDATE = 5;

  public static UpdateConfig globalConfig;

  public V4UpdateManager() {
    thread = new HandlerThread("v4-thread");
    thread.start();
    handler = new UpdateHandler(thread.getLooper());
    // The thread shuts itself down 600 seconds after construction (600 * 1000 = 600000 ms),
    // whether or not it is busy; a batch still pending is sent first.
    handler.sendEmptyMessageDelayed(MSG_QUIT, THREAD_TIMEOUT_SECONDS * 1000L);
  }

  private V4RequestModel getRequestModel(String accessKey) {
    // A new model is not stored here; checkUpdate puts it into requestModels after merging, and
    // only from then on do requests for this access key share it.
    V4RequestModel request = requestModels.get(accessKey);
    if (request == null) {
      request = new V4RequestModel(new HashMap<String, Object>(), new V4RequestModel.V4DeploymentModel());
    }
    return request;
  }

  private void scheduleCheckUpdateDelayed() {
    Message message = handler.obtainMessage(MSG_CHECK_UPDATE);
    message.what = MSG_CHECK_UPDATE;
    // The delay is DEFAULT_DELAY_MS * 2, that is 2000 ms.
    handler.sendMessageDelayed(message, DEFAULT_DELAY_MS * 2);
    Logger2.debug("gecko-debug-tag", "v4 check update delay default");
  }

  public static V4UpdateManager getInstance() {
    if (INSTANCE == null) {
      synchronized (V4UpdateManager.class) {
        if (INSTANCE == null) {
          // Construction starts the thread and its quit timer, so the first getInstance call fixes
          // when the 600 seconds run out.
          INSTANCE = new V4UpdateManager();
        }
      }
    }
    return INSTANCE;
  }

  public static UpdateConfig getGlobalConfig() {
    return globalConfig;
  }

  public void setGlobalConfig(UpdateConfig globalConfig) {
    // A static field, so the config is shared by all instances and is read by each flush when it
    // runs, not when a request is made.
    V4UpdateManager.globalConfig = globalConfig;
  }

  public class UpdateHandler extends Handler {
    public UpdateHandler(Looper looper) {
      super(looper);
    }

    @Override
    public void handleMessage(Message msg) {
      if (msg.what == MSG_CHECK_UPDATE) {
        Logger2.debug("gecko-debug-tag", "v4 check update start", requestModels);
        // The maps are swapped before the flush is handed off, under the lock checkUpdate holds.
        // Requests that arrive after this point go into a new batch and cannot change the maps
        // being sent. Clearing checkPending here lets the next request schedule its own flush.
        final Map<String, V4RequestModel> oldModels;
        final Map<String, UpdateListener> oldListeners;
        synchronized (V4UpdateManager.this) {
          oldModels = requestModels;
          oldListeners = listeners;
          requestModels = new ConcurrentHashMap<>();
          listeners = new ConcurrentHashMap<>();
          checkPending.set(false);
        }

        TaskExecutor.execute(new Runnable() {
          @Override
          public void run() {
            try {
              OptionCheckUpdateParams params = new OptionCheckUpdateParams();
              // The flow gets only the swapped-out maps, so its results reach listeners of this
              // batch alone; running on TaskExecutor keeps the handler thread free, and any
              // exception is only logged.
              EventContext<Object> updateFlowContext = UpdateFlowFactory.createV4Flow(new CompositeUpdateListener(oldListeners), UpdateEnv.getInstance().getConfigMap(), getGlobalConfig(), oldModels, params);
              updateFlowContext.put("req_type", 1);
              updateFlowContext.dispatch(null);
            } catch (Exception e) {
              Logger2.debug("gecko-debug-tag", "v4 check update failed", e);
            }
          }
        });
        return;

      } else if (msg.what == MSG_QUIT) {
        try {
          quitRequested.set(true);
          // A batch still waiting for its flush is sent now, as quit drops the delayed message.
          if (checkPending.get()) {
            removeMessages(MSG_CHECK_UPDATE);
            // Calling handleMessage directly runs the flush on this thread at once, before the
            // looper is told to quit below.
            handleMessage(obtainMessage(MSG_CHECK_UPDATE));
          }
          //线程经过超时阈值，必须杀死闲置线程
          if (thread != null) {
            // Once the looper quits, messages still queued are dropped and new sends are refused,
            // which is why checkUpdate tests quitRequested before scheduling anything.
            thread.quit();
          }
          Logger2.debug("gecko-debug-tag", "handlerThread quit");
        } catch (Exception e) {
          Logger2.debug("gecko-debug-tag", "handlerThread quit failed", e);
        }
      }
      super.handleMessage(msg);
    }
  }
}
