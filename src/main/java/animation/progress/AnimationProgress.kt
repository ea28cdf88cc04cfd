package animation.progress

/**
 * The overall progress of a rolling-text animation, from 0 to 1.
 */
data class AnimationProgress(val currentProgress: Double)
