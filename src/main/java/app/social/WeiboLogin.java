/*
 * An empty SocialLoginProvider subclass with an empty nested factory class.
 */
package app.social;

/**
 * 新浪微博账号登录
 */
public class WeiboLogin extends SocialLoginProvider {
    public static class WeiboLoginFactory{}
}
