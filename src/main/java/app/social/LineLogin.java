/*
 * An empty SocialLoginProvider subclass whose nested factory the registry maps to "line".
 */
package app.social;

/**
 * LINE账号登录
 */
public class LineLogin extends SocialLoginProvider {
    public static class LineLoginFactory{}
}
