/*
 * A full-size FrameLayout that holds child components and passes player and view callbacks on to
 * them in the order they were added. bind stores the host and player, and addChild hands those
 * same two to each new child, so bind must run before children are added or they receive nulls.
 * Each child's view is stacked as a match-parent layer, with later children drawn on top.
 * onPageSelected is the only callback that is not passed on.
 */
package app.ui.view;

import android.content.Context;
import android.support.annotation.NonNull;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import java.util.LinkedList;
import java.util.List;

import app.media.player.Player;
import app.media.player.PlayerEvent;

/**
 * 组合布局
 * 复合布局,底层承接多个子容器,并把状态传递给子组件
 */
public class CompositeLayout extends FrameLayout implements Component {

    /**
     * The host and player given to bind, passed unchanged to every child added afterwards;
     * children added earlier are not re-bound.
     */
    private ComponentHost host;
    private Player player;
    /**
     * Children in insertion order, which every dispatch loop follows. A component with no view is
     * still kept here and still receives callbacks.
     */
    private List<Component> components = new LinkedList<>();

    public CompositeLayout(@NonNull Context context) {
        super(context);
        init(context);
    }

    public void init(Context context) {
    }

    /**
     * 绑定播放容器
     */
    @Override
    public void bind(@NonNull ComponentHost container, @NonNull Player player) {
        this.host = container;
        this.player = player;
    }

    /**
     * A null subView is ignored, and the list has no duplicate check.
     */
    public void addChild(Component subView) {
        if (null != subView) {
            components.add(subView);
            // The child is bound before its view is attached, so it already has the host and
            // player when the view joins the hierarchy.
            subView.bind(host, player);
            if (null != subView.getView()) {
                addView(subView.getView(), new FrameLayout.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.MATCH_PARENT));
            }
        }
    }

    @Override
    public View getView() {
        // The layout is its own view, so one CompositeLayout can be nested inside another through
        // addChild.
        return this;
    }

    @Override
    public void onPlayerEvent(PlayerEvent event) {
        // Children are called in add order; an exception from one stops delivery to the children
        // after it.
        if (null != components) {
            for (Component component : components) {
                if (null != component) {
                    component.onPlayerEvent(event);
                }
            }
        }
    }

    @Override
    public void onShow() {
        if (null != components) {
            for (Component component : components) {
                if (null != component) {
                    component.onShow();
                }
            }
        }
    }

    @Override
    public void onLayout(int left, int top) {
        if (null != components) {
            for (Component component : components) {
                if (null != component) {
                    component.onLayout(left, top);
                }
            }
        }
    }

    @Override
    public void onSizeChanged(int w, int h) {
        if (null != components) {
            for (Component component : components) {
                if (null != component) {
                    component.onSizeChanged(w, h);
                }
            }
        }
    }

    @Override
    public void onHide() {
        if (null != components) {
            for (Component component : components) {
                if (null != component) {
                    component.onHide();
                }
            }
        }
    }

    @Override
    public void onProgress(long progress) {
        if (null != components) {
            for (Component component : components) {
                if (null != component) {
                    component.onProgress(progress);
                }
            }
        }
    }

    /**
     * 不向子组件转发
     */
    @Override
    public void onPageSelected(int pos) {

    }

    @Override
    public void onLog(int type, String msg, Throwable e) {
        if (null != components) {
            for (Component component : components) {
                if (null != component) {
                    component.onLog(type, msg, e);
                }
            }
        }
    }

    @Override
    public void onDestroy() {
        if (null != components) {
            for (Component component : components) {
                if (null != component) {
                    component.onDestroy();
                }
            }
        }
    }
}
