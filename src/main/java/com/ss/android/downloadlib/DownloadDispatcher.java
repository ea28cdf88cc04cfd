/*
 * Routes download bindings, user actions and download lifecycle events to per-download handler
 * objects kept in two pools: active handlers keyed either by a download URL (after any replacement
 * from the origin-URL cache) or by a task key that several URLs can share, and idle handlers
 * waiting for reuse. bind() resolves that key, then attaches a listener to an existing handler, to
 * a reused idle one, or to a new one; unbind() moves a handler back to the idle pool when its
 * onUnbind call returns true, and idle handlers are purged at most once every five minutes.
 * action, cancel, isStarted and trickAction resolve a handler the same way and forward to it.
 * Completion events are posted to the main thread and sent to every registered completion
 * listener, each held strongly or through a SoftReference depending on a global setting. A single
 * lazily created instance owns all of this shared state.
 */
package com.ss.android.downloadlib;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.ss.android.download.api.config.IDownloadButtonClickListener;
import com.ss.android.download.api.config.OnItemClickListener;
import com.ss.android.download.api.download.DownloadController;
import com.ss.android.download.api.download.DownloadEventConfig;
import com.ss.android.download.api.download.DownloadModel;
import com.ss.android.download.api.download.DownloadStatusChangeListener;
import com.ss.android.download.api.download.DownloadStatusChangeListenerForInstall;
import com.ss.android.download.api.download.extend.DownloadCompletedListener;
import com.ss.android.download.api.model.DownloadShortInfo;
import com.ss.android.downloadad.api.download.AdDownloadController;
import com.ss.android.downloadad.api.download.AdDownloadModel;
import com.ss.android.downloadad.api.model.NativeDownloadModel;
import com.ss.android.downloadlib.addownload.CommonDownloadHandler;
import com.ss.android.downloadlib.addownload.DownloadHandler;
import com.ss.android.downloadlib.addownload.DownloadHelper;
import com.ss.android.downloadlib.addownload.DownloadInsideHelper;
import com.ss.android.downloadlib.addownload.DownloadTaskKeyManager;
import com.ss.android.downloadlib.addownload.GlobalInfo;
import com.ss.android.downloadlib.addownload.compliance.AdLpComplianceManager;
import com.ss.android.downloadlib.addownload.compliance.OriginUrlCache;
import com.ss.android.downloadlib.addownload.model.ModelManager;
import com.ss.android.downloadlib.utils.AntiHijackUtils;
import com.ss.android.downloadlib.utils.DownloadSettingUtils;
import com.ss.android.downloadlib.utils.TLogger;
import com.ss.android.download.api.utils.ToolUtils;
import com.ss.android.socialbase.downloader.downloader.Downloader;
import com.ss.android.socialbase.downloader.exception.BaseException;
import com.ss.android.socialbase.downloader.model.DownloadInfo;
import com.ss.android.socialbase.downloader.setting.DownloadSetting;

import java.lang.ref.SoftReference;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

import org.json.JSONObject;

public class DownloadDispatcher {
   /**
    * Lazily created singleton; volatile so the double-checked locking in getInstance publishes a
    * fully built instance.
    */
   private static volatile DownloadDispatcher sAdDownloadDispatcher;
   /**
    * Time of the last idle-pool sweep in epoch milliseconds; starts at 0, so the first
    * tryClearHandlerPool call always passes the five-minute check.
    */
   private long mLastClearHandlerPoolTimeStamp;
   /**
    * Idle handlers that have been unbound and can be handed to the next bind; tryReuseIdleHandler
    * takes from index 0, so the earliest returned handler is reused first.
    */
   private final List<DownloadHandler> mUsableDownloadHandlerPool = new CopyOnWriteArrayList();
   /**
    * Active handlers keyed by a real download URL or by a task key; every lookup in this class
    * resolves its key against this map.
    */
   private final Map<String, DownloadHandler> mUsingDownloadHandlerPool = new ConcurrentHashMap();
   // Holds listeners directly or wrapped in SoftReference, depending on the "fix_listener_oom" setting
   private final CopyOnWriteArrayList<Object> mDownloadCompletedListenerList = new CopyOnWriteArrayList();
   /**
    * Handler on the main looper; every notify method posts to it so listeners are always called on
    * the main thread.
    */
   private final Handler mainHandler = new Handler(Looper.getMainLooper());

   private DownloadDispatcher() {
   }

   // Drops unbound handlers that have been idle for more than five minutes
   private void clearUsableHandlerPool() {
      // One timestamp for the whole sweep, so every handler is measured against the same moment.
      long now = System.currentTimeMillis();
      // Expired handlers are collected first and removed in one removeAll, so the copy-on-write
      // list is copied once per sweep instead of once per handler.
      ArrayList expired = new ArrayList();
      Iterator iterator = this.mUsableDownloadHandlerPool.iterator();

      // The nested do-while loops skip a handler when it is still bound or has worked within the
      // last 300000 ms; only handlers that pass both checks reach the reset below.
      while (true) {
         DownloadHandler handler;
         do {
            do {
               if (!iterator.hasNext()) {
                  if (!expired.isEmpty()) {
                     this.mUsableDownloadHandlerPool.removeAll(expired);
                  }

                  return;
               }

               handler = (DownloadHandler) iterator.next();
            } while (handler.isBind());
         } while (now - handler.getLastWorkTime() <= 300000L);

         // Reset before dropping so the discarded handler releases the context, model and
         // listeners it held.
         handler.resetHandlerInfo();
         expired.add(handler);
      }
   }

   /**
    * Builds a fresh handler, binds the listener and model, and registers it under the model's
    * current download URL; a null model does nothing.
    */
   private void createNewHandler(Context context, int listenerKey, DownloadStatusChangeListener listener, DownloadModel model) {
      if (model != null) {
         DownloadHandler handler = new CommonDownloadHandler();
         handler.setContext(context).addStatusChangeListener(listenerKey, listener).setDownloadModel(model, 0).onBind();
         // The key is model.getDownloadUrl() as it stands now, which bind has already replaced
         // with the real URL through getRealDownloadUrl.
         this.mUsingDownloadHandlerPool.put(model.getDownloadUrl(), handler);
      }
   }

   /**
    * Reads the current DownloadInfo for the model's download id from the downloader and copies it
    * into a short-info object for install callbacks.
    */
   private DownloadShortInfo getDownloadShortInfoByNativeModel(NativeDownloadModel model) {
      DownloadInfo downloadInfo = Downloader.getInstance(GlobalInfo.getContext()).getDownloadInfo(model.getDownloadId());
      DownloadShortInfo info = new DownloadShortInfo();
      info.updateFromNewDownloadInfo(downloadInfo);
      return info;
   }

   /**
    * Finds the handler for the model's URL and keeps only the install-aware listeners from its
    * listener map; returns null when no handler is registered, which the install notifiers treat
    * as nothing to notify.
    */
   private static List<DownloadStatusChangeListenerForInstall> getDownloadStatusListenerForInstalls(NativeDownloadModel model) {
      CommonDownloadHandler handler = getInstance().getCommonDownloadHandler(model.getDownloadUrl());
      return handler != null ? DownloadHelper.getDownloadStatusChangeListenerForInstalls(handler.getStatusChangeListenerMap()) : null;
   }

   /**
    * Double-checked locking: the unsynchronized check keeps later calls lock-free, and the second
    * check inside the lock stops two threads from each creating an instance.
    */
   public static DownloadDispatcher getInstance() {
      if(sAdDownloadDispatcher == null) {
         synchronized(DownloadDispatcher.class) {
            if(sAdDownloadDispatcher == null) {
               sAdDownloadDispatcher = new DownloadDispatcher();
            }
         }
      }

      return sAdDownloadDispatcher;
   }

   /**
    * Throttle for the idle-pool sweep: it runs at most once per 300000 ms (five minutes), and the
    * timestamp is updated even when the pool turns out to be empty.
    */
   private void tryClearHandlerPool() {
      long now = System.currentTimeMillis();
      if(now - this.mLastClearHandlerPoolTimeStamp >= 300000L) {
         this.mLastClearHandlerPoolTimeStamp = now;
         if(!this.mUsableDownloadHandlerPool.isEmpty()) {
            this.clearUsableHandlerPool();
         }
      }

   }

   /**
    * When the compliance manager returns 1 for this model and the origin-URL cache holds an origin
    * URL for its download URL, listeners bound to the origin URL's handler are moved to the
    * handler for the current URL.
    */
   private void tryMoveListenerToRealHandlerWhenJumpDetailLp(DownloadModel model) {
      if(model != null) {
         if(AdLpComplianceManager.getInstance().shouldMoveListenerToOtherHandler(model) == 1) {
            String originUrl = OriginUrlCache.INSTANCE.getOriginUrl(model.getDownloadUrl());
            if(!TextUtils.isEmpty(originUrl)) {
               this.moveDownloadStatusListener(originUrl, model.getDownloadUrl());
            }
         }

      }
   }

   /**
    * Synchronized because bind checks for idle handlers without the lock; the size is checked
    * again here, and if another thread took the last idle handler a new one is created instead of
    * failing on remove(0).
    */
   private synchronized void tryReuseIdleHandler(Context context, int listenerKey, DownloadStatusChangeListener listener, DownloadModel model) {
      if(this.mUsableDownloadHandlerPool.size() <= 0) {
         this.createNewHandler(context, listenerKey, listener, model);
      } else {
         // Takes the oldest idle handler; it is bound to the new model and listener and then keyed
         // under the model's URL like a new one.
         DownloadHandler handler = this.mUsableDownloadHandlerPool.remove(0);
         handler.setContext(context).addStatusChangeListener(listenerKey, listener).setDownloadModel(model, 0).onBind();
         this.mUsingDownloadHandlerPool.put(model.getDownloadUrl(), handler);
      }
   }

   /**
    * Shortcut with no event config, controller, listeners or extra.
    */
   public void action(String url, long modelId, int handleType) {
      this.action(url, modelId, handleType, (DownloadEventConfig)null, (DownloadController)null);
   }

   /**
    * Null listeners are ignored and duplicates are not checked, so adding the same listener twice
    * makes every event reach it twice.
    */
   public void addDownloadCompletedListener(DownloadCompletedListener listener) {
      if(listener != null) {
         // With the "fix_listener_oom" setting on, the list holds only a SoftReference, so
         // registering here does not by itself keep the listener from being collected.
         if(DownloadSetting.obtainGlobal().optBugFix("fix_listener_oom", false)) {
            this.mDownloadCompletedListenerList.add(new SoftReference(listener));
         } else {
            this.mDownloadCompletedListenerList.add(listener);
         }
      }

   }

   /**
    * Binds a listener to the handler for this model, creating or reusing one as needed; nothing
    * happens when the model is null or its real URL is empty.
    */
   public void bind(Context context, int listenerKey, DownloadStatusChangeListener listener, DownloadModel model) {
      // getRealDownloadUrl also writes any replacement URL back into the model, so from here on
      // model.getDownloadUrl() returns the real URL.
      if(model != null && !TextUtils.isEmpty(this.getRealDownloadUrl(model))) {
         TLogger.v("bind", ToolUtils.generateTLoggerReport(model, (DownloadController)null, (DownloadEventConfig)null));
         boolean useTaskKey = false;
         String taskKey = "";
         if(model instanceof AdDownloadModel) {
            AdDownloadModel adModel = (AdDownloadModel)model;
            // A task key is tried only when the call scene is not -1 and a task-key object is set;
            // the key is stored on the model so later lookups by URL can find the same handler.
            if(adModel.getTaskKeyCallScene() != -1 && adModel.getTaskKeyObject() != null) {
               taskKey = DownloadTaskKeyManager.getInstance().getDownloadTaskKey(adModel);
               if(taskKey != null && !TextUtils.isEmpty(taskKey)) {
                  useTaskKey = true;
                  adModel.setDownloadHandlerTaskKey(taskKey);
               }
            }
         }

         // Handler lookup order: the task key just computed, then a task key already registered
         // for the real URL, then the real URL itself.
         String realDownloadUrl = this.getRealDownloadUrl(model);
         DownloadHandler handler;
         if(useTaskKey) {
            handler = this.mUsingDownloadHandlerPool.get(taskKey);
            // Registers this URL under the task key, so later URL-based lookups through
            // getTaskKeyByUrl reach the shared handler.
            DownloadTaskKeyManager.getInstance().addDownloadUrlToTaskKey(taskKey, model.getDownloadUrl());
         } else if(!TextUtils.isEmpty(DownloadTaskKeyManager.getInstance().getTaskKeyByUrl(realDownloadUrl))) {
            handler = this.mUsingDownloadHandlerPool.get(DownloadTaskKeyManager.getInstance().getTaskKeyByUrl(realDownloadUrl));
         } else {
            handler = this.mUsingDownloadHandlerPool.get(realDownloadUrl);
         }

         // An existing handler gets one more listener and the new model; the listener-move check
         // still runs before the early return.
         if(handler != null) {
            handler.setContext(context).addStatusChangeListener(listenerKey, listener).setDownloadModel(model, 0).onBind();
            this.tryMoveListenerToRealHandlerWhenJumpDetailLp(model);
            return;
         } else if(!this.mUsableDownloadHandlerPool.isEmpty()) {
            if(useTaskKey && !TextUtils.isEmpty(taskKey)) {
               this.tryReuseIdleHandler(context, listenerKey, listener, model, taskKey);
            } else {
               this.tryReuseIdleHandler(context, listenerKey, listener, model);
            }
         } else if(useTaskKey && !TextUtils.isEmpty(taskKey)) {
            this.createNewHandler(context, listenerKey, listener, model, taskKey);
         } else {
            this.createNewHandler(context, listenerKey, listener, model);
         }

         // Runs after the new handler is registered, so the move in
         // tryMoveListenerToRealHandlerWhenJumpDetailLp can find its target handler.
         this.tryMoveListenerToRealHandlerWhenJumpDetailLp(model);
      }

   }

   /**
    * Non-forced cancel.
    */
   public void cancel(String url) {
      this.cancel(url, false);
   }

   /**
    * Resolves the handler for a URL in this order: the task key stored on the cached model, a task
    * key registered for the URL, the real URL, then the URL as given. Returns null when the pool
    * is empty, the URL is empty or the handler found is not a CommonDownloadHandler.
    */
   public CommonDownloadHandler getCommonDownloadHandler(String url) {
      if(this.mUsingDownloadHandlerPool != null && this.mUsingDownloadHandlerPool.size() != 0 && !TextUtils.isEmpty(url)) {
         DownloadModel downloadModel = ModelManager.getInstance().getDownloadModel(url, true);
         DownloadHandler handler;
         if(downloadModel != null && downloadModel instanceof AdDownloadModel && !TextUtils.isEmpty(((AdDownloadModel)downloadModel).getDownloadHandlerTaskKey())) {
            handler = this.mUsingDownloadHandlerPool.get(((AdDownloadModel)downloadModel).getDownloadHandlerTaskKey());
         } else if(!TextUtils.isEmpty(DownloadTaskKeyManager.getInstance().getTaskKeyByUrl(url))) {
            handler = this.mUsingDownloadHandlerPool.get(DownloadTaskKeyManager.getInstance().getTaskKeyByUrl(url));
         } else {
            DownloadHandler realUrlHandler = this.mUsingDownloadHandlerPool.get(this.getRealDownloadUrl(url));
            handler = realUrlHandler;
            if(realUrlHandler == null) {
               handler = this.mUsingDownloadHandlerPool.get(url);
            }
         }

         if(handler instanceof CommonDownloadHandler) {
            return (CommonDownloadHandler)handler;
         }
      }

      return null;
   }

   public Handler getMainHandler() {
      return this.mainHandler;
   }

   /**
    * Returns the model's download URL after replacing it in the model with the cached new URL when
    * one exists; returns null for a null model or an empty URL.
    */
   public String getRealDownloadUrl(DownloadModel model) {
      if(model != null && !TextUtils.isEmpty(model.getDownloadUrl())) {
         String newUrl = OriginUrlCache.getInstance().getNewUrl(model.getDownloadUrl());
         if(!TextUtils.isEmpty(newUrl)) {
            ((AdDownloadModel)model).setDownloadUrl(newUrl);
         }

         return model.getDownloadUrl();
      } else {
         return null;
      }
   }

   /**
    * Looks up only by the real URL key, so a handler registered under a task key is not found and
    * the result is false.
    */
   public boolean isStarted(String url) {
      url = this.getRealDownloadUrl(url);
      boolean empty = TextUtils.isEmpty(url);
      boolean started = false;
      if(!empty) {
         DownloadHandler handler = this.mUsingDownloadHandlerPool.get(url);
         if(handler != null && handler.isDownloadStarted()) {
            started = true;
         }

         return started;
      } else {
         return false;
      }
   }

   /**
    * Copies every listener from the handler under fromUrl to the handler under toUrl, keeping the
    * listener keys, and removes fromUrl's entry from the active pool. Returns false when either
    * URL is empty, either handler is missing, or the source handler is not a
    * CommonDownloadHandler.
    */
   public boolean moveDownloadStatusListener(String fromUrl, String toUrl) {
      if(!TextUtils.isEmpty(fromUrl) && !TextUtils.isEmpty(toUrl)) {
         if(this.mUsingDownloadHandlerPool != null && this.mUsingDownloadHandlerPool.size() != 0) {
            DownloadHandler fromHandler = this.mUsingDownloadHandlerPool.get(fromUrl);
            DownloadHandler toHandler = this.mUsingDownloadHandlerPool.get(toUrl);
            if(fromHandler != null && toHandler != null) {
               Set<Map.Entry<Integer, Object>> entries = null;
               if(fromHandler instanceof CommonDownloadHandler) {
                  entries = ((CommonDownloadHandler)fromHandler).getStatusChangeListenerMap().entrySet();
               }

               if(entries == null) {
                  return false;
               } else {
                  Iterator<Map.Entry<Integer, Object>> iterator = entries.iterator();

                  while(iterator.hasNext()) {
                     Map.Entry<Integer, Object> entry = iterator.next();
                     Integer key = entry.getKey();
                     Object value = entry.getValue();
                     // Map values may be plain listeners or SoftReferences; a cleared reference
                     // yields null, fails the instanceof check and is skipped.
                     if(value instanceof DownloadStatusChangeListener) {
                        toHandler.addStatusChangeListener(key, (DownloadStatusChangeListener)value);
                     } else if(value instanceof SoftReference) {
                        value = ((SoftReference)value).get();
                        if(value instanceof DownloadStatusChangeListener) {
                           toHandler.addStatusChangeListener(key, (DownloadStatusChangeListener)value);
                        }
                     }
                  }

                  // The source handler is only removed from the active map; it is not added to the
                  // idle pool.
                  this.mUsingDownloadHandlerPool.remove(fromUrl);
                  return true;
               }
            } else {
               return false;
            }
         } else {
            return false;
         }
      } else {
         return false;
      }
   }

   /**
    * Posts to the main thread, then calls onCanceled on each registered listener.
    */
   public void notifyDownloadCanceled(final DownloadInfo info) {
      this.mainHandler.post(new Runnable() {
         public void run() {
            // Iterating a CopyOnWriteArrayList walks a snapshot, so listeners added or removed
            // during the callbacks do not disturb this loop.
            Iterator iterator = DownloadDispatcher.this.mDownloadCompletedListenerList.iterator();

            while(true) {
               while(iterator.hasNext()) {
                  Object listener = iterator.next();
                  if(listener instanceof DownloadCompletedListener) {
                     ((DownloadCompletedListener)listener).onCanceled(info);
                  } else if(listener instanceof SoftReference) {
                     // A SoftReference whose listener was collected returns null and is skipped;
                     // the empty entry stays in the list.
                     listener = ((SoftReference)listener).get();
                     if(listener instanceof DownloadCompletedListener) {
                        ((DownloadCompletedListener)listener).onCanceled(info);
                     }
                  }
               }

               return;
            }
         }
      });
   }

   /**
    * Posts a failure callback with the exception and package name to every live completion
    * listener on the main thread.
    */
   public void notifyDownloadFailed(final DownloadInfo info, final BaseException exception, final String packageName) {
      this.mainHandler.post(new Runnable() {
         public void run() {
            Iterator iterator = DownloadDispatcher.this.mDownloadCompletedListenerList.iterator();

            while(true) {
               while(iterator.hasNext()) {
                  Object listener = iterator.next();
                  if(listener instanceof DownloadCompletedListener) {
                     ((DownloadCompletedListener)listener).onDownloadFailed(info, exception, packageName);
                  } else if(listener instanceof SoftReference) {
                     // Same unwrapping as the other notifiers: a collected listener is skipped
                     // silently.
                     SoftReference reference = (SoftReference)listener;
                     listener = reference.get();
                     if(listener instanceof DownloadCompletedListener) {
                        ((DownloadCompletedListener)listener).onDownloadFailed(info, exception, packageName);
                     }
                  }
               }

               return;
            }
         }
      });
   }

   /**
    * Posts onDownloadFinished with the package name to every live completion listener on the main
    * thread.
    */
   public void notifyDownloadFinished(final DownloadInfo info, final String packageName) {
      this.mainHandler.post(new Runnable() {
         public void run() {
            Iterator iterator = DownloadDispatcher.this.mDownloadCompletedListenerList.iterator();

            while(true) {
               while(iterator.hasNext()) {
                  Object listener = iterator.next();
                  if(listener instanceof DownloadCompletedListener) {
                     ((DownloadCompletedListener)listener).onDownloadFinished(info, packageName);
                  } else if(listener instanceof SoftReference) {
                     listener = ((SoftReference)listener).get();
                     if(listener instanceof DownloadCompletedListener) {
                        ((DownloadCompletedListener)listener).onDownloadFinished(info, packageName);
                     }
                  }
               }

               return;
            }
         }
      });
   }

   /**
    * Posts onDownloadStart to every live completion listener on the main thread; controller and
    * event config may be null and are passed on unchanged.
    */
   public void notifyDownloadStart(final DownloadModel downloadModel, @Nullable final DownloadController downloadController, @Nullable final DownloadEventConfig downloadEventConfig) {
      this.mainHandler.post(new Runnable() {
         public void run() {
            Iterator iterator = DownloadDispatcher.this.mDownloadCompletedListenerList.iterator();

            while(true) {
               while(iterator.hasNext()) {
                  Object listener = iterator.next();
                  if(listener instanceof DownloadCompletedListener) {
                     ((DownloadCompletedListener)listener).onDownloadStart(downloadModel, downloadController, downloadEventConfig);
                  } else if(listener instanceof SoftReference) {
                     listener = ((SoftReference)listener).get();
                     if(listener instanceof DownloadCompletedListener) {
                        ((DownloadCompletedListener)listener).onDownloadStart(downloadModel, downloadController, downloadEventConfig);
                     }
                  }
               }

               return;
            }
         }
      });
   }

   /**
    * Install callbacks go only to the install-aware listeners bound to this model's handler, not
    * to the completion-listener list.
    */
   public void notifyInstallFailed(final NativeDownloadModel nativeDownloadModel, final int failStatus) {
      this.mainHandler.post(new Runnable() {
         public void run() {
            List listeners = DownloadDispatcher.getDownloadStatusListenerForInstalls(nativeDownloadModel);
            if(listeners != null) {
               Iterator iterator = listeners.iterator();

               // The short info is rebuilt from the downloader for each listener, so each listener
               // gets its own fresh copy.
               while(iterator.hasNext()) {
                  ((DownloadStatusChangeListenerForInstall)iterator.next()).onInstallFailed(DownloadDispatcher.this.getDownloadShortInfoByNativeModel(nativeDownloadModel), failStatus);
               }
            }

         }
      });
   }

   /**
    * Posts onInstalled with the package name to every live completion listener on the main thread.
    */
   public void notifyInstalled(final DownloadInfo info, final String packageName) {
      this.mainHandler.post(new Runnable() {
         public void run() {
            Iterator iterator = DownloadDispatcher.this.mDownloadCompletedListenerList.iterator();

            while(true) {
               while(iterator.hasNext()) {
                  Object listener = iterator.next();
                  if(listener instanceof DownloadCompletedListener) {
                     ((DownloadCompletedListener)listener).onInstalled(info, packageName);
                  } else if(listener instanceof SoftReference) {
                     listener = ((SoftReference)listener).get();
                     if(listener instanceof DownloadCompletedListener) {
                        ((DownloadCompletedListener)listener).onInstalled(info, packageName);
                     }
                  }
               }

               return;
            }
         }
      });
   }

   /**
    * Tells install-aware listeners that an install jump happened, with a flag chosen per listener.
    */
   public void notifyJumpInstall(final NativeDownloadModel nativeDownloadModel) {
      this.mainHandler.post(new Runnable() {
         public void run() {
            List listeners = DownloadDispatcher.getDownloadStatusListenerForInstalls(nativeDownloadModel);
            if(listeners != null) {
               Iterator iterator = listeners.iterator();

               while(iterator.hasNext()) {
                  DownloadStatusChangeListenerForInstall install = (DownloadStatusChangeListenerForInstall)iterator.next();
                  // The flag is 1 only when the model auto-installs and its jump-install time
                  // equals 1; every other case passes 0.
                  if(nativeDownloadModel.getModel().isAutoInstall() && nativeDownloadModel.getJumpInstallTime() == 1L) {
                     install.onJumpInstall(DownloadDispatcher.this.getDownloadShortInfoByNativeModel(nativeDownloadModel), 1);
                  } else {
                     install.onJumpInstall(DownloadDispatcher.this.getDownloadShortInfoByNativeModel(nativeDownloadModel), 0);
                  }
               }
            }

         }
      });
   }

   /**
    * Moves or creates a handler so it is keyed under the model's download URL; returns false when
    * the URL is empty or the model is null.
    */
   public boolean reBindHandler(String url, DownloadModel model) {
      if(!TextUtils.isEmpty(url) && model != null) {
         CommonDownloadHandler handler = getInstance().getCommonDownloadHandler(url);
         // The handler must be found by resolution and also be stored directly under url; a
         // handler reachable only through a task key fails this check.
         if(handler != null && this.mUsingDownloadHandlerPool.containsKey(url)) {
            this.mUsingDownloadHandlerPool.remove(url);
            handler.setDownloadModel(model, 0);
            // Re-keyed under the new model's URL so later URL lookups reach the same handler.
            this.mUsingDownloadHandlerPool.put(model.getDownloadUrl(), handler);
            return true;
         } else if(getInstance().getCommonDownloadHandler(model.getDownloadUrl()) != null && this.mUsingDownloadHandlerPool.containsKey(model.getDownloadUrl())) {
            return true;
         } else if(DownloadSettingUtils.getSetting(model).optBugFix("fix_create_new_handler")) {
            DownloadController downloadController = ModelManager.getInstance().getDownloadController(model.getId());
            DownloadEventConfig downloadEventConfig = ModelManager.getInstance().getDownloadEventConfig(model.getId());
            this.createNewHandler(GlobalInfo.getContext(), 0, (DownloadStatusChangeListener)null, model);
            CommonDownloadHandler newHandler = getInstance().getCommonDownloadHandler(model.getDownloadUrl());
            if(newHandler != null) {
               // The new handler is given the controller and event config stored for this model
               // id, which createNewHandler alone does not set.
               newHandler.setModelId(model.getId()).setDownloadModel(model, 0).setDownloadEventConfig(downloadEventConfig).setDownloadController(downloadController);
               return true;
            } else {
               return false;
            }
         } else {
            return false;
         }
      } else {
         return false;
      }
   }

   /**
    * The setting is read again here, so the search follows its current value: when on, only
    * SoftReference entries are compared by identity with their referent; when off, the listener is
    * removed by equals.
    */
   public void removeDownloadCompletedListener(DownloadCompletedListener listener) {
      Iterator iterator;
      if(DownloadSetting.obtainGlobal().optBugFix("fix_listener_oom", false)) {
         iterator = this.mDownloadCompletedListenerList.iterator();

         while(true) {
            Object item;
            do {
               if(!iterator.hasNext()) {
                  return;
               }

               item = iterator.next();
            } while(!(item instanceof SoftReference));

            if(((SoftReference)item).get() == listener) {
               // Only the first match is removed; a listener added twice keeps its second entry.
               this.mDownloadCompletedListenerList.remove(item);
               return;
            }
         }
      } else {
         this.mDownloadCompletedListenerList.remove(listener);
      }
   }

   /**
    * Attaches model id, event config and controller to the handler under the real URL and returns
    * it without starting any download; task-key handlers are not looked up, so null is returned
    * for them.
    */
   public CommonDownloadHandler trickAction(String url, long modelId, int handleType, DownloadEventConfig config, DownloadController controller) {
      url = this.getRealDownloadUrl(url);
      if(TextUtils.isEmpty(url)) {
         return null;
      } else {
         DownloadHandler handler = this.mUsingDownloadHandlerPool.get(url);
         if(handler instanceof CommonDownloadHandler) {
            TLogger.v("trickAction", ToolUtils.generateTLoggerReport(ModelManager.getInstance().getDownloadModel(handler.getDownloadAdId()), controller, config));
            handler.setModelId(modelId).setDownloadEventConfig(config).setDownloadController(controller);
            return (CommonDownloadHandler)handler;
         } else {
            return null;
         }
      }
   }

   /**
    * Detaches one listener key from the handler for this URL, resolving the handler like cancel
    * does.
    */
   public void unbind(String url, int listenerKey) {
      String realDownloadUrl = this.getRealDownloadUrl(url);
      if(!TextUtils.isEmpty(realDownloadUrl)) {
         ModelManager modelManager = ModelManager.getInstance();
         String taskKey = "";
         DownloadModel downloadModel = modelManager.getDownloadModel(realDownloadUrl, true);
         DownloadHandler handler;
         boolean byTaskKey;
         // A task key stored on the cached model wins; the byTaskKey flag records which key to
         // remove from the active pool afterwards.
         if(downloadModel != null && downloadModel instanceof AdDownloadModel && !TextUtils.isEmpty(((AdDownloadModel)downloadModel).getDownloadHandlerTaskKey())) {
            taskKey = ((AdDownloadModel)downloadModel).getDownloadHandlerTaskKey();
            handler = this.mUsingDownloadHandlerPool.get(taskKey);
            byTaskKey = true;
         } else {
            if(!TextUtils.isEmpty(DownloadTaskKeyManager.getInstance().getTaskKeyByUrl(realDownloadUrl))) {
               handler = this.mUsingDownloadHandlerPool.get(DownloadTaskKeyManager.getInstance().getTaskKeyByUrl(realDownloadUrl));
            } else {
               handler = this.mUsingDownloadHandlerPool.get(realDownloadUrl);
            }

            byTaskKey = false;
         }

         if(handler != null) {
            // onUnbind returning true moves the handler to the idle pool and removes its active
            // key and task-key mappings; otherwise the handler stays active with its other
            // listeners.
            if(handler.onUnbind(listenerKey)) {
               this.mUsableDownloadHandlerPool.add(handler);
               if(byTaskKey) {
                  this.mUsingDownloadHandlerPool.remove(taskKey);
                  DownloadTaskKeyManager.getInstance().unBindMapByTaskKey(taskKey);
               } else {
                  this.mUsingDownloadHandlerPool.remove(realDownloadUrl);
                  DownloadTaskKeyManager.getInstance().unbindMapByUrl(realDownloadUrl);
               }
            }

            // The sweep check runs only when a handler was found, whether or not it was released.
            this.tryClearHandlerPool();
            return;
         }
      }

   }

   /**
    * Delegates with no item or button listener and no extra.
    */
   public void action(String url, long modelId, int handleType, DownloadEventConfig config, DownloadController controller) {
      this.action(url, modelId, handleType, config, controller, (OnItemClickListener)null, (IDownloadButtonClickListener)null, (JSONObject)null);
   }

   /**
    * Resolves the handler by model task key, then URL task key, then real URL; when none is found
    * the call does nothing.
    */
   public void cancel(String url, boolean force) {
      url = this.getRealDownloadUrl(url);
      if(!TextUtils.isEmpty(url)) {
         DownloadModel downloadModel = ModelManager.getInstance().getDownloadModel(url, true);
         DownloadHandler handler;
         if(downloadModel != null && downloadModel instanceof AdDownloadModel && !TextUtils.isEmpty(((AdDownloadModel)downloadModel).getDownloadHandlerTaskKey())) {
            handler = this.mUsingDownloadHandlerPool.get(((AdDownloadModel)downloadModel).getDownloadHandlerTaskKey());
         } else if(!TextUtils.isEmpty(DownloadTaskKeyManager.getInstance().getTaskKeyByUrl(url))) {
            handler = this.mUsingDownloadHandlerPool.get(DownloadTaskKeyManager.getInstance().getTaskKeyByUrl(url));
         } else {
            handler = this.mUsingDownloadHandlerPool.get(url);
         }

         if(handler != null) {
            handler.cancelDownload(force);
         }
      }

   }

   /**
    * Delegates with an extra object but no item or button listener.
    */
   public void action(String url, long modelId, int handleType, DownloadEventConfig config, DownloadController controller, JSONObject extra) {
      this.action(url, modelId, handleType, config, controller, (OnItemClickListener)null, (IDownloadButtonClickListener)null, extra);
   }

   /**
    * Delegates with a button-click listener but no item listener or extra.
    */
   public void action(String url, long modelId, int handleType, DownloadEventConfig config, DownloadController controller, IDownloadButtonClickListener buttonClickListener) {
      this.action(url, modelId, handleType, config, controller, (OnItemClickListener)null, buttonClickListener, (JSONObject)null);
   }

   /**
    * Main action entry: configures the resolved handler with model id, event config, controller
    * and click listeners, then calls handleDownload with the given type.
    */
   public void action(String url, long modelId, int handleType, DownloadEventConfig config, DownloadController controller, OnItemClickListener itemClickListener, IDownloadButtonClickListener buttonClickListener, @Nullable JSONObject extra) {
      DownloadHandler handler;
      // Task-key path: only for an AdDownloadController with task keys enabled and a url the
      // manager reports as a task key; the url is then used directly as the active-pool key.
      if(controller instanceof AdDownloadController && ((AdDownloadController)controller).isEnableDownloadHandlerTaskKey() && DownloadTaskKeyManager.getInstance().whetherTaskKey(url)) {
         handler = this.mUsingDownloadHandlerPool.get(url);
         if(handler != null) {
            DownloadModel downloadModel = ModelManager.getInstance().getDownloadModel(handler.getDownloadAdId());
            // The handler acts only if its own task key equals url; a mismatch does nothing.
            if(TextUtils.equals(url, handler.getDownloadTaskKey())) {
               TLogger.v("action", ToolUtils.generateTLoggerReport(downloadModel, controller, config));
               handler.setModelId(modelId).setDownloadEventConfig(config).setDownloadController(controller).setOnItemClickListener(itemClickListener).setDownloadButtonClickListener(buttonClickListener).handleDownload(handleType);
               // The extra is attached after handleDownload has run, and only for models the
               // game-union-live check accepts.
               if(extra != null && DownloadInsideHelper.isGameUnionLive(downloadModel)) {
                  handler.setDownloadExtra(extra);
               }
            }
         }
      } else {
         // URL path: the real URL is used, and a task key registered for it takes precedence as
         // the pool key.
         url = this.getRealDownloadUrl(url);
         if(TextUtils.isEmpty(url)) {
            return;
         }

         if(!TextUtils.isEmpty(DownloadTaskKeyManager.getInstance().getTaskKeyByUrl(url))) {
            handler = this.mUsingDownloadHandlerPool.get(DownloadTaskKeyManager.getInstance().getTaskKeyByUrl(url));
         } else {
            handler = this.mUsingDownloadHandlerPool.get(url);
         }

         if(handler != null) {
            DownloadModel downloadModel = ModelManager.getInstance().getDownloadModel(handler.getDownloadAdId());
            TLogger.v("action", ToolUtils.generateTLoggerReport(downloadModel, controller, config));
            handler.setModelId(modelId).setDownloadEventConfig(config).setDownloadController(controller).setOnItemClickListener(itemClickListener).setDownloadButtonClickListener(buttonClickListener).handleDownload(handleType);
            if(extra != null && DownloadInsideHelper.isGameUnionLive(downloadModel)) {
               handler.setDownloadExtra(extra);
            }

            // Only this URL path reads the "is_opt_hook" setting; the value 1 triggers
            // AntiHijackUtils.tryHookAms, any other value skips it.
            if(GlobalInfo.getDownloadSettings().optInt("is_opt_hook", 0) == 1) {
               AntiHijackUtils.tryHookAms();
            }
         }
      }

   }

   /**
    * Returns null for an empty URL, the cached replacement when one exists, or the input unchanged
    * when there is no mapping.
    */
   public String getRealDownloadUrl(String url) {
      if(TextUtils.isEmpty(url)) {
         return null;
      } else {
         String newUrl = OriginUrlCache.getInstance().getNewUrl(url);
         if(!TextUtils.isEmpty(newUrl)) {
            url = newUrl;
         }

         return url;
      }
   }

   /**
    * Task-key variant: the handler also records the task key, is stored under the key instead of
    * the URL, and the URL is added to that key's URL set.
    */
   private void createNewHandler(Context context, int listenerKey, DownloadStatusChangeListener listener, DownloadModel model, String taskKey) {
      if(model != null) {
         DownloadHandler handler = new CommonDownloadHandler();
         handler.setContext(context).addStatusChangeListener(listenerKey, listener).setDownloadModel(model, 0).setDownloadTaskKey(taskKey).onBind();
         this.mUsingDownloadHandlerPool.put(taskKey, handler);
         DownloadTaskKeyManager.getInstance().addDownloadUrlToTaskKey(taskKey, model.getDownloadUrl());
      }
   }

   /**
    * Synchronized for the same reason as the URL variant: the idle pool is checked again under the
    * lock before remove(0).
    */
   private synchronized void tryReuseIdleHandler(Context context, int listenerKey, DownloadStatusChangeListener listener, DownloadModel model, String taskKey) {
      if(this.mUsableDownloadHandlerPool.size() <= 0) {
         this.createNewHandler(context, listenerKey, listener, model, taskKey);
      } else {
         DownloadHandler handler = this.mUsableDownloadHandlerPool.remove(0);
         handler.setContext(context).addStatusChangeListener(listenerKey, listener).setDownloadModel(model, 0).setDownloadTaskKey(taskKey).onBind();
         this.mUsingDownloadHandlerPool.put(taskKey, handler);
         DownloadTaskKeyManager.getInstance().addDownloadUrlToTaskKey(taskKey, model.getDownloadUrl());
      }
   }

   /**
    * With byTaskKey false no handler is looked up and the call does nothing; otherwise it releases
    * a listener exactly as the URL unbind does for task keys.
    */
   public void unbind(String taskKey, int listenerKey, boolean byTaskKey) {
      DownloadHandler handler = null;
      if(byTaskKey) {
         handler = this.mUsingDownloadHandlerPool.get(taskKey);
      }

      if(handler != null) {
         if(handler.onUnbind(listenerKey)) {
            this.mUsableDownloadHandlerPool.add(handler);
            this.mUsingDownloadHandlerPool.remove(taskKey);
            DownloadTaskKeyManager.getInstance().unBindMapByTaskKey(taskKey);
         }

         this.tryClearHandlerPool();
      }

   }

   /**
    * Puts the given model on the handler under the real URL with flag 1, then runs the normal
    * action path; a null model or empty URL does nothing.
    */
   public void action(String url, long modelId, int handleType, DownloadEventConfig config, DownloadController controller, DownloadModel model) {
      url = this.getRealDownloadUrl(url);
      if(!TextUtils.isEmpty(url) && model != null) {
         DownloadHandler handler = this.mUsingDownloadHandlerPool.get(url);
         if(handler != null) {
            handler.setDownloadModel(model, 1);
         }

         // The URL passed here is already real; the delegate resolves it again, and with no
         // mapping for it the value is unchanged.
         this.action(url, modelId, handleType, config, controller);
      }
   }
}
