package news.detail.related;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.widget.FrameLayout;
import android.widget.TextView;

import com.alralin.nounsdk.noun_lite.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;

import alvenix.ProgramStart;
import app.adapter.ReasonViewHolder;
import app.entity.FavoriteItem;
import sdk.model.AdFeedItem;

/**
 * The related-news list under an article: an ad position ends the list right after that many
 * news items, and news rows show as image or video rows by kind.
 */
@RunWith(RobolectricTestRunner.class)
public class RelatedNewsAdapterTest {
    /** The rows read resources through the application context the program's start sets. */
    @org.junit.Before
    public void initAppContext() throws Exception {
        ProgramStart.putAppContext(RuntimeEnvironment.getApplication());
    }

    private static FavoriteItem news(long id, boolean video) {
        FavoriteItem item = new FavoriteItem();
        item.setGroupId(id);
        item.setTitle("related " + id);
        item.setSource("source");
        item.setVideo(video);
        return item;
    }

    @Test
    public void adPositionEndsTheListAfterThatManyNewsAndRowsBindByKind() {
        RelatedNewsAdapter adapter = new RelatedNewsAdapter(RuntimeEnvironment.getApplication());
        adapter.setData(Arrays.asList(news(1, false), new AdFeedItem(), news(2, true), news(3, false)));
        assertEquals(4, adapter.getItemCount());

        adapter.setAdPosition(2);
        // The ad row counts toward the index but not the tally: [news, ad, news] is shown.
        assertEquals(3, adapter.getItemCount());
        adapter.setAdPosition(5);
        assertEquals(4, adapter.getItemCount());

        FrameLayout parent = new FrameLayout(RuntimeEnvironment.getApplication());
        int videoType = adapter.getItemViewType(2);
        ReasonViewHolder holder = adapter.onCreateViewHolder(parent, videoType);
        adapter.onBindViewHolder(holder, 2);
        assertEquals("related 2", ((TextView) holder.getView(R.id.ttdp_news_title)).getText().toString());
        assertNotNull(holder.getView(R.id.ttdp_news_video_image));
        ReasonViewHolder imageRow = adapter.onCreateViewHolder(parent, adapter.getItemViewType(0));
        adapter.onBindViewHolder(imageRow, 0);
        assertEquals("related 1", ((TextView) imageRow.getView(R.id.ttdp_news_title)).getText().toString());
        assertNotNull(imageRow.getView(R.id.ttdp_news_small_image));
    }

    @Test
    public void videoRowShowsTheCommentCount() {
        FavoriteItem video = news(4, true);
        video.setCommentCount(7);
        video.setLikeCount(300);
        RelatedNewsAdapter adapter = new RelatedNewsAdapter(RuntimeEnvironment.getApplication());
        adapter.setData(Arrays.asList(video));
        ReasonViewHolder row = adapter.onCreateViewHolder(new FrameLayout(RuntimeEnvironment.getApplication()), adapter.getItemViewType(0));
        adapter.onBindViewHolder(row, 0);
        assertEquals("7", ((TextView) row.getView(R.id.ttdp_news_comment_count)).getText().toString());
    }
}
