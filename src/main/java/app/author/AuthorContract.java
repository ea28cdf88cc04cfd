/*
 * Declares the contract between the author list screen and its presenter. The presenter pages two
 * lists and reports each result through these callbacks, with state 0 marking success.
 */
package app.author;

import base.mvp.BaseContract;

import java.util.List;

public interface AuthorContract {
    interface AuthorListView extends BaseContract.BaseView {
        void onVideosLoaded(int state, List<?> newLists);

        void onMixLoaded(int state, List newLists);

        void onHasMore(boolean hasMore);

        void onPostCount(int postCount);
    }

    interface AuthorListPresenter extends BaseContract.BasePresenter<AuthorListView> {

        void fetchPage();

        void loadMore();

        void refresh();
    }
}
