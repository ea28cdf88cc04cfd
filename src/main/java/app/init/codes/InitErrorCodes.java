/*
 * Numeric failure codes, each paired with its message. Callers pass both to the init callback, and
 * the statistics events receive the code as its decimal string.
 */
package app.init.codes;

public class InitErrorCodes {

    public static final int NO_NETWORK_CODE = 1;
    public static final String NO_NETWORK_MESSAGE = "无网络";

    public static final int REPEATED_INIT_CODE = 2;
    public static final String REPEATED_INIT_MESSAGE = "初始化过程中重复调用";

    public static final int ALREADY_INITIALIZED_CODE = 3;
    public static final String ALREADY_INITIALIZED_MESSAGE = "初始化已成功重复调用";

    public static final int PARAMETER_ERROR_CODE = 4;
    public static final String PARAMETER_ERROR_MESSAGE = "参数错误";
}
