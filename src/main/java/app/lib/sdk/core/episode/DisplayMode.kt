package app.lib.sdk.core.episode

/**
 * One episode cell of the episode picker: its 1-based episode index.
 */
class DisplayMode(val index: Int)
