/*
 * An abstract LoginApi whose static map ties lowercase provider keys to empty factory instances,
 * filled once when the class loads.
 */
package app.social;

import app.sdk.shop.core.login.LoginApi;

import java.util.HashMap;
import java.util.Map;

/**
 * 社交媒体账号登录工具类
 */
public abstract class SocialLoginRegistry implements LoginApi {
    // providers: key表示模块类型，value表示模块工厂
    public static Map<String, Object> providers = new HashMap();
    static {
        // Seven entries are added here. Values are typed Object, so a reader must cast each one to
        // the nested factory class it expects, and a put with a repeated key replaces the earlier
        // factory.
        providers.put("google", new GoogleLogin.GoogleLoginFactory());
        providers.put("facebook", new FacebookLogin.FacebookLoginFactory());
        providers.put("twitter", new TwitterLogin.TwitterLoginFactory());
        providers.put("line", new LineLogin.LineLoginFactory());
        providers.put("kakaotalk", new KakaoTalkLogin.KakaoTalkLoginFactory());
        providers.put("vk", new VkLogin.VkLoginFactory());
        providers.put("tiktok", new TikTokLogin.TikTokLoginFactory());
    }
}
