/*
 * Stand-in for the cashier SDK's (com.android.ttcjpaysdk, can't be had) MVP page base: fills the fields
 * marked @CJPayAutoWired from the intent's extras, lays out the page, makes its request object (the
 * first type argument, handed the model and this page) and its reporter (the second), then lets the
 * page bind its views and load its data; it also shows the page's one common dialog.
 */
package com.android.ttcjpaysdk.base.framework.mvp;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;

import com.android.ttcjpaysdk.base.service.annotation.CJPayAutoWired;

import java.io.Serializable;
import java.lang.reflect.Field;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

import app.pay.dialog.CommonDialog;
import app.pay.dialog.CommonDialogBuilder;
import app.pay.dialog.CommonDialogHelper;
import cashier.mvp.BasePresenter;
import cashier.mvp.DisposableBag;
import cashier.mvp.MvpView;

public abstract class MvpBaseLoggerActivity<V, P> extends Activity implements MvpView {
    protected P mvpPresenter;
    private V mvpView;
    private CommonDialog commonDialog;

    protected abstract void initTheme();

    protected abstract void initData();

    protected abstract DisposableBag createModel();

    protected abstract int getLayout();

    protected abstract void initActions();

    protected abstract void initViews();

    protected abstract void initStatusBar();

    protected abstract boolean isFullScreen();

    @Override
    public Context getContext() {
        return this;
    }

    public V getMvpView() {
        return mvpView;
    }

    @Override
    @SuppressWarnings("unchecked")
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        autoWire();
        initTheme();
        setContentView(getLayout());
        initStatusBar();
        Type superType = getClass().getGenericSuperclass();
        if (superType instanceof ParameterizedType) {
            Type[] args = ((ParameterizedType) superType).getActualTypeArguments();
            mvpView = (V) newInstance(args[0]);
            mvpPresenter = (P) newInstance(args[1]);
        }
        if (mvpView instanceof BasePresenter) {
            ((BasePresenter<DisposableBag, MvpView>) mvpView).attachView(createModel(), this);
        }
        initViews();
        initActions();
        initData();
    }

    @Override
    protected void onDestroy() {
        dismissCommonDialog();
        if (mvpView instanceof BasePresenter) {
            ((BasePresenter<?, ?>) mvpView).detachView();
        }
        super.onDestroy();
    }

    public void showCommonDialog(CommonDialogBuilder builder) {
        dismissCommonDialog();
        commonDialog = CommonDialogHelper.buildDialog(builder);
        if (commonDialog != null && !isFinishing()) {
            commonDialog.show();
        }
    }

    public void dismissCommonDialog() {
        if (commonDialog != null && commonDialog.isShowing()) {
            commonDialog.dismiss();
        }
        commonDialog = null;
    }

    private void autoWire() {
        if (getIntent() == null) {
            return;
        }
        for (Class<?> c = getClass(); c != null && c != MvpBaseLoggerActivity.class; c = c.getSuperclass()) {
            for (Field field : c.getDeclaredFields()) {
                CJPayAutoWired wired = field.getAnnotation(CJPayAutoWired.class);
                if (wired == null) {
                    continue;
                }
                Serializable value = getIntent().getSerializableExtra(wired.value());
                if (value != null && field.getType().isInstance(value)) {
                    try {
                        field.setAccessible(true);
                        field.set(this, value);
                    } catch (IllegalAccessException ignored) {
                    }
                }
            }
        }
    }

    private static Object newInstance(Type type) {
        if (!(type instanceof Class)) {
            return null;
        }
        try {
            return ((Class<?>) type).getDeclaredConstructor().newInstance();
        } catch (ReflectiveOperationException e) {
            return null;
        }
    }
}
