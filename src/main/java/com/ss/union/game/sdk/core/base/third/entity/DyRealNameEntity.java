/*
 * Holds real-name check results that parse fills in from JSON.
 */
package com.ss.union.game.sdk.core.base.third.entity;

import org.json.JSONObject;

public class DyRealNameEntity {
    /**
     * 是否已经过实名验证
     */
    public boolean has_identify_validated;
    /**
     * 抖音是否为成年用户
     */
    public boolean is_adult;
    // 年龄段
    public int age_range;

    /**
     * A field keeps its current value when its key is missing or can't be read as that type. A
     * null object throws inside the try and leaves every field unchanged.
     */
    public void parse(JSONObject object) {
        try {
            has_identify_validated = object.optBoolean("has_identify_validated", has_identify_validated);
            is_adult = object.optBoolean("is_adult", is_adult);
            age_range = object.optInt("age_range", age_range);
        } catch (Exception e) {

        }
    }
}
