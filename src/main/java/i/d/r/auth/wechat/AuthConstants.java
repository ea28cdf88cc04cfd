/*
 * Declares an empty final class with no fields or methods.
 */
package i.d.r.auth.wechat;

public final class AuthConstants {
}
