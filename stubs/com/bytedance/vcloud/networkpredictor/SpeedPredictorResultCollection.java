package com.bytedance.vcloud.networkpredictor;

// Stand-in for the video-cloud network predictor's result collection (the native networkpredictor
// SDK can't be had); media.predictor names it only as a return type.
public class SpeedPredictorResultCollection {
}
