/*
 * An empty SocialLoginProvider subclass with an empty nested factory class.
 */
package app.social;

/**
 * 拼趣美图账号登录
 */
public class PinterestLogin extends SocialLoginProvider {
    public static class PinterestLoginFactory{}
}
