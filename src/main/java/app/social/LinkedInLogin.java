/*
 * An empty SocialLoginProvider subclass with an empty nested factory class.
 */
package app.social;

/**
 * 领英账号登录
 */
public class LinkedInLogin extends SocialLoginProvider {
    public static class LinkedInLoginFactory{}
}
