/*
 * Wraps the SDK DownloadManager singleton. The first bind for a URL creates that URL's listener
 * list and registers one MultiDownloadStatusChangeListener holding it; later binds only append to
 * the list. unbind removes a listener and unregisters the ad id once the list is empty. SDK status
 * callbacks reach each BindListener through that shared list, while cancellation arrives through
 * MultiDownloadCompletedListener, which looks the URL up in listenersByUrl.
 * registerCompletedListener must be called for that cancel path to run; download, getDownloadInfo
 * and setAutoInstall pass straight through to the SDK.
 */
package ad.download;

import android.app.Activity;
import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import app.ad.model.AdData;
import app.ad.util.AdLog;

import com.ss.android.download.api.download.DownloadController;
import com.ss.android.download.api.download.DownloadEventConfig;
import com.ss.android.download.api.download.DownloadModel;
import com.ss.android.download.api.download.DownloadStatusChangeListener;
import com.ss.android.download.api.download.extend.DownloadCompletedListener;
import com.ss.android.download.api.model.DownloadShortInfo;
import com.ss.android.socialbase.downloader.exception.BaseException;
import com.ss.android.socialbase.downloader.model.DownloadInfo;
import com.ss.union.game.sdk.common.download.DownloadManager;

import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

/**
 * Keeps one SDK registration per download URL and fans its callbacks out to every listener bound
 * to that URL. The maps are plain HashMaps with no locking, so bind and unbind are meant to run
 * on one thread.
 */
public class DiyDownloadManager {

	// 下载状态监听器
	public interface BindListener extends DownloadStatusChangeListener {
		/**
		 * Extra callback beyond DownloadStatusChangeListener, delivered only from
		 * MultiDownloadCompletedListener.onCanceled when the cancelled download's URL has
		 * listeners in listenersByUrl.
		 */
		void onCanceled();
	}
	
	/**
	 * Holder idiom: INSTANCE is built when getInstance first touches this class, so JVM class
	 * initialization guarantees a single construction.
	 */
	public static class SingletonHolder {
		public static final DiyDownloadManager INSTANCE = new DiyDownloadManager();

		private SingletonHolder() {}
	}

	private DiyDownloadManager() {}

	public static DiyDownloadManager getInstance() {
		return SingletonHolder.INSTANCE;
	}
	
	
	/**
	 * Keyed by AdData.getShowUrl(). The list is created on the first bind and shared with the
	 * SDK-registered status listener, so it must be changed in place and never replaced.
	 */
	private Map<String/* url */, List<BindListener>> listenersByUrl = new HashMap<>();
	/**
	 * Holds the AdData from the first bind for each URL. Completed-listener callbacks ignore URLs
	 * missing here, and unbind removes the entry together with the one in listenersByUrl.
	 */
	private Map<String/* url */, AdData> adModelsByUrl = new HashMap<>();

	
	/**
	 * Holds the same list object that bind stores in listenersByUrl, so listeners added or
	 * removed later are seen here without registering again with the SDK.
	 */
	public class MultiDownloadStatusChangeListener implements DownloadStatusChangeListener {

		/**
		 * May be null from the constructor; each callback checks for null and empty before
		 * looping.
		 */
		private List<BindListener> listeners;

		public MultiDownloadStatusChangeListener(List<BindListener> listeners) {
			this.listeners = listeners;
		}

		@Override
		public void onDownloadActive(DownloadShortInfo shortInfo, int downloadStatus) {
			if (this.listeners != null && this.listeners.size() > 0) {
				// Iterates over a copy, so a listener that calls unbind or bind from inside its
				// callback does not break the loop.
				for (BindListener currListener : this.listeners.toArray(new BindListener[0])) {
					if (currListener != null) {
						currListener.onDownloadActive(shortInfo, downloadStatus);
					}
				}
			}
		}

		@Override
		public void onDownloadFailed(DownloadShortInfo shortInfo) {
			// Uses the same copy-and-skip-null loop as onDownloadActive, and so do the callbacks
			// below.
			AdLog.log("MultiDownloadStatusChangeListener onDownloadFailed");
			if (this.listeners != null && this.listeners.size() > 0) {
				for (BindListener currListener : this.listeners.toArray(new BindListener[0])) {
					if (currListener != null) {
						currListener.onDownloadFailed(shortInfo);
					}
				}
			}
		}

		@Override
		public void onDownloadFinished(DownloadShortInfo shortInfo) {
			AdLog.log("MultiDownloadStatusChangeListener onDownloadFinished");
			if (this.listeners != null && this.listeners.size() > 0) {
				for (BindListener currListener : this.listeners.toArray(new BindListener[0])) {
					if (currListener != null) {
						currListener.onDownloadFinished(shortInfo);
					}
				}
			}
		}

		@Override
		public void onDownloadPaused(DownloadShortInfo shortInfo, int downloadStatus) {
			AdLog.log("MultiDownloadStatusChangeListener onDownloadPaused");
			if (this.listeners != null && this.listeners.size() > 0) {
				for (BindListener currListener : this.listeners.toArray(new BindListener[0])) {
					if (currListener != null) {
						currListener.onDownloadPaused(shortInfo, downloadStatus);
					}
				}
			}
		}

		@Override
		public void onDownloadStart(@NonNull DownloadModel model, @Nullable DownloadController controller) {
			AdLog.log("MultiDownloadStatusChangeListener onDownloadStart");
			if (this.listeners != null && this.listeners.size() > 0) {
				for (BindListener currListener : this.listeners.toArray(new BindListener[0])) {
					if (currListener != null) {
						currListener.onDownloadStart(model, controller);
					}
				}
			}
		}

		@Override
		public void onIdle() {
			AdLog.log("MultiDownloadStatusChangeListener onIdle");
			if (this.listeners != null && this.listeners.size() > 0) {
				for (BindListener currListener : this.listeners.toArray(new BindListener[0])) {
					if (currListener != null) {
						currListener.onIdle();
					}
				}
			}
		}

		@Override
		public void onInstalled(DownloadShortInfo shortInfo) {
			AdLog.log("MultiDownloadStatusChangeListener onInstalled");
			if (this.listeners != null && this.listeners.size() > 0) {
				for (BindListener currListener : this.listeners.toArray(new BindListener[0])) {
					if (currListener != null) {
						currListener.onInstalled(shortInfo);
					}
				}
			}
		}

	}

	/**
	 * Receives SDK events that carry a full DownloadInfo. Only onCanceled forwards to
	 * BindListeners; the other callbacks just log, and only for URLs present in adModelsByUrl.
	 */
	public class MultiDownloadCompletedListener implements DownloadCompletedListener {

		/**
		 * Private, so instances come only from registerCompletedListener.
		 */
		private MultiDownloadCompletedListener() {}

		@Override
		public void onCanceled(DownloadInfo downloadInfo) {
			// Null info or an empty URL cannot be matched to a listener list, so the event is
			// dropped.
			if (downloadInfo == null) {
				return;
			}
			String url = downloadInfo.getUrl();
			if (TextUtils.isEmpty(url)) {
				return;
			}
			AdLog.log("MultiDownloadCompletedListener onCanceled");
			// Reads listenersByUrl directly instead of checking adModelsByUrl; bind and unbind add
			// and remove both maps' keys together.
			if (listenersByUrl.containsKey(url)) {
				List<BindListener> adListeners = listenersByUrl.get(url);
				if (adListeners != null && adListeners.size() > 0) {
					// Iterates over a copy, like the status callbacks, so an onCanceled handler
					// may call unbind.
					for (BindListener currListener : adListeners.toArray(new BindListener[0])) {
						if (currListener != null) {
							currListener.onCanceled();
						}
					}
				}
			}
		}

		@Override
		public void onDownloadFailed(DownloadInfo downloadInfo, BaseException exception, String extralJson) {
			if (downloadInfo == null) {
				return;
			}
			String url = downloadInfo.getUrl();
			if (TextUtils.isEmpty(url) || !adModelsByUrl.containsKey(url)) {
				return;
			}
			// Both strings stay empty in the log when the SDK passes no exception.
			String code = "";
			String msg = "";
			if (exception != null) {
				// String.valueOf turns a null message into the text "null" instead of throwing.
				code = String.valueOf(exception.getErrorCode());
				msg = String.valueOf(exception.getErrorMessage());
			}
			AdLog.log("MultiDownloadCompletedListener onDownloadFailed code = " + code + " msg = " + msg);
		}

		@Override
		public void onDownloadFinished(DownloadInfo downloadInfo, String extralJson) {
			if (downloadInfo == null) {
				return;
			}
			String url = downloadInfo.getUrl();
			if (TextUtils.isEmpty(url) || !adModelsByUrl.containsKey(url)) {
				return;
			}
			AdLog.log("MultiDownloadCompletedListener onDownloadFinished");
		}

		@Override
		public void onDownloadStart(DownloadModel model, DownloadController controller, DownloadEventConfig config) {
			if (model == null) {
				return;
			}
			// Start events carry the model rather than a DownloadInfo, so the URL comes from
			// getDownloadUrl.
			String url = model.getDownloadUrl();
			if (TextUtils.isEmpty(url) || !adModelsByUrl.containsKey(url)) {
				return;
			}
			AdLog.log("MultiDownloadCompletedListener onDownloadStart");
		}

		@Override
		public void onInstalled(DownloadInfo downloadInfo, String extralJson) {
			if (downloadInfo == null) {
				return;
			}
			String url = downloadInfo.getUrl();
			if (TextUtils.isEmpty(url) || !adModelsByUrl.containsKey(url)) {
				return;
			}
			AdLog.log("MultiDownloadCompletedListener onInstalled");
		}

	}
	
	public DownloadInfo getDownloadInfo(String url) {
		return DownloadManager.getInstance().getDownloadInfo(url);
	}
	
	/**
	 * Removes the listener from its URL's list. When no listener remains, or the URL was never
	 * bound, both map entries are dropped and the SDK binding is released. Removing a listener
	 * that is not in the list changes nothing, but the SDK is still unbound if the list is empty.
	 */
	public void unbind(long adId, String url, BindListener listener) {

		List<BindListener> adListeners = listenersByUrl.get(url);
		if (adListeners != null) {
			adListeners.remove(listener);
		}

		// Example: with two listeners bound to one URL, the first unbind leaves one and keeps the
		// SDK registration; the second empties the list and unregisters.
		if (adListeners == null || adListeners.size() <= 0) {
			AdLog.log("DIYDownloadManager unbind, no one listen, unregister");

			listenersByUrl.remove(url);
			adModelsByUrl.remove(url);

			// The SDK is unbound by the adId passed in, not by URL.
			DownloadManager.getInstance().unBind(adId);
		}
	}

	/**
	 * Passes every argument straight to the SDK and reads or changes no map here, so status
	 * reaches BindListeners only through a registration made earlier by bind.
	 */
	public void download(Activity activity, long adId, long cid, long openUrl, long webUrl, String url, String name) {
		AdLog.log("DIYDownloadManager download, start download, downloadId = " + adId);

		DownloadManager.getInstance().download(activity, adId, cid, openUrl, webUrl, url, name);
	}
	
	/**
	 * Rejects a null model or an empty show URL. The first bind for a URL registers with the SDK
	 * using this call's adId. Later binds for the same URL skip the SDK, and a listener already in
	 * the list is not added twice.
	 */
	public void bind(Context context, long adId, AdData adModel, BindListener listener) {
		if (adModel == null || TextUtils.isEmpty(adModel.getShowUrl())) {
			AdLog.log("DIYDownloadManager bind fail, param is error");
			return;
		}
		
		List<BindListener> adListeners = listenersByUrl.get(adModel.getShowUrl());
		if (adListeners == null) {
			AdLog.log("DIYDownloadManager bind, register first, url = " + adModel.getShowUrl());
			adListeners = new LinkedList<>();
			listenersByUrl.put(adModel.getShowUrl(), adListeners);
			adModelsByUrl.put(adModel.getShowUrl(), adModel);
			
			// The status listener receives the same list object just stored, so the add below is
			// visible to it.
			DownloadManager.getInstance().bind(context, adId, adModel.getShowUrl(), 
					adModel.getAdTitle(), adModel.getCid(), adModel.getAdName(), 
					new MultiDownloadStatusChangeListener(adListeners));
		} else if (adListeners.contains(listener)) {
			AdLog.log("DIYDownloadManager bind, has bind return");
			return;
		}
		
		AdLog.log("DIYDownloadManager bind, add listener");
		// Reached both after a first registration and for a new listener on an existing URL. A
		// null listener is accepted here and skipped at dispatch time.
		adListeners.add(listener);
	}

	public void setAutoInstall(Context context, boolean autoInstall) {
		AdLog.log("DIYDownloadManager setAutoInstall");

		DownloadManager.getInstance().setAutoInstall(context, autoInstall);
	}

	/**
	 * Needed for onCanceled to reach BindListeners; each call registers a new instance.
	 */
	public void registerCompletedListener() {
		DownloadManager.getInstance().registerDownloadCompletedListener(new MultiDownloadCompletedListener());
	}
}
