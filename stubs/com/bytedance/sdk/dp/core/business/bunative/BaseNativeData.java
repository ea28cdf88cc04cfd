/*
 * Stand-in for the content SDK's native content item (com.bytedance.sdk.dp.core.business.bunative),
 * which can't be had: a content item handed to a host's own views; tapping it opens its page.
 */
package com.bytedance.sdk.dp.core.business.bunative;

import com.bytedance.sdk.dp.IDPNativeData;
import com.bytedance.sdk.dp.core.act.DPDrawPlayActivity;

import app.entity.CoverImage;
import app.entity.FavoriteItem;
import app.feed.nativedata.NativeImage;

import java.util.ArrayList;
import java.util.List;

public class BaseNativeData implements IDPNativeData {
    protected FavoriteItem mFeed;
    protected String mCategory;

    public BaseNativeData(FavoriteItem feed, String category) {
        this.mFeed = feed;
        this.mCategory = category;
    }

    @Override
    public String getTitle() {
        return mFeed == null ? null : mFeed.getTitle();
    }

    @Override
    public String getCoverImage() {
        List<Image> images = getImageList();
        return images.isEmpty() ? null : images.get(0).getUrl();
    }

    @Override
    public List<Image> getImageList() {
        List<Image> list = new ArrayList<>();
        if (mFeed != null && mFeed.getCoverImageList() != null) {
            for (CoverImage cover : mFeed.getCoverImageList()) {
                NativeImage image = new NativeImage();
                image.setUrl(cover.getUrl());
                image.setWidth(cover.getWidth());
                image.setHeight(cover.getHeight());
                list.add(image);
            }
        }
        return list;
    }

    /** Plays the item in the draw player. */
    @Override
    public void enterDetail() {
        DPDrawPlayActivity.start(mFeed, "", "", mCategory, null, null, 64, null, false);
    }
}
