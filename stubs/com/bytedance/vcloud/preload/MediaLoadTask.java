package com.bytedance.vcloud.preload;

// Stand-in for the video-cloud preload SDK's task (the native preload SDK can't be had);
// media.preload.MediaLoadAction holds one and prints it.
public class MediaLoadTask {
}
