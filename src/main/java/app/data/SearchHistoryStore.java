/*
 * Keeps recent search keywords and chosen cities in preferences, newest first and without
 * duplicates, using RxJava 1 pipelines. Keywords live under key-history, capped at six; cities
 * live under city-history, capped at four and deduplicated by cityId. Keyword changes are returned
 * as cold Observables, so nothing is stored until the caller subscribes, while addCityHistory
 * subscribes itself.
 */
package app.data;

import com.google.gson.Gson;
import com.soldalin.party.model.City;
import com.soldalin.party.model.HistoryCity;
import com.soldalin.party.model.SearchHistory;
import com.soldalin.party.utils.PreferencesHelper;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * description:  记录搜索历史
 */
public class SearchHistoryStore {

    public static Observable<List<String>> addKeyHistory(String keyword) {
        SearchHistory history = PreferencesHelper.getInstance().getObject("key-history", SearchHistory.class);
        List<String> keys = history != null ? history.list : null;
        if (keys == null) {
            keys = new ArrayList<>();
        }
        // Prepending before distinct makes the new entry win: stored [a, b, c] plus b gives [b, a,
        // b, c], then [b, a, c].
        keys.add(0, keyword);

        return Observable.from(keys)
                .distinct()
                .take(6)
                .toList()
                .doOnNext(arrayList -> PreferencesHelper.getInstance().putObject("key-history", new SearchHistory(arrayList)));
    }

    public static void addCityHistory(City city) {
        HistoryCity history = PreferencesHelper.getInstance().getObject("city-history", HistoryCity.class);
        List<City> cities = history!=null?history.historyCityList:null;
        if (cities == null) {
            cities = new ArrayList<>();
        }
        cities.add(0, city);
        // No schedulers are set, so this read-modify-write runs synchronously on the calling
        // thread; errors are only printed.
        Observable.from(cities)
                .distinct(c->c.cityId)
                .take(4)
                .toList()
                .doOnNext(arrayList -> PreferencesHelper.getInstance().putObject("city-history", new HistoryCity(arrayList)))
                .subscribe(e->{},Throwable::printStackTrace);
    }

    public static void saveKeyHistory(List<String> keys) {
        // A null list stores a null string under the key instead of an empty history.
        PreferencesHelper.getInstance().putString("key-history",
                keys == null ? null : new Gson().toJson(new SearchHistory(keys)));
    }

    public static Observable<SearchHistory> loadKeyHistory() {
        // Reads on the io scheduler and delivers on the main thread; a missing entry yields an
        // empty SearchHistory rather than an error.
        return Observable.create((Subscriber<? super SearchHistory> subscriber) -> {
            SearchHistory result = PreferencesHelper.getInstance().getObject("key-history", SearchHistory.class);
            if (result != null) {
                subscriber.onNext(result);
            } else {
                subscriber.onNext(new SearchHistory());
            }
            subscriber.onCompleted();
        })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    public static Observable<List<String>> removeKeyHistory(int position) {
        return loadKeyHistory()
                .map(history -> {
                    if (history == null) {
                        history = new SearchHistory();
                    }
                    if (history.list == null) {
                        history.list = new ArrayList<>();
                    }
                    // An out-of-range position leaves the list unchanged, but it is still written
                    // back in doOnNext.
                    if (history.list.size() > position) {
                        history.list.remove(position);
                    }
                    return history.list;
                })
                .doOnNext(strings ->
                        PreferencesHelper.getInstance().putString("key-history", new Gson().toJson(new SearchHistory(strings))));
    }

}
