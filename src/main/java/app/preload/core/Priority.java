package app.preload.core;

/**
 * Preload priority; a higher ordinal runs first (PreloadTask.getOrder adds the ordinals).
 */
public enum Priority {
    LOW, NORMAL, HIGH
}
