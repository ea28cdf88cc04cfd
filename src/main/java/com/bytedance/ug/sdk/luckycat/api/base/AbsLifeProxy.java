/*
 * Mirrors the fragment lifecycle, visibility, permission and argument hooks as empty overridable
 * methods. A subclass overrides only the callbacks it needs, while a host such as FragmentV11
 * forwards every event to it.
 */
package com.bytedance.ug.sdk.luckycat.api.base;

import android.content.Context;
import android.content.res.Resources;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public abstract class AbsLifeProxy {

    public void onAttach(Context context) {

    }

    public void onCreate(@Nullable Bundle savedInstanceState) {

    }

    /**
     * FragmentV11 returns this value directly when a proxy is set, so a subclass that does not
     * override it yields a fragment without a view.
     */
    @Nullable
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return null;
    }

    public void onActivityCreated(@Nullable Bundle savedInstanceState) {

    }

    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {

    }

    public void onResume() {
    }

    public void onPause() {
    }

    public void onStart() {
    }

    public void onStop() {
    }

    public void onViewStateRestored(@Nullable Bundle savedInstanceState) {
    }

    public void onDestroyView() {
    }

    public void onDestroy() {
    }

    public void onDetach() {

    }

    public void setUserVisibleHint(boolean isVisibleToUser) {

    }

    public void onHiddenChanged(boolean hidden) {
    }

    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {

    }

    /**
     * The base getters here and in getResources return null; FragmentProxy overrides them to read
     * from its host fragment.
     */
    @Nullable
    public Bundle getArguments() {
        return null;
    }

    public Resources getResources() {
        return null;
    }

    /**
     * The base requestPermissions and setArguments keep nothing. FragmentProxy calls them first
     * and then routes the request to its host fragment.
     */
    public void requestPermissions(@NonNull String[] permissions, int requestCode) {
    }

    public void setArguments(@Nullable Bundle arguments) {
    }
}
