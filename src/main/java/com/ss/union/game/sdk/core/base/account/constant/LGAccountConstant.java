/*
 * Holds account constants: three agreement page addresses, a one-key login settings JSON string
 * kept in a non-final static field that other code may replace, and the LoginType enum, which
 * pairs each login method with a number and a name string.
 */
package com.ss.union.game.sdk.core.base.account.constant;

public class LGAccountConstant {

    public static final String MOBILE_AGREEMENT = "https://wap.cmpassport.com/resources/html/contract.html";
    public static final String TELECOM_AGREEMENT = "https://e.189.cn/sdk/agreement/detail.do?hidetop=true";
    public static final String UNICOM_AGREEMENT = "https://opencloud.wostore.cn/authz/resource/html/disclaimer.html?fromsdk=true";

    /**
     * The cm_config, ct_config and cu_config sections share the same four fields with equal
     * is_enable, timeout_sec and need_read_phone_permission values. Only need_data_mobile differs:
     * 0 for cm_config and 1 for the other two.
     */
    public static String ONE_KEY_LOGIN_SETTING = "{\n" +
            "    \"cm_config\":{\n" +
            "        \"is_enable\":1,\n" +
            "        \"need_data_mobile\":0,\n" +
            "        \"timeout_sec\":3,\n" +
            "        \"need_read_phone_permission\":0\n" +
            "    },\n" +
            "    \"ct_config\":{\n" +
            "        \"is_enable\":1,\n" +
            "        \"need_data_mobile\":1,\n" +
            "        \"timeout_sec\":3,\n" +
            "        \"need_read_phone_permission\":0\n" +
            "    },\n" +
            "    \"cu_config\":{\n" +
            "        \"is_enable\":1,\n" +
            "        \"need_data_mobile\":1,\n" +
            "        \"timeout_sec\":3,\n" +
            "        \"need_read_phone_permission\":0\n" +
            "    }\n" +
            "}";

    /**
     * Account code compares User.login_type against getName(), so the name strings, not the
     * ordinal or the type number, are what gets saved and matched.
     */
    public enum LoginType {
        // 登录类型 0：一键登录（手机号），1：游客 2：头条登录 3.抖音登录 4.云S登录 5.微信登录
        LOGIN_TYPE_PHONE(0, "MOBILE_PHONE"),
        LOGIN_TYPE_GUEST(1, "GUEST"),
        LOGIN_TYPE_TT(2, "TOUTIAO_AUTH"),
        LOGIN_TYPE_DY(3, "DOUYIN_AUTH"),
        LOGIN_TYPE_CLOUD_PHONE(4, "APP_CLOUD_MOBILE"),
        LOGIN_WX_AUTH(5, "WX_AUTH");

        public final String name;
        public final int type;

        LoginType(int type, String name) {
            this.type = type;
            this.name = name;
        }

        public String getName() {
            return name;
        }

        public int getType() {
            return type;
        }

    }

}
