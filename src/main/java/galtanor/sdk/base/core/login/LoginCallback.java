package galtanor.sdk.base.core.login;

/** Handed to the cashier's login service for a page's silent login; the page gets no answer. */
public interface LoginCallback {
}
