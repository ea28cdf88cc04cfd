package app.sdk.shop.core.login;

/**
 * A login facility; the social login registry is one.
 */
public interface LoginApi {
}
