/*
 * Keeps named pools of pre-built WebViews, held through soft references and filled one view at a
 * time by idle handlers on the main looper. register stores a WebViewInfo under its key and, when
 * it is enabled, calls resize to queue warm-ups. acquire takes the oldest pooled view and rebinds
 * it to the caller's context, or builds an unpooled view, then queues more warm-ups for the
 * missing slots. release drops a view's reference and can refill the pool. resize either queues
 * one idle warm-up per missing slot or recycles views from the tail. The shared lock guards each
 * pool's reference list and size.
 */
package app.webview.cache.impl;

import android.content.Context;
import android.content.MutableContextWrapper;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.os.MessageQueue;
import android.os.SystemClock;
import android.webkit.WebView;

import app.webview.cache.api.PoolStatsListener;
import app.webview.cache.api.WebViewPool;
import app.web.webx.pool.model.WebViewInfo;
import app.web.webx.pool.util.WebViewUtils;

import java.lang.ref.SoftReference;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class WebViewPoolImpl implements WebViewPool{
    /**
     * Base context: each warm-up view gets its own MutableContextWrapper around it, and resize
     * passes it to recycle when the pool shrinks.
     */
    public final Context context;
    public final Map<String, WebViewInfo> pools;
    /**
     * Static, so it is shared by every instance; it is reported as true only on the first acquire
     * that reaches a listener.
     */
    public static boolean firstAcquire = true;

    public final Object lock;

    public PoolStatsListener listener;

    /**
     * Main-looper queue that idle warm-ups are added to; postWarmUp sets it, and it stays null
     * until then.
     */
    public MessageQueue messageQueue;

    public WebViewPoolImpl(Context context) {
        this.context = context;
        this.lock = new Object();
        this.pools = new HashMap<>();
    }


    /**
     * Looper.getQueue exists only from API 23 and can be called from any thread. Below that, the
     * queue is reachable only through myQueue on the looper's own thread, so a call from a
     * background thread is posted to the main thread first.
     */
    private void postWarmUp(final WebViewInfo info) {
        if (Build.VERSION.SDK_INT >= 23) {
            messageQueue = Looper.getMainLooper().getQueue();
            addIdleWarmUp(info);
        } else {
            if (Looper.getMainLooper() == Looper.myLooper()) {
                messageQueue = Looper.myQueue();
                addIdleWarmUp(info);
            } else {
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        messageQueue = Looper.myQueue();
                        addIdleWarmUp(info);
                    }
                });
            }
        }
    }

    /**
     * Matches by identity against each referent and removes at most the first match. A cleared
     * reference never matches, so false means the view is not in the list.
     */
    private boolean removeReference(List<SoftReference<WebView>> references, WebView webView) {
        boolean success = false;
        synchronized (lock) {
            Iterator<SoftReference<WebView>> iterator = references.iterator();
            while (iterator.hasNext()) {
                SoftReference iteratorRef = iterator.next();
                if (iteratorRef.get() == webView) {
                    iterator.remove();
                    success = true;
                    break;
                }
            }
        }
        return success;
    }

    // 低于 Lollipop 时不做空闲预热
    private void addIdleWarmUp(final WebViewInfo info) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            return;
        }
        // When no queue is known yet, postWarmUp fetches it and calls back in. The second call
        // finds messageQueue set, so this does not loop.
        if (messageQueue != null) {
            // Each call adds exactly one handler, which adds at most one view; growing a pool by
            // three queues three handlers.
            messageQueue.addIdleHandler(new MessageQueue.IdleHandler() {
                @Override
                public final boolean queueIdle() {
                    synchronized (lock) {
                        // The size is checked again at idle time, so extra handlers that were
                        // queued do nothing once the pool is full.
                        if (info.references.size() < info.size) {
                            MutableContextWrapper ctx = new MutableContextWrapper(context);
                            WebView webView = info.factory.create(ctx, true);
                            info.references.add(new SoftReference<>(webView));
                            WebViewUtils.setPooled(webView, true);
                        }
                    }
                    // Returning false removes the handler after this single run.
                    return false;
                }
            });
        } else {
            postWarmUp(info);
        }
    }

    @Override
    public WebViewPool register(String cacheKey, WebViewInfo info) {
        // A key that is already registered, or a null info, is ignored, so the first registration
        // wins.
        if (!pools.containsKey(cacheKey) && info != null) {
            info.name = cacheKey;
            pools.put(cacheKey, info);
            if (info.enabled) {
                // The new pool has no references yet, so oldSize is 0 and resize queues info.size
                // warm-ups.
                resize(cacheKey,info.size);
            }
        }
        return this;
    }

    @Override
    public WebView peek(String cacheKey, int position) {
        WebViewInfo info = pools.get(cacheKey);
        WebView webView = null;
        if (info != null && !info.references.isEmpty()) {
            synchronized (lock) {
                // A negative or out-of-range position falls back to index 0. The view is not
                // removed, and the result is null if its soft reference was cleared.
                int pos = position >= 0 && position < info.references.size() ? position : 0;
                webView = info.references.get(pos).get();
            }
        }
        return webView;
    }

    @Override
    public WebView acquire(Context ctx, String cacheKey) {
        // Start time for the duration that is reported to the listener.
        long start = SystemClock.uptimeMillis();

        WebViewInfo info = this.pools.get(cacheKey);
        WebView webView = null;
        boolean reuse = false;
        if (info != null) {
            if (!info.references.isEmpty()) {
                synchronized (lock) {
                    // Takes the oldest entry; its soft reference may already be cleared, in which
                    // case a fresh unpooled view is built with reuse false.
                    SoftReference<WebView> ref = info.references.remove(0);
                    webView = ref.get();
                    if (webView != null) {
                        reuse = true;
                        WebViewUtils.bindContext(webView, ctx);
                    } else {
                        reuse = false;
                    }
                    // After the removal, a pool of size 3 that held 3 views holds 2, so one
                    // warm-up is queued to replace the view.
                    if (info.references.size() < info.size) {
                        addIdleWarmUp(info);
                    }
                }
                if (webView == null) {
                    webView = createUnpooled(info, ctx);
                }
            } else {
                // The caller is served right away with a view that is not pooled; resize then
                // queues one warm-up per empty slot, for example 2 for a size of 2.
                webView = createUnpooled(info, ctx);
                resize(cacheKey, info.size);
            }
        }
        // An unknown key returns null and reports nothing to the listener.
        if (info != null && this.listener != null) {
            this.listener.onAcquired(firstAcquire,reuse, SystemClock.uptimeMillis() - start, info);
            firstAcquire = false;
        }
        return webView;
    }

    /**
     * A view built outside the pool, outside the lock, and marked unpooled.
     */
    private WebView createUnpooled(WebViewInfo info, Context ctx) {
        WebView webView = info.factory.create(new MutableContextWrapper(ctx), false);
        WebViewUtils.setPooled(webView, false);
        return webView;
    }

    @Override
    public void resize(String cacheKey, int size) {
        // Sets info.size in every case. Growing from 1 to 3 queues 2 warm-ups. Shrinking from 5 to
        // 2 removes indices 4, 3 and 2, newest first, and recycles each referent, which may
        // already be null. An equal size removes nothing.
        synchronized (lock) {
            WebViewInfo info = this.pools.get(cacheKey);
            if (info != null) {
                int oldSize = info.references.size();
                info.size = size;
                if (oldSize < size) {
                    for (int i = 0; i < size - oldSize; ++i) {
                        addIdleWarmUp(info);
                    }
                } else {
                    int i = 0;
                    while (i < oldSize - size) {
                        WebView webView = info.references.remove(oldSize - 1 - i).get();
                        WebViewUtils.recycle(webView, this.context);
                        ++i;
                    }
                }
            }
        }
    }

    @Override
    public boolean release(String cacheKey, WebView webView, boolean rebuild) {
        if (webView == null) {
            return false;
        }
        WebViewInfo info = this.pools.get(cacheKey);
        if (info == null) {
            return false;
        }
        // acquire already removes the reference of a view it hands out, so releasing such a view
        // returns false. With rebuild set, resize to the unchanged size queues warm-ups for the
        // slots now empty.
        boolean result = removeReference(info.references, webView);
        if (rebuild) {
            resize(cacheKey, info.size);
        }
        return result;
    }

    @Override
    public WebViewPool setListener(PoolStatsListener listener) {
        this.listener = listener;
        return this;
    }
}
