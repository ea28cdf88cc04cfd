/*
 * An empty SocialLoginProvider subclass whose nested factory the registry maps to "facebook".
 */
package app.social;

/**
 * facebook账号登录
 */
public class FacebookLogin extends SocialLoginProvider {
    public static class FacebookLoginFactory{}
}
