/*
 * An empty SocialLoginProvider subclass with an empty nested factory class.
 */
package app.social;

/**
 * 微信账号登录
 */
public class WechatLogin extends SocialLoginProvider {
    public static class WechatLoginFactory{}
}
