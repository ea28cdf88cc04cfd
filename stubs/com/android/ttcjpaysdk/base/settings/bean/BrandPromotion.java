/*
 * Stand-in for the cashier SDK's (com.android.ttcjpaysdk, can't be had) settings bean: the brand promotion of the cashier (its title, the new loading screen), read from the settings' ab_brand_promotion.
 */
package com.android.ttcjpaysdk.base.settings.bean;

import com.android.ttcjpaysdk.base.json.CJPayObject;

public class BrandPromotion implements CJPayObject {
    public String cashier_title = "";
    public boolean show_new_loading;
}
