/*
 * Connects the SDK's account interface to the app's AccountManager singleton: isLogin, getUserInfo
 * and getUid read AccountManager, while login is delegated to the injected IAccountService. A
 * successful login stores the returned account in AccountManager before the SDK callback fires, so
 * later reads see it.
 */
package app.alvenix.config;

import android.app.Activity;

import com.bytedance.pangrowth.reward.PangrowthAccount;
import com.bytedance.pangrowth.reward.api.login.IAccountService;
import com.bytedance.pangrowth.reward.api.login.IRedLoginCallback;
import com.bytedance.ug.sdk.alvenix.api.callback.ILoginCallback;
import com.bytedance.ug.sdk.alvenix.api.depend.IAlveNixAccountConfig;
import com.bytedance.ug.sdk.alvenix.api.model.AlvenixUserInfo;
import com.bytedance.ug.sdk.alvenix.utils.Logger;

import app.reward.network.AccountManager;

import java.util.HashMap;
import java.util.Map;

/**
 * 对接LuckyCat的账号配置
 */
public class AccountConfigAdapter implements IAlveNixAccountConfig {

    /**
     * May be null; login then does nothing and no callback is invoked.
     */
    public IAccountService accountService;

    public AccountConfigAdapter(IAccountService service) {
        this.accountService = service;
    }

    @Override
    public boolean isLogin() {
        boolean isLogin = AccountManager.INSTANCE.isLoggedIn();
        Logger.d("AlveNixAccountConfig", "isLogin:" + isLogin);
        return isLogin;
    }

    /**
     * Only enterFrom reaches the service, under the key enter_from; platform is just logged. With
     * a null callback the service gets a null callback too, so AccountManager is not updated by
     * this method.
     */
    @Override
    public void login(Activity context, String platform, String enterFrom, final ILoginCallback callback) {
        Logger.d("AlveNixAccountConfig", "login()：platform = " + platform + ", enterFrom = " + enterFrom);
        Map<String, String> extra = new HashMap<>();
        extra.put("enter_from", enterFrom);
        if (accountService != null) {
            if (callback == null) {
                accountService.login(context, extra, null);
            } else {
                IRedLoginCallback redLoginCallback = new IRedLoginCallback() {
                    @Override
                    public void onSuccess(PangrowthAccount account) {
                        AccountManager.INSTANCE.setAccount(account);
                        callback.loginSuccess();
                    }

                    @Override
                    public void onFailed() {
                        // No failure detail is available here, so a code of -1 and an empty
                        // message are reported.
                        callback.loginFailed(-1, "");
                    }
                };

                accountService.login(context, extra, redLoginCallback);
            }
        }
    }

    /**
     * Null until an account has been stored; otherwise built from that account's nickname and
     * avatar URL.
     */
    @Override
    public AlvenixUserInfo getUserInfo() {
        if (AccountManager.INSTANCE.getAccount() == null) {
            return null;
        }
        return new AlvenixUserInfo(AccountManager.INSTANCE.getAccount().getNickName(), AccountManager.INSTANCE.getAccount().getAvatarUrl());
    }

    @Override
    public long getUid() {
        Logger.d("AlveNixAccountConfig", "getUid:" + AccountManager.INSTANCE.getUserId());
        return AccountManager.INSTANCE.getUserId();
    }
}
