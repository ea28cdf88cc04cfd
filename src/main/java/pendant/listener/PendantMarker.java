package pendant.listener;

/**
 * 悬浮统一标识
 */
public interface PendantMarker {
}
