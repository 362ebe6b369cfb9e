/*
 * Loads the poster titles for PosterActivity, trying a cache first. A JSON cache file is read
 * first. If it yields a response, that response is emitted and a network request runs in the
 * background only to rewrite the file. If the cache is missing, null or fails, the network reply
 * itself becomes the emitted result. Both subscriptions are kept, so unsubscribing from the
 * wrapped observable cancels whichever is still running. The restartable registered in onCreate
 * under id 1 runs this chain when reload is called, and hands the titles or the error to the
 * activity.
 */
package com.soldalin.party.ui.module.publish;

import android.os.Bundle;

import app.data.PartyRepository;

import com.google.gson.reflect.TypeToken;
import com.soldalin.party.app.AppComponent;
import com.soldalin.party.model.CacheMore;
import com.soldalin.party.model.PosterTitleItem;
import com.soldalin.party.model.ResponseMore;
import com.soldalin.party.ui.module.base.BasePresent;
import com.soldalin.party.utils.FileUtils;
import com.soldalin.party.utils.FileCacheUtils;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

import rx.Emitter;
import rx.Observable;
import rx.Subscription;

public class PosterAllPresent extends BasePresent<PosterActivity> {
    @Inject
    PartyRepository repository;

    /**
     * Index of the selected title. PosterActivity reads and writes it directly; 0 means the first
     * title is selected on the first load.
     */
    int selectedIndex = 0;

    private void deliverTitles(PosterActivity activity, List<PosterTitleItem> titleItems) {
        // The guard prevents an out-of-range access when the list is shorter than the saved index,
        // for example an empty list. A reply without a data list is shown as an empty list.
        if (titleItems == null) {
            titleItems = new ArrayList<>();
        }
        if (titleItems.size() > selectedIndex) {
            titleItems.get(selectedIndex).isSelect = true;
        }
        activity.showTitles(titleItems);
    }

    /**
     * Builds a buffered observable. Subscribing to it starts the cache read, and unsubscribing
     * runs the cancellation set in subscribeWithCancel.
     */
    private Observable<ResponseMore<List<PosterTitleItem>, CacheMore>> wrapAsBuffered(
            Observable<ResponseMore<List<PosterTitleItem>, CacheMore>> source) {
        return Observable.fromEmitter(emitter -> subscribeWithCancel(source, emitter),
                Emitter.BackpressureMode.BUFFER);
    }

    /**
     * The cached page's more.lastTime, when present, is passed to the request, and a reply with a
     * non-empty data list is written over the cache file first. With no cached page the reply goes
     * to the emitter, and its subscription is stored in remoteRef so cancellation can stop it.
     */
    private void loadNextPage(ResponseMore<List<PosterTitleItem>, CacheMore> firstPage,
                              Emitter<ResponseMore<List<PosterTitleItem>, CacheMore>> emitter,
                              final Subscription[] remoteRef) {
        String lastTime = null;
        if (firstPage != null && firstPage.more != null) {
            lastTime = firstPage.more.lastTime;
        }
        Observable<ResponseMore<List<PosterTitleItem>, CacheMore>> remote =
                repository.getPosterTitles(lastTime)
                        .flatMap(response -> {
                            if (response != null
                                    && response.data != null && !response.data.isEmpty())
                                return FileCacheUtils.saveResponseToFile(response, FileUtils.getPosterTitleCache());
                            else
                                return Observable.just(response);
                        });
        if (firstPage == null) {
            remoteRef[0] = remote.subscribe(emitter::onNext, emitter::onError);
        } else {
            // remote silently updates the cache file; the UI already showed cache.
            add(remote.compose(deliverFirst()).subscribe());
        }
    }

    /**
     * The TypeToken keeps the full generic type so the cached JSON parses into the nested
     * ResponseMore shape. Only its data list is passed on.
     */
    private Observable<List<PosterTitleItem>> loadCachedTitles() {
        Type type = new TypeToken<ResponseMore<List<PosterTitleItem>, CacheMore>>() {}.getType();
        return wrapAsBuffered(
                FileCacheUtils.loadJsonFromFile(
                        FileUtils.getPosterTitleCache(), type))
                .map(r -> r.data);
    }

    private void subscribeWithCancel(Observable<ResponseMore<List<PosterTitleItem>, CacheMore>> source,
                                     Emitter<ResponseMore<List<PosterTitleItem>, CacheMore>> emitter) {
        // A one-element array lets the callbacks store the network subscription later, since a
        // lambda can only capture effectively final locals.
        Subscription[] remoteRef = new Subscription[]{null};
        Subscription cacheSubscription = source
                .subscribe(
                        cache -> onPageLoaded(emitter, remoteRef, cache),
                        error -> onPageError(emitter, remoteRef, error)
                );
        emitter.setCancellation(() -> {
            if (cacheSubscription != null && !cacheSubscription.isUnsubscribed())
                cacheSubscription.unsubscribe();
            if (remoteRef != null && remoteRef[0] != null && !remoteRef[0].isUnsubscribed())
                remoteRef[0].unsubscribe();
        });
    }

    private void onPageLoaded(Emitter<ResponseMore<List<PosterTitleItem>, CacheMore>> emitter,
                              Subscription[] remoteRef,
                              ResponseMore<List<PosterTitleItem>, CacheMore> cache) {
        // A null cache result is not emitted and counts as no cache, so the network reply is
        // emitted instead.
        if (cache != null) emitter.onNext(cache);
        loadNextPage(cache, emitter, remoteRef);
    }

    /**
     * A cache read error is not passed on. It falls back to a network load whose reply or error
     * goes to the emitter.
     */
    private void onPageError(Emitter<ResponseMore<List<PosterTitleItem>, CacheMore>> emitter,
                             Subscription[] remoteRef,
                             Throwable cacheErr) {
        loadNextPage(null, emitter, remoteRef);
    }

    private Observable<List<PosterTitleItem>> fetchTitles() {
        return loadCachedTitles();
    }

    /**
     * Starts restartable 1, registered in onCreate, again.
     */
    public void reload() {
        start(1);
    }

    @Override
    public void injectComponent(AppComponent appComponent) {
        appComponent.inject(this);
    }

    @Override
    protected void onCreate(Bundle savedState) {
        super.onCreate(savedState);

        // Registers id 1 for reload. The factory builds a fresh title chain on each start, titles
        // go to deliverTitles and errors to the activity's showError.
        restartableWithError(1,
                () -> fetchTitles(),
                (posterActivity, list) -> deliverTitles(posterActivity, list) ,
                (posterActivity, throwable) -> posterActivity.showError(throwable)
        );
    }
}
