/*
 * An empty SocialLoginProvider subclass with an empty nested factory class.
 */
package app.social;

/**
 * 照片墙账号登录
 */
public class InstagramLogin extends SocialLoginProvider {
    public static class InstagramLoginFactory{}
}
