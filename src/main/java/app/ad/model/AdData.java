/*
 * Serializable value object describing one ad as shown by the built-in pages: texts, media
 * references, tracking and landing links, a half-star rating, paging counters, and key-value items
 * and tags. Apart from setScore, getScoreText, hasSourceId and the index checks, members only
 * store or return their field with no validation. The list getters return the held list itself, so
 * changes made through them reach this object.
 */
package app.ad.model;

import android.text.TextUtils;

import java.io.Serializable;
import java.util.ArrayList;

public class AdData implements Serializable {
    private String adName;
    private String adTitle;
    private String adDesc;
    private String dspName;
    private String cid;
    private String sourceId;
    /**
     * currentIndex and totalCount drive hasMoreItems and isLastItem; neither setter checks the
     * range.
     */
    private int currentIndex;
    private int totalCount;
    private String extra;
    /**
     * Both lists start empty, but setItems and setTags store whatever they are given, null
     * included.
     */
    private ArrayList<KeyValue> items = new ArrayList<>();
    private ArrayList<String> tags = new ArrayList<>();
    private String adIcon;
    private String adImage;
    private String adVideo;
    /**
     * Held in half-star units, so 9 means a 4.5 rating; 0 also stands for a missing or unparsable
     * score.
     */
    private int score;
    private String landingUrl;
    private String deepLink;
    private String clickUrl;
    private String showUrl;
    private String extraInfo;
    private boolean hasFlag;

    public void setShowUrl(String showUrl) {
        this.showUrl = showUrl;
    }

    public ArrayList<KeyValue> getItems() {
        return items;
    }

    public void setDspName(String dspName) {
        this.dspName = dspName;
    }

    public String getDspName() {
        return dspName;
    }

    public void setCid(String cid) {
        this.cid = cid;
    }

    public String getCid() {
        return cid;
    }

    public void setSourceId(String sourceId) {
        this.sourceId = sourceId;
    }

    public String getSourceId() {
        return sourceId;
    }

    public void setExtra(String extra) {
        this.extra = extra;
    }

    public int getCurrentIndex() {
        return currentIndex;
    }

    public void setExtraInfo(String extraInfo) {
        this.extraInfo = extraInfo;
    }

    public int getTotalCount() {
        return totalCount;
    }

    public String getExtra() {
        return extra;
    }

    /**
     * False for both a null and an empty id.
     */
    public boolean hasSourceId() {
        return !TextUtils.isEmpty(sourceId);
    }

    /**
     * hasMoreItems and isLastItem are exact opposites: with currentIndex 2 and totalCount 3 there
     * are more items, with 3 and 3 it is the last; a totalCount of 0 makes any index from 0 upward
     * the last item.
     */
    public boolean hasMoreItems(){
        return currentIndex < totalCount;
    }

    public boolean isLastItem(){
        return currentIndex >= totalCount;
    }

    public boolean hasFlag(){
        return hasFlag;
    }

    public ArrayList<String> getTags(){
        return tags;
    }

    public String getExtraInfo(){
        return extraInfo;
    }

    public String getAdName() {
        return adName;
    }

    public void setCurrentIndex(int currentIndex) {
        this.currentIndex = currentIndex;
    }

    public void setAdName(String adName) {
        this.adName = adName;
    }

    public void setItems(ArrayList<KeyValue> items) {
        this.items = items;
    }

    public void setHasFlag(boolean hasFlag){
        this.hasFlag = hasFlag;
    }

    public String getAdTitle() {
        return adTitle;
    }

    public void setTotalCount(int totalCount) {
        this.totalCount = totalCount;
    }

    public void setAdTitle(String adTitle) {
        this.adTitle = adTitle;
    }

    public void setTags(ArrayList<String> tags) {
        this.tags = tags;
    }

    public String getAdDesc() {
        return adDesc;
    }

    public void setAdDesc(String adDesc) {
        this.adDesc = adDesc;
    }

    public String getAdIcon() {
        return adIcon;
    }

    public void setAdIcon(String adIcon) {
        this.adIcon = adIcon;
    }

    public String getAdImage() {
        return adImage;
    }

    public void setAdImage(String adImage) {
        this.adImage = adImage;
    }

    public String getAdVideo() {
        return adVideo;
    }

    public void setAdVideo(String adVideo) {
        this.adVideo = adVideo;
    }

    public int getScore() {
        return score;
    }

    /**
     * The score is doubled and then rounded to the nearest integer, so "4.3" gives 9 and "4.5"
     * gives 9.
     */
    public void setScore(String score) {
        // A null text throws NullPointerException and a text such as "abc" throws
        // NumberFormatException; both are caught and set the score to 0.
        try {
            // Math.round rounds a half upward: "2.25" doubles to 4.5 and becomes 5.
            this.score = Math.round(Float.parseFloat(score)*2);
        }catch (Throwable e){
            this.score = 0;
        }
    }

    public String getLandingUrl() {
        return landingUrl;
    }

    public void setLandingUrl(String landingUrl) {
        this.landingUrl = landingUrl;
    }

    public String getDeepLink() {
        return deepLink;
    }

    public void setDeepLink(String deepLink) {
        this.deepLink = deepLink;
    }

    public String getClickUrl() {
        return clickUrl;
    }

    public void setClickUrl(String clickUrl) {
        this.clickUrl = clickUrl;
    }

    public String getShowUrl() {
        return showUrl;
    }

    private String developerName;
    private String versionName;
    private boolean maskEnabled;

    /**
     * The rating as the DIY pages print it, e.g. a score of 9 half stars gives "4.5"; no rating
     * gives an empty text.
     */
    public String getScoreText() {
        // A negative score, which a negative input text can produce, also yields an empty text.
        return score > 0 ? String.valueOf(score / 2f) : "";
    }

    public String getDeveloperName() {
        return developerName;
    }

    public void setDeveloperName(String developerName) {
        this.developerName = developerName;
    }

    public String getVersionName() {
        return versionName;
    }

    public void setVersionName(String versionName) {
        this.versionName = versionName;
    }

    /** Whether the DIY page lays its click-guide mask over the video near the end. */
    public boolean isMaskEnabled() {
        return maskEnabled;
    }

    public void setMaskEnabled(boolean maskEnabled) {
        this.maskEnabled = maskEnabled;
    }


}
