/*
 * Stand-in for the growth SDK's com.bytedance.pangrowth.reward.PangrowthLoginType (not to be had): the
 * kind of login the reward SDK asks the host for.
 */
package com.bytedance.pangrowth.reward;

public enum PangrowthLoginType {
    DEFAULT,
    MICRO_GAME
}
