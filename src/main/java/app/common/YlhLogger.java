package app.common;

import java.util.Map;

/**
 * Gives the common params the host adds to each tracking event.
 */
public interface YlhLogger {
    Map<String, Object> getCommonParams();
}
