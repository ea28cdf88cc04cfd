/*
 * Binds a mix title row and shortens long titles for display.
 */
package app.author;

import android.text.TextUtils;
import android.widget.TextView;

import com.alralin.nounsdk.noun_lite.R;

import app.entity.MixInfo;
import app.adapter.ItemViewHolder;
import app.adapter.ViewItem;

public class AuthorTitleItem extends ViewItem<MixInfo> {

    public AuthorTitleItem(MixInfo data) {
        super(data);
    }

    @Override
    public int getLayoutId() {
        return R.layout.ttdp_author_mix_item_view;
    }

    @Override
    public void bindView(ItemViewHolder holder) {
        TextView titleView = (TextView) holder.findView(R.id.ttdp_draw_mix_title);
        String title = getData().getTitle();
        // Titles over seven characters are cut to their first seven plus an ellipsis, e.g. a
        // ten-character title shows seven characters and "...". Null, empty or short titles pass
        // through as they are.
        if(!TextUtils.isEmpty(title) && title.length() > 7){
            titleView.setText(title.substring(0,7)+"...");
        }else{
            titleView.setText(title);
        }
    }
}
