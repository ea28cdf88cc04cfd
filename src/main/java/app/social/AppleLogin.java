/*
 * An empty SocialLoginProvider subclass with an empty nested factory class.
 */
package app.social;

/**
 * 苹果账号登录
 */
public class AppleLogin extends SocialLoginProvider {
    public static class AppleLoginFactory{}
}
