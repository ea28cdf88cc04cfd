/*
 * Declares an empty class with no fields or methods.
 */
package i.d.r.auth.wechat;

public class WechatAuthBase {
}
