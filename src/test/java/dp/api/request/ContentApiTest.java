package dp.api.request;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import alvenix.ProgramStart;
import app.model.ConfigResponse;
import app.model.ErrorInfo;
import app.model.ShopDetailConfig;
import app.model.ShopInfo;
import app.model.ShopOrderList;
import app.model.UserProfile;
import app.net.NewsLoadCallback;
import dp.base.ApiCallback;
import app.common.AppContext;
import standin.StandInServerTest;

/** The content gateway calls the news pages make: video detail, comments, digg, dislike, the stream. */
@RunWith(RobolectricTestRunner.class)
public class ContentApiTest extends StandInServerTest {
    /** The requests read the signed-in user from prefs through AppContext, which keeps the first app it gets. */
    @Before
    public void initAppContext() throws Exception {
        ProgramStart.putAppContext(RuntimeEnvironment.getApplication());
    }

    /** Records the one answer a call gives, through either callback kind. */
    static final class Answer<T> implements NewsLoadCallback<T>, ApiCallback<T> {
        volatile boolean done;
        T data;
        int code = Integer.MIN_VALUE;
        String msg;

        @Override
        public void onSuccess(T data) {
            this.data = data;
            done = true;
        }

        @Override
        public void onError(int code, String msg, T data) {
            onFailure(code, msg, data);
        }

        @Override
        public void onFailure(int code, String msg, T data) {
            this.code = code;
            this.msg = msg;
            this.data = data;
            done = true;
        }

        Answer<T> await() throws InterruptedException {
            long end = System.currentTimeMillis() + 10000;
            while (!done && System.currentTimeMillis() < end) {
                Thread.sleep(20);
                shadowOf(Looper.getMainLooper()).idle();
            }
            assertTrue("no answer", done);
            return this;
        }
    }

    @Test
    public void videoDetailIsSignedAndAnswered() throws Exception {
        Answer<ShopDetailConfig> answer = new Answer<>();
        VideoDetailApi.fetchVideoDetail(answer);
        answer.await();
        assertEquals(Integer.MIN_VALUE, answer.code);
        assertTrue(answer.data.isSuccess());
        assertTrue(answer.data.getReqId().startsWith("req"));
    }

    @Test
    public void publishedCommentComesBackWithItsIdAndText() throws Exception {
        Answer<ShopInfo> answer = new Answer<>();
        CommentActionApi.publishComment(6000000101L, "写得好", answer);
        answer.await();
        assertEquals("写得好", answer.data.getDesc());
        assertTrue(Long.parseLong(answer.data.getName()) > 0);
    }

    @Test
    public void refusedCommentReportsTheServersCodeAndMessage() throws Exception {
        Answer<ShopInfo> answer = new Answer<>();
        CommentActionApi.publishComment(6000000101L, "   ", answer);
        answer.await();
        assertEquals(-1, answer.code);
        assertEquals("group_id and text are required", answer.msg);
        assertNotNull(answer.data);
        assertTrue(!answer.data.isSuccess());
    }

    @Test
    public void diggIsCountedInTheNextStreamPage() throws Exception {
        Answer<ShopOrderList> before = new Answer<>();
        FavoriteItemParser.loadShopOrderList(before, RequestOptions.create().setCoverUrl("news_sports"), null);
        long groupId = before.await().data.getItems().get(2).getGroupId();
        int likes = before.data.getItems().get(2).getLikeCount();

        Answer<ErrorInfo> digg = new Answer<>();
        DiggApi.digg(null, groupId, digg);
        assertTrue(digg.await().data.isSuccess());

        Answer<ShopOrderList> after = new Answer<>();
        FavoriteItemParser.loadShopOrderList(after, RequestOptions.create().setCoverUrl("news_sports"), null);
        assertEquals(groupId, after.await().data.getItems().get(2).getGroupId());
        assertEquals(likes + 1, after.data.getItems().get(2).getLikeCount());
    }

    @Test
    public void dislikeIsAccepted() throws Exception {
        Answer<ConfigResponse> answer = new Answer<>();
        DislikeApi.sendDislike("news_tech", 6000000102L, 6000000103L, answer);
        answer.await();
        assertEquals(Integer.MIN_VALUE, answer.code);
        assertNull(answer.msg);
        assertTrue(answer.data.isSuccess());
    }

    @Test
    public void profileAnswerIsASuccessWithNameAvatarAndCover() throws Exception {
        UserProfile profile = UserProfileApi.parseUserProfile(new JSONObject()
                .put("ret", 0).put("name", "Ann").put("avator", "a.png").put("bg_pic", "bg.png"));
        assertTrue(profile.isSuccess());
        assertEquals("Ann", profile.getNickname());
        assertEquals("a.png", profile.getAvatar());
        assertEquals("bg.png", profile.getCover());
    }
}
