package app.profile.focus;

import android.graphics.Bitmap;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.alralin.nounsdk.noun_lite.R;
import com.bytedance.sdk.dp.DPWidgetUserProfileParam;
import com.bytedance.sdk.dp.core.business.buhomepage.viewmodel.DPHomePageViewModel;

import java.util.Map;

import app.entity.AuthorInfo;
import app.image.ImageLoader;

/**
 * The followed authors of the user home: avatar, name and description per row.
 */
public class FocusAdapter extends RecyclerAdapterBase<AuthorInfo> {
    private final DPWidgetUserProfileParam param;
    private final Map<String, Object> extras;

    public FocusAdapter(DPHomePageViewModel viewModel, DPWidgetUserProfileParam param, Map<String, Object> extras) {
        super(viewModel, DPWidgetUserProfileParam.PageType.USER_FOCUS_PAGE);
        this.param = param;
        this.extras = extras;
    }

    @Override
    public RecyclerView.ViewHolder onCreateItemHolder(@NonNull ViewGroup parent, int viewType) {
        return new AuthorHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.ttdp_item_focus_author, parent, false));
    }

    @Override
    public void onBindItemHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        AuthorHolder h = (AuthorHolder) holder;
        AuthorInfo author = items.get(position);
        h.name.setText(author.getName());
        h.desc.setText(author.getDescription());
        ImageLoader.with(h.itemView.getContext()).load(author.getAvatarUrl()).config(Bitmap.Config.RGB_565)
                .placeholder(R.drawable.ttdp_head).circleCrop().into(h.avatar);
    }

    static class AuthorHolder extends RecyclerView.ViewHolder {
        final ImageView avatar;
        final TextView name;
        final TextView desc;

        AuthorHolder(View itemView) {
            super(itemView);
            avatar = itemView.findViewById(R.id.ttdp_focus_author_avatar);
            name = itemView.findViewById(R.id.ttdp_focus_author_name);
            desc = itemView.findViewById(R.id.ttdp_focus_author_desc);
        }
    }
}
