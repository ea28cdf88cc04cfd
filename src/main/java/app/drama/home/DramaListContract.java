/*
 * Contract between the episode list view and its presenter; the view gets each load's result code,
 * direction flags, episodes, a clear flag and the drama.
 */
package app.drama.home;

import app.drama.base.BaseContract;
import app.entity.Drama;
import app.entity.DramaEpisode;

import java.util.List;

/**
 * 剧集列表数据请求的契约接口
 */
public interface DramaListContract {
    interface DramaListView extends BaseContract.BaseView {
        
        void onLoadResult(int code, boolean previous, boolean next, List<DramaEpisode> list, boolean clear, Drama drama);
    }

    interface DramaPresenterContract extends BaseContract.BasePresenter {
        
    }

}
