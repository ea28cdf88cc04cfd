/*
 * Groups two sets of int constants: AmType values and AmErrorCode results.
 */
package com.ss.android.downloadlib.am;

public interface AConstants {

    /**
     * Types numbered 1 to 12 in sequence, each value distinct.
     */
    interface AmType {
        int M1 = 1;
        int M2 = 2;
        int Kllk2 = 3;
        int HW = 4;
        int V1 = 5;
        int A1 = 6;
        int Kllk3 = 7;
        int V2 = 8;
        int HM1 = 9;
        int HM2 = 10;
        int MI = 11;
        int HM3 = 12;
    }

    /**
     * Codes 1 to 18 are errors, listed here out of numeric order.
     */
    interface AmErrorCode {
        int OTHER_ERROR = 2;
        /**
         * SUCCEED is -1, the only negative value, so it cannot clash with an error code.
         */
        int SUCCEED = -1;
        int START_ACTIVITY_ERROR = 1;
        int MODIFY_ERROR = 3;
        int RESPONSE_ERROR = 4;
        int V1_PARAMS_ERROR = 5;
        int V1_PARSE_JSON_ERROR = 6;
        int V1_RESPONSE_ERROR = 7;
        int A1_REPLACE_ERROR = 8;
        int V2_INTENT_ERROR = 9;
        int HM_REPLACE_ERROR = 10;
        int HM_RESPONSE_ERROR = 11;
        int HM_INTENT_ERROR = 12;
        int HM2_INTENT_ERROR = 13;
        int MI_INTENT_ERROR = 14;
        int HM3_NO_APP_ID_ERROR = 15;
        int HM3_GET_WRONG_ERROR = 16;
        int HM3_INTENT_ERROR = 17;
        int HM_GET_APP_ID_INTENT_ERROR = 18;
    }
}
