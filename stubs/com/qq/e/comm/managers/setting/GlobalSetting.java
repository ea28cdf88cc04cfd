/*
 * Stand-in for the Tencent ad SDK's (com.qq.e) GlobalSetting: app-wide switches (1 = personalised ads
 * off).
 */
package com.qq.e.comm.managers.setting;

public class GlobalSetting {
    private static volatile int personalizedState;

    public static void setPersonalizedState(int state) {
        personalizedState = state;
    }
}
