/*
 * Sends analytics events under one fixed event name to record how init ended. reportResult carries
 * only the result field, and reportFailure carries only the code and message fields. A failure
 * therefore yields two separate events with the same name, and the callers here send them back to
 * back.
 */
package app.init.stats;

import com.ss.union.game.sdk.core.base.event.PageStater;

import java.util.HashMap;
import java.util.Map;

public class InitStatReporter {

    public static final String EVENT_NAME = "ohayoo_sdk_initialization";
    public static final String RESULT_KEY = "initialization_result";
    public static final String FAIL_CODE_KEY = "fail_code";
    public static final String FAIL_MSG_KEY = "fail_msg";

    public static void reportResult(String result) {
        Map<String, String> paramMap = new HashMap<String, String>();
        paramMap.put(RESULT_KEY, result);
        PageStater.onEvent(EVENT_NAME, paramMap);
    }

    public static void reportFailure(String code, String msg) {
        Map<String, String> paramMap = new HashMap<String, String>();
        paramMap.put(FAIL_CODE_KEY, code);
        paramMap.put(FAIL_MSG_KEY, msg);
        PageStater.onEvent(EVENT_NAME, paramMap);
    }
}
