package animation.progress

/**
 * Where one column stands in its animation: the whole steps passed, the fraction toward the next
 * step, and the overall progress it was taken from.
 */
data class ProgressStep(
    val quantizedProgress: Int,
    val remainingProgress: Double,
    val overallProgress: Double
)
