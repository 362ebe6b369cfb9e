/*
 * Page switches LoadingHelper exposes; showError also receives the failure.
 */
package com.soldalin.party.ui.loading;

import com.soldalin.party.network.exception.ErrorThrowable;

/** 加载页对外开放的接口 */
public interface LoadingView{
    void showError(ErrorThrowable msg);
    void showEmpty();
}
