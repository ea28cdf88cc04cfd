package app.ad.sdk.core.base;

/**
 * An ad request's slot: the slot (code) id and the scene the ad is shown in.
 */
public class AdSlotInfo {
    private final String codeId;
    private final String adSceneType;

    public AdSlotInfo(String codeId, String adSceneType) {
        this.codeId = codeId;
        this.adSceneType = adSceneType;
    }

    public String getCodeId() {
        return codeId;
    }

    public String getAdSceneType() {
        return adSceneType;
    }
}
