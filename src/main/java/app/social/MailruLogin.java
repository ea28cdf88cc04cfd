/*
 * An empty SocialLoginProvider subclass with an empty nested factory class.
 */
package app.social;

/**
 * 邮件账号登录
 */
public class MailruLogin extends SocialLoginProvider {
    public static class MailruLoginFactory{}
}
