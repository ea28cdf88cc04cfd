package app.image

/** Paths a page hands over for its local files. */
object ImageFileHelper {
    /** A "file://" URL becomes its plain path; a plain path stays as it is. */
    fun normalizePath(path: String): String {
        return if (path.startsWith("file://")) path.substring("file://".length) else path
    }
}
