package com.bytedance.vcloud.iesnetworkpredictnative;

import java.util.ArrayDeque;

import media.predictor.PredictorListener;
import media.predictor.SpeedManager;
import media.predictor.SpeedSink;

// Stand-in for the native network speed manager of the video-cloud predictor (libnetworkpredictor
// can't be had). media.predictor.SpeedPredictor finds it by name through reflection; it keeps the
// recorded speeds in Java and averages the last sampleWindow of them.
public class NetworkSpeedManager implements SpeedManager {
    private static final NetworkSpeedManager INSTANCE = new NetworkSpeedManager();

    private final ArrayDeque<Double> samples = new ArrayDeque<>();
    private int sampleWindow = 5;
    private PredictorListener listener;
    private SpeedSink observer;

    public static NetworkSpeedManager getInstance() {
        return INSTANCE;
    }

    @Override
    public synchronized void setSampleWindow(int sampleWindow) {
        this.sampleWindow = Math.max(1, sampleWindow);
        while (samples.size() > this.sampleWindow) {
            samples.removeFirst();
        }
    }

    @Override
    public synchronized void setListener(PredictorListener listener) {
        this.listener = listener;
    }

    @Override
    public synchronized void setObserver(SpeedSink sink) {
        this.observer = sink;
    }

    @Override
    public synchronized void record(double speed, double bytes, long costMs) {
        samples.addLast(speed);
        while (samples.size() > sampleWindow) {
            samples.removeFirst();
        }
    }

    @Override
    public synchronized double getCurrentSpeed() {
        Double last = samples.peekLast();
        return last == null ? 0 : last;
    }

    @Override
    public synchronized double getAverageSpeed() {
        if (samples.isEmpty()) {
            return 0;
        }
        double sum = 0;
        for (double s : samples) {
            sum += s;
        }
        return sum / samples.size();
    }
}
