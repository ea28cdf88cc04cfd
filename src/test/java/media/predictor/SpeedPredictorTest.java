package media.predictor;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class SpeedPredictorTest {

    @Test
    public void samplesAreConvertedToBitsPerSecondAndAveraged() throws Exception {
        SpeedPredictor predictor = new SpeedPredictor(null);
        predictor.onStateChange(4, null);
        predictor.onStateChange(5, null);
        predictor.onStateChange(4, null);

        predictor.update(1000, 500);
        predictor.update(3000, 1000);
        predictor.update(5000, 0);
        predictor.update(5000, -10);

        // 1000 bytes in 500 ms is 16000 bit/s, 3000 in 1 s is 24000; zero and negative costs drop
        assertEquals(20000f, predictor.getSpeed(), 0.01f);
        assertEquals(predictor.getSpeed(), predictor.predictSpeed(7), 0.01f);
        assertEquals(-1f, predictor.getConfidence(), 0f);
    }
}
