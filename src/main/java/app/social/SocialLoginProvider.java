package app.social;

/**
 * 社交账号登录基类
 */
public abstract class SocialLoginProvider {
}
