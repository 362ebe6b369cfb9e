/*
 * Hooks that LoadingHelper queries for the loading, empty and retry pages. Each page comes from a
 * layout id or a View, where 0 or null means none. The bind methods receive each page after it is
 * installed, and only bindRetryView must be implemented.
 */
package com.soldalin.party.ui.loading;

import android.view.View;

import com.soldalin.party.network.exception.ErrorThrowable;

public abstract class LoadingCallback {

    public View getEmptyView() {
        return null;
    }

    public int getEmptyLayoutId() {
        return  0;
    }

    public View getLoadingView() {
        return null;
    }

    public int getLoadingLayoutId() {
        return  0;
    }

    public View getRetryView() {
        return null;
    }

    public int getRetryLayoutId() {
        return  0;
    }

    /**
     * True when either source is set; LoadingHelper then uses the id ahead of the view.
     */
    public boolean hasEmptyView(){
        return getEmptyLayoutId()!=0 || getEmptyView()!=null;
    }

    public boolean hasLoadingView(){
        return getLoadingLayoutId()!=0 || getLoadingView()!=null;
    }

    public boolean hasRetryView(){
        return getRetryLayoutId()!=0 || getRetryView()!=null;
    }

    public abstract void bindRetryView(View targetView);

    public void bindLoadingView(View targetView){

    }

    public void bindEmptyView(View targetView){

    }

    public void onError(ErrorThrowable error){

    }

    public void setLoading(boolean isLoading){

    }
}
