package lib.content.core.common.ui.page.base;

import com.bytedance.sdk.dp.IDPWidget;

/**
 * A page that a tab pager or a host shows through its fragment ({@link #getFragment()}).
 */
public interface FragmentProxy extends IDPWidget {
}
