/*
 * An empty SocialLoginProvider subclass whose nested factory the registry maps to "tiktok".
 */
package app.social;

/**
 * 抖音海外版本账号登录
 */
public class TikTokLogin extends SocialLoginProvider {
    public static class TikTokLoginFactory{}
}
