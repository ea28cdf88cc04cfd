/*
 * Each getter builds a fresh two-element array from the packaged defaults and swaps in both values
 * from the map only when both keys are present. If only one key is present, neither is used. The
 * apply methods pass entry 0 as enter and entry 1 as exit, and do nothing when given null.
 */
package app.pay.util;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.support.v4.app.FragmentTransaction;

import com.alralin.nounsdk.noun_lite.R;

import app.monitor.AdConfig2;

/**
 * Supplies enter/exit animation resource pairs, index 0 for enter and 1 for exit, letting entries
 * in AdConfig2.animationResources replace the built-in ones.
 */
public class PayAnimations {
    
    /**
     * Because the array is new on every call, callers may change it without affecting later calls.
     */
    public static int[] getActivityAnimations() {
        int[] animations = {
                R.anim.cj_pay_activity_add_in_animation,
                R.anim.cj_pay_activity_remove_out_animation
        };
        if (AdConfig2.animationResources != null
                && AdConfig2.animationResources.containsKey(
                "TTCJPayKeyActivityAddInAnimationResource")
                && AdConfig2.animationResources.containsKey(
                "TTCJPayKeyActivityRemoveOutAnimationResource")) {
            animations[0] = AdConfig2.animationResources.get(
                    "TTCJPayKeyActivityAddInAnimationResource");
            animations[1] = AdConfig2.animationResources.get(
                    "TTCJPayKeyActivityRemoveOutAnimationResource");
        }
        return animations;
    }
    
    public static int[] getFragmentAnimations() {
        int[] animations = {
                R.anim.cj_pay_fragment_up_in_animation,
                R.anim.cj_pay_fragment_down_out_animation
        };
        if (AdConfig2.animationResources != null
                && AdConfig2.animationResources.containsKey("TTCJPayKeyFragmentUpInAnimationResource")
                && AdConfig2.animationResources.containsKey("TTCJPayKeyFragmentDownOutAnimationResource")) {
            animations[0] = AdConfig2.animationResources.get("TTCJPayKeyFragmentUpInAnimationResource");
            animations[1] = AdConfig2.animationResources.get("TTCJPayKeyFragmentDownOutAnimationResource");
        }
        return animations;
    }

    /**
     * Reads the same two override keys as getFadeAnimations, so one pair of map entries replaces
     * both the dialog and the activity fade animations, even though their defaults differ.
     */
    public static int[] getDialogAnimations() {
        int[] animations = {
                R.anim.cj_pay_dialog_fade_in_animation,
                R.anim.cj_pay_dialog_fade_out_animation
        };
        if (AdConfig2.animationResources != null
                && AdConfig2.animationResources.containsKey(
                "TTCJPayKeyActivityFadeInAnimationResource")
                && AdConfig2.animationResources.containsKey(
                "TTCJPayKeyActivityFadeOutAnimationResource")) {
            animations[0] = AdConfig2.animationResources.get(
                    "TTCJPayKeyActivityFadeInAnimationResource");
            animations[1] = AdConfig2.animationResources.get(
                    "TTCJPayKeyActivityFadeOutAnimationResource");
        }
        return animations;
    }

    /**
     * The defaults here are the activity fade resources, not the dialog fade ones used by
     * getDialogAnimations.
     */
    public static int[] getFadeAnimations() {
        int[] animations = {
                R.anim.cj_pay_activity_fade_in_animation,
                R.anim.cj_pay_activity_fade_out_animation
        };
        if (AdConfig2.animationResources != null
                && AdConfig2.animationResources.containsKey(
                "TTCJPayKeyActivityFadeInAnimationResource")
                && AdConfig2.animationResources.containsKey(
                "TTCJPayKeyActivityFadeOutAnimationResource")) {
            animations[0] = AdConfig2.animationResources.get(
                    "TTCJPayKeyActivityFadeInAnimationResource");
            animations[1] = AdConfig2.animationResources.get(
                    "TTCJPayKeyActivityFadeOutAnimationResource");
        }
        return animations;
    }
    
    /**
     * overridePendingTransition applies to the transition just started or finished, so this
     * belongs right after startActivity or finish.
     */
    public static void applyActivityAnimation(Activity activity) {
        if (activity == null) return;
        int[] animations = getActivityAnimations();
        activity.overridePendingTransition(animations[0], animations[1]);
    }

    /**
     * setCustomAnimations affects fragment operations added to the transaction after it, so this
     * must be called before add or replace.
     */
    @SuppressLint("ResourceType")
    public static void applyActivityAnimation(FragmentTransaction fragmentTransaction) {
        if (fragmentTransaction == null) return;
        int[] animations = getActivityAnimations();
        fragmentTransaction.setCustomAnimations(animations[0], animations[1]);
    }

    /**
     * Uses the fade pair, which the dialog overrides can also replace since they share keys.
     */
    public static void applyFadeAnimation(Activity activity) {
        if (activity == null) return;
        int[] animations = getFadeAnimations();
        activity.overridePendingTransition(animations[0], animations[1]);
    }

    /**
     * Applies the dialog fade pair to the fragment operations added after this call.
     */
    @SuppressLint("ResourceType")
    public static void applyDialogAnimation(FragmentTransaction fragmentTransaction) {
        if (fragmentTransaction == null) return;
        int[] animations = getDialogAnimations();
        fragmentTransaction.setCustomAnimations(animations[0], animations[1]);
    }

    /**
     * This overload takes the up-in and down-out pair from getFragmentAnimations, not the fade
     * pair used by the Activity overload.
     */
    @SuppressLint("ResourceType")
    public static void applyFadeAnimation(FragmentTransaction fragmentTransaction) {
        if (fragmentTransaction == null) return;
        int[] animations = getFragmentAnimations();
        fragmentTransaction.setCustomAnimations(animations[0], animations[1]);
    }
}
