/*
 * An empty SocialLoginProvider subclass whose nested factory the registry maps to "vk".
 */
package app.social;

/**
 * VK账号登录
 */
public class VkLogin extends SocialLoginProvider {
    public static class VkLoginFactory{}
}
