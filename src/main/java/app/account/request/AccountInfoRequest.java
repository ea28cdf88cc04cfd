/*
 * Builds a GET request for the account-info endpoint and turns its response into a TextItem of
 * type 10017. The static create method adds a "scene" header and, when a params provider exists,
 * its parameters. The two response handlers store a TextItem in the result field. buildResult
 * reuses that stored item if a handler has already run, and otherwise makes a new one. Either way
 * it stamps the final success flag on the item. reportEvent logs that item as
 * "passport_account_info".
 */
package app.account.request;

import android.content.Context;

import i.g.a.c.account.AccountUrls;
import app.callback.AccountInfoCallback;
import app.event.EventLogger;
import app.http.HttpRequest;
import app.http.RequestWrapper;
import app.response.BaseItem;
import app.model.base.TextItem;
import app.request.BaseRequest;
import app.request.parser.AccountUtils;
import app.user.account.AccountManager;

import com.ss.android.e;

import org.json.JSONObject;

public class AccountInfoRequest extends BaseRequest {
    private TextItem result;

    private AccountInfoRequest(Context context, HttpRequest request, AccountInfoCallback requestCallback) {
        super(context, request, requestCallback);
    }

    /**
     * getParams(true) runs only when the provider is set; with no provider, addParam receives
     * null.
     */
    public static AccountInfoRequest create(Context context, String scene, AccountInfoCallback requestCallback) {
        e accountParam;
        if (AccountManager.getParamsProvider() != null) {
            accountParam = AccountManager.getParamsProvider().getParams(true);
        } else {
            accountParam = null;
        }
        return new AccountInfoRequest(context, new HttpRequest.HttpRequestBuilder().addHeader("scene", scene).setUrl(AccountUrls.getAccountInfoUrl()).addParam(accountParam).get(), requestCallback);
    }

    @Override
    public BaseItem createResult(boolean success, RequestWrapper requestWrapper) {
        return (TextItem) buildResult(success, requestWrapper);
    }

    @Override
    public void onErrorResponse(JSONObject data, JSONObject result) {
        // This handler takes (data, result), the reverse of onSuccessResponse. The display text
        // prefers "name", falls back to "error_name", and stays unset if neither key exists.
        this.result = new TextItem(false, 10017);
        TextItem textItem = this.result;
        textItem.result = result;
        if (data.has("name")) {
            textItem.text = data.optString("name");
        } else if (data.has("error_name")) {
            textItem.text = data.optString("error_name");
        }
    }

    @Override
    public void reportEvent(BaseItem baseItem) {
        reportResult((TextItem) baseItem);
    }

    @Override
    public void onSuccessResponse(JSONObject result, JSONObject data) throws Exception {
        TextItem textItem = new TextItem(true, 10017);
        this.result = textItem;
        textItem.result = result;
        textItem.account = AccountUtils.parseAccountInfo(result, data);
    }

    public void reportResult(TextItem textItem) {
        EventLogger.log("passport_account_info", null, null, textItem, this.requestInfo);
    }

    public TextItem buildResult(boolean success, RequestWrapper requestWrapper) {
        TextItem textItem;
        TextItem current = this.result;
        // If no handler has stored an item, a fresh one is made; otherwise the stored one is
        // returned with success overwritten.
        if (current == null) {
            textItem = new TextItem(success, 10017);
        } else {
            current.success = success;
            textItem = current;
        }
        // Retry count and key are copied only on failure, so a successful item never carries them.
        if (!success) {
            textItem.retryCount = requestWrapper.retryCount;
            textItem.key = requestWrapper.key;
        }
        return textItem;
    }
}
