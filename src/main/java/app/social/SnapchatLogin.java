/*
 * An empty SocialLoginProvider subclass with an empty nested factory class.
 */
package app.social;

/**
 * 色拉布账号登录
 */
public class SnapchatLogin extends SocialLoginProvider {
    public static class SnapchatLoginFactory{}
}
