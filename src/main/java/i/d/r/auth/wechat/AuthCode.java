/*
 * Supplies an auth code to the account SDK by returning its code field.
 */
package i.d.r.auth.wechat;

import lib.account.sdk.login.model.AuthCodeProvider;

public class AuthCode implements AuthCodeProvider {
    private String code;

    public AuthCode() {
    }

    @Override
    public String getCode() {
        return code;
    }
}
