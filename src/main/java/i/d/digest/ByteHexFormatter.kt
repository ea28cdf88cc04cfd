package i.d.digest

/**
 * Formats one byte as two lowercase hex digits; -1 gives ff.
 */
internal fun format(b: Byte): CharSequence {
    return String.format("%02x", b)
}
