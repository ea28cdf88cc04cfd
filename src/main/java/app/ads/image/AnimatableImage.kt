/*
 * Holds an image width and height, both defaulting to 0, and compares and hashes instances by
 * those two values only.
 */
package app.ads.image

/**
 * 图片尺寸信息
 */
data class AnimatableImage(
    /**  图片的尺寸 */
    val width: Int = 0,
    val height: Int = 0
) {

    override fun equals(other: Any?): Boolean {
        return this === other || (other is AnimatableImage
                && width == other.width
                && height == other.height)
    }

    override fun hashCode(): Int {
        // This is a 31-multiplier hash, so a 3 by 4 image gives 31*3+4 = 97.
        var result = width
        result = 31 * result + height
        return result
    }

    override fun toString(): String {
        return "AdImageInfo(width=$width, height=$height)"
    }

}
