package app.web.page.lucky.sdk.impl.container;

/**
 * A page container that is a whole activity (a full-screen browser) rather than a tab or fragment;
 * bridge methods that need to act on that activity look it up by this type.
 */
public interface ActivityContainer extends PageContainer {
}
