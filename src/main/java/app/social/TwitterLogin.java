/*
 * An empty SocialLoginProvider subclass whose nested factory the registry maps to "twitter".
 */
package app.social;

/**
 * 推特账号登录
 */
public class TwitterLogin extends SocialLoginProvider {
    public static class TwitterLoginFactory{}
}
