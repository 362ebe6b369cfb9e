/*
 * Loads the paged join list for one activity per tab and exports that roster as a spreadsheet or a
 * PDF file. exportList builds a download URL, writes the response stream to a dated file on io
 * threads, then shares the file on the main thread. setArgs must run first, because the URL, the
 * request and the file name all use id or title.
 */
package com.soldalin.party.ui.module.manager;

import android.text.TextUtils;

import app.data.UserSession;

import com.soldalin.party.R;
import com.soldalin.party.app.AppComponent;
import com.soldalin.party.app.AppHolder;
import com.soldalin.party.model.Response;
import com.soldalin.party.model.Roster;
import com.soldalin.party.network.exception.ErrorThrowable;
import com.soldalin.party.ui.module.base.list.BaseTabListPresent;
import com.soldalin.party.utils.ActivityNavigator;
import com.soldalin.party.utils.FileUtils;
import com.soldalin.party.utils.Logger;
import com.soldalin.party.utils.TimeFormatUtils;
import com.soldalin.party.utils.ToastUtils;

import icepick.State;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.List;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class RosterPresent extends BaseTabListPresent<Roster, RosterActivity> {

    @State
    String id;
    @State
    String title;

    public void exportList(final boolean isSheet) {
        StringBuilder builder = new StringBuilder();
        builder.append(AppHolder.getString2(R.string.base_url));
        // Example: for id 42 and a sheet, the URL is base_url +
        // "MyActivity/exportList?id=42&type=1&token=…"; a PDF export uses type=0.
        builder.append("MyActivity/exportList")
                .append("?")
                .append("id=").append(id)
                .append("&")
                .append("type=").append(isSheet ? 1 : 0)
                .append("&")
                .append("token=").append(UserSession.getInstance().getUser().token);
        // The token is left out of the log
        Logger.debug(builder.substring(0, builder.indexOf("&token=")));

        add(loader.downloadFile(builder.toString())
                .subscribeOn(Schedulers.io())
                .observeOn(Schedulers.io())
                .map(body -> body.byteStream())
                .flatMap(inputStream -> saveStream(isSheet, inputStream))
                .observeOn(AndroidSchedulers.mainThread())
                .compose(deliverFirst())
                .subscribe(deliveryHandler((activity, file) -> {
            activity.hideLoading();
            ActivityNavigator.shareFile(activity, file);
        }, (activity, throwable) -> {
            activity.hideLoading();
            ToastUtils.showToast(R.string.tip_export_error);
        })));
    }

    private Observable<File> saveStream(boolean isSheet, InputStream inputStream) {
        try {
            File folder = FileUtils.getDir(FileUtils.DirEnum.ROSTER);
            // The name is title (or empty) + "_" + compact timestamp + ".xls" or ".pdf". Example:
            // a title of "Hike" gives "Hike_<timestamp>.xls".
            File saveFile = new File(folder, (TextUtils.isEmpty(title) ? "" : title) + "_"
                    + TimeFormatUtils.formatCompactDateTime(System.currentTimeMillis()) + (isSheet ? ".xls" : ".pdf"));
            return Observable.just(FileUtils.writeToFile(inputStream, saveFile));
        } catch (IOException e) {
            e.printStackTrace();
            return Observable.error(new ErrorThrowable(-1, AppHolder.getString2(R.string.tip_export_error)));
        }
    }

    @Override
    public Observable<Response<List<Roster>>> loadTabData(int page, int tabType) {
        // Tab type 4 is requested as 5; every other tab type is passed through unchanged, for
        // example 2 stays 2.
        return loader.getJoinList(page, id, tabType == 4 ? 5 : tabType);
    }

    @Override
    public void injectComponent(AppComponent component) {
        component.inject(this);
    }

    public void setArgs(String id, String title) {
        this.id = id;
        this.title = title;
    }
}
