package app.ad;

import com.bytedance.sdk.dp.IDPAdListener;

import app.base2.EventBus;
import app.model2.MessageBuilder;
import app.feed.core.module.ad.AdLoader;
import app.feed.core.module.ad.AdRequestBuilder;
import app.util2.Logger2;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Deque;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * Loads and keeps the ads of the content pages' slots. With no ad network here an ad loads at once
 * as a placeholder (see AdView); each load tells the host's ad listener and posts the ad-loaded event
 * (MessageBuilder carrying the slot's code id) on the content bus, which the news pages wait for.
 */
public class AdManager {
    private static final AdManager INSTANCE = new AdManager();

    private final Map<Integer, AdSlotInfo> slots = new HashMap<>();
    private final Map<Integer, Deque<AdView>> loaded = new HashMap<>();
    private final Map<Integer, IDPAdListener> listeners = new HashMap<>();

    private AdManager() {
    }

    public static AdManager getInstance() {
        return INSTANCE;
    }

    /** Loads the slot's ads ({@code adType} 2 feed, 1 or 7 interstitial) and keeps the host's listener. */
    public synchronized void loadAd(int adType, AdSlotInfo slot, IDPAdListener listener) {
        if (slot == null) {
            return;
        }
        if (listener != null) {
            listeners.put(slot.getId(), listener);
        }
        fill(slot, slot.getCount());
    }

    /** Loads one more ad for the slot unless one is already waiting at the index. */
    public synchronized void preloadAd(AdSlotInfo slot, int index) {
        if (slot != null && !isAdAvailable(slot, index)) {
            fill(slot, index + 1 - queue(slot).size());
        }
    }

    /** The same as preloadAd. */
    public void loadAd(AdSlotInfo slot, int index) {
        preloadAd(slot, index);
    }

    /** Loads the ad a mixed list placed at the request's item; the callback gets it, made for that item. */
    public void loadAd(AdSlotInfo slot, AdRequestBuilder request, AdLoader.AdLoadCallback callback) {
        if (slot == null || request == null) {
            if (callback != null) {
                callback.onError(-1, "no ad slot");
            }
            return;
        }
        List<AdView> ads = new ArrayList<>();
        ads.add(new AdView(slot, request.getFeedItem()));
        Logger2.debug("AdManager", "slot " + slot.getCodeId() + " loaded ad " + request.getAdId());
        if (callback != null) {
            callback.onLoaded(ads);
        }
    }

    public synchronized boolean isAdAvailable(AdSlotInfo slot, int index) {
        return slot != null && queue(slot).size() > index;
    }

    /** Takes the next loaded ad of the slot, or null. */
    public synchronized AdView getAd(AdSlotInfo slot) {
        return slot == null ? null : queue(slot).pollFirst();
    }

    /** The key the news stream asks ads for: the slot's code id. */
    public String getAdKey(AdSlotInfo slot) {
        return slot == null ? null : slot.getCodeId();
    }

    /** Drops every slot of the page with that params hash, and its ads. */
    public synchronized void release(int paramsHash) {
        Iterator<Map.Entry<Integer, AdSlotInfo>> it = slots.entrySet().iterator();
        while (it.hasNext()) {
            Map.Entry<Integer, AdSlotInfo> e = it.next();
            if (e.getValue().getParamsHash() == paramsHash) {
                Deque<AdView> ads = loaded.remove(e.getKey());
                if (ads != null) {
                    for (AdView ad : ads) {
                        ad.destroy();
                    }
                }
                listeners.remove(e.getKey());
                it.remove();
            }
        }
    }

    private Deque<AdView> queue(AdSlotInfo slot) {
        slots.put(slot.getId(), slot);
        Deque<AdView> q = loaded.get(slot.getId());
        if (q == null) {
            q = new ArrayDeque<>();
            loaded.put(slot.getId(), q);
        }
        return q;
    }

    private void fill(AdSlotInfo slot, int count) {
        IDPAdListener listener = listeners.get(slot.getId());
        Map<String, Object> info = new HashMap<>();
        info.put("ad_id", slot.getCodeId());
        info.put("category", slot.getCategory());
        if (listener != null) {
            listener.onDPAdRequest(info);
        }
        List<AdView> ads = new ArrayList<>();
        for (int i = 0; i < Math.max(1, count); i++) {
            ads.add(new AdView(slot, null));
        }
        queue(slot).addAll(ads);
        Logger2.debug("AdManager", "slot " + slot.getCodeId() + " loaded " + ads.size());
        if (listener != null) {
            listener.onDPAdRequestSuccess(info);
        }
        EventBus.getInstance().post(MessageBuilder.create().setText(slot.getCodeId()).markDone());
    }
}
