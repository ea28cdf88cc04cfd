package com.bytedance.vcloud.networkpredictor;

// Stand-in for the video-cloud network predictor's speed record type (the native networkpredictor
// SDK can't be had); media.predictor.SpeedRecord implements it.
public interface ISpeedRecordOld {
}
