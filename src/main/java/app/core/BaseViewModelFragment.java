package app.core;

import android.arch.lifecycle.ViewModelProvider;
import android.os.Bundle;
import android.support.annotation.Nullable;

import com.bytedance.sdk.dp.core.business.base.BaseViewModel;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.Map;

/**
 * A content page with a view model of the type its subclass names (made for the page when it is
 * created) and the host's parameters and extras.
 */
public abstract class BaseViewModelFragment<VM extends BaseViewModel, P> extends BaseFragment {
    protected VM viewModel;
    protected P param;
    protected Map<String, Object> extraMap;

    public void setParam(P param, Map<String, Object> extraMap) {
        this.param = param;
        this.extraMap = extraMap;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Class<VM> type = viewModelType();
        if (type != null) {
            viewModel = new ViewModelProvider(this, new ViewModelProvider.NewInstanceFactory()).get(type);
        }
    }

    @SuppressWarnings("unchecked")
    private Class<VM> viewModelType() {
        Class<?> cls = getClass();
        while (cls != null && cls != BaseViewModelFragment.class) {
            Type superType = cls.getGenericSuperclass();
            if (superType instanceof ParameterizedType
                    && ((ParameterizedType) superType).getRawType() == BaseViewModelFragment.class) {
                Type arg = ((ParameterizedType) superType).getActualTypeArguments()[0];
                return arg instanceof Class ? (Class<VM>) arg : null;
            }
            cls = cls.getSuperclass();
        }
        return null;
    }
}
