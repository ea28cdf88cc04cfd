package base;

import app.net.NetManager;
import i.g.a.c.network.GetRequest;
import i.g.a.c.network.PostRequest;

/**
 * Hands out the reward client's request builders by HTTP method: each newRequest makes a request on
 * {@link NetManager}'s client for the given URL.
 */
public final class ContextHolder {

    public interface RequestFactory<R> {
        R newRequest(String url);
    }

    private static final RequestFactory<GetRequest> GET = new RequestFactory<GetRequest>() {
        @Override
        public GetRequest newRequest(String url) {
            return NetManager.INSTANCE.newGetRequest().setUrl(url);
        }
    };

    private static final RequestFactory<PostRequest> POST = new RequestFactory<PostRequest>() {
        @Override
        public PostRequest newRequest(String url) {
            return NetManager.INSTANCE.newPostRequest().setUrl(url);
        }
    };

    private ContextHolder() {
    }

    public static RequestFactory<GetRequest> get() {
        return GET;
    }

    public static RequestFactory<PostRequest> post() {
        return POST;
    }
}
