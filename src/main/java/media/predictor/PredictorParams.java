/*
 * Empty marker type that SpeedPredictor takes in its constructor and stores.
 */
package media.predictor;

public interface PredictorParams {
}
