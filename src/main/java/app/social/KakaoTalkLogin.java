/*
 * An empty SocialLoginProvider subclass whose nested factory the registry maps to "kakaotalk".
 */
package app.social;

/**
 * 卡卡欧账号登录
 */
public class KakaoTalkLogin extends SocialLoginProvider {
    public static class KakaoTalkLoginFactory{}
}
