package ads.rolling;

/**
 * Which way a rolling character moves through its order: forward (down) or backward (up).
 */
public enum ScrollDirection {
    SCROLL_DOWN, SCROLL_UP
}
