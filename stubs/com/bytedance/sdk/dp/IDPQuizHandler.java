/* Stand-in for the content SDK's quiz answer handle (com.bytedance.sdk.dp.IDPQuizHandler), which can't be had. */
package com.bytedance.sdk.dp;

public interface IDPQuizHandler {
    void onSelectOption(int option);
}
