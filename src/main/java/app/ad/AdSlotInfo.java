package app.ad;

import java.util.HashMap;
import java.util.Map;

/**
 * An ad slot of a content page: the scene and ad code id it loads for, its size and count, the
 * page's params hash (so all slots of a page can be released together), the category, the kind of
 * ad (2 feed native, 1 or 7 interstitial) and the reward flag.
 */
public class AdSlotInfo {
    private final String scene;
    private String codeId;
    private Map<String, Object> extra = new HashMap<>();
    private int paramsHash;
    private String category;
    private int width;
    private int height;
    private int count = 1;
    private int adType;
    private boolean luck;
    private int networkType;

    private AdSlotInfo(String scene) {
        this.scene = scene == null ? "" : scene;
    }

    public static AdSlotInfo create(String scene) {
        return new AdSlotInfo(scene);
    }

    public AdSlotInfo setCodeId(String codeId) {
        this.codeId = codeId;
        return this;
    }

    public AdSlotInfo setExtra(Map<String, Object> extra) {
        if (extra != null) {
            this.extra = extra;
        }
        return this;
    }

    public AdSlotInfo setParamsHash(int paramsHash) {
        this.paramsHash = paramsHash;
        return this;
    }

    public AdSlotInfo setCategory(String category) {
        this.category = category;
        return this;
    }

    /** Width in dp. */
    public AdSlotInfo setWidth(int width) {
        this.width = width;
        return this;
    }

    /** Height in dp, 0 for any. */
    public AdSlotInfo setHeight(int height) {
        this.height = height;
        return this;
    }

    /** How many ads one load asks for; 0 takes one. */
    public AdSlotInfo setCount(int count) {
        this.count = count;
        return this;
    }

    public AdSlotInfo setAdType(int adType) {
        this.adType = adType;
        return this;
    }

    /** Whether the page shows the host's reward (luck) view, and the network type then. */
    public AdSlotInfo setLuck(boolean luck, int networkType) {
        this.luck = luck;
        this.networkType = networkType;
        return this;
    }

    /** The slot's id: the same scene, code id, type and page give the same id. */
    public int getId() {
        return (scene + "|" + codeId + "|" + adType + "|" + paramsHash).hashCode();
    }

    public String getScene() {
        return scene;
    }

    public String getCodeId() {
        return codeId;
    }

    public Map<String, Object> getExtra() {
        return extra;
    }

    public int getParamsHash() {
        return paramsHash;
    }

    public String getCategory() {
        return category;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }

    public int getCount() {
        return Math.max(1, count);
    }

    public int getAdType() {
        return adType;
    }

    public boolean isLuck() {
        return luck;
    }

    public int getNetworkType() {
        return networkType;
    }
}
