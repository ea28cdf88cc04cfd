/*
 * Holds one gallery item's position and optional cover image reference.
 */
package drama.gallery

data class DramaGalleryItemData(
    var index: Int = 0,
    var coverImage: String? = null,
) {
}
