/*
 * Declares the view and presenter roles for the related-news list on a detail page.
 */
package news.detail.related;

import app.mvp.BaseContract;

import java.util.List;

public interface NewsDetailContract {

    interface NewsDetailView extends BaseContract.BaseView {

        /**
         * Receives the related items with ad placeholders mixed in, or null when loading failed.
         */
        void showRelatedNews(List list);
    }

    interface NewsDetailPresenter extends BaseContract.BasePresenter<NewsDetailView> {
    }

}
