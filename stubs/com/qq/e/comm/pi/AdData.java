/*
 * Stand-in for the Tencent ad SDK's (com.qq.e) AdData: what a native express ad holds (pattern type:
 * 1 image, 2 video, 3 three images, 4 plain).
 */
package com.qq.e.comm.pi;

public interface AdData {
    int getAdPatternType();

    String getTitle();

    String getDesc();
}
