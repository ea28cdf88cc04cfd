/*
 * An empty SocialLoginProvider subclass whose nested factory the registry maps to "google".
 */
package app.social;

/**
 * 谷歌账号登录
 */
public class GoogleLogin extends SocialLoginProvider {
    public static class GoogleLoginFactory{}
}
