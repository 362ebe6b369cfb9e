/*
 * Supplies PosterFragment's poster images page by page, turning each response's list of URL
 * strings into PosterImgItem objects. For the first page a per-title cache file is read first. A
 * cached page is emitted and the network request only refreshes the file, while a missing, null or
 * failing cache lets the network reply through. Later pages go straight to the network.
 * PosterFragment sets selectedIndex and titleItem directly; titleItem picks both the cache file
 * and the request, and selectedIndex is -1 when no image is chosen.
 */
package com.soldalin.party.ui.module.publish;

import com.google.gson.reflect.TypeToken;
import com.soldalin.party.app.AppComponent;
import com.soldalin.party.model.CacheMore;
import com.soldalin.party.model.PosterImgItem;
import com.soldalin.party.model.PosterTitleItem;
import com.soldalin.party.model.Response;
import com.soldalin.party.model.ResponseMore;
import com.soldalin.party.ui.module.base.list.BaseListPresent;
import com.soldalin.party.utils.FileUtils;
import com.soldalin.party.utils.FileCacheUtils;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import rx.Emitter;
import rx.Observable;
import rx.Subscription;

public class PosterImgPresent extends BaseListPresent<PosterImgItem, PosterFragment> {
    int selectedIndex = -1;

    PosterTitleItem titleItem;

    /**
     * The cache observable is built for every page but kept only when isFirstPage() holds. For any
     * other page it becomes null, which sends subscribePage straight to the network.
     */
    private Observable<ResponseMore<List<String>, CacheMore>> requestPage(int page) {
        Type listType = new TypeToken<ResponseMore<List<String>, CacheMore>>() {}.getType();
        Observable<ResponseMore<List<String>, CacheMore>> cache =
                FileCacheUtils.loadJsonFromFile(
                        FileUtils.getPosterImageCache(
                                false, titleItem.postTitleId, page), listType);
        cache = isFirstPage() ? cache : null;

        return createPageEmitter(page, cache);
    }

    private void subscribePage(Observable<ResponseMore<List<String>, CacheMore>> cache,
                               int page,
                               Emitter<ResponseMore<List<String>, CacheMore>> emitter) {
        Subscription[] remoteRef = new Subscription[]{null};
        Subscription cacheSubscription = cache != null
                ? cache.subscribe(
                response -> onPageResult(emitter, page, remoteRef, response),
                throwable -> onPageFailure(page, emitter, remoteRef, throwable))
                : null;
        // With no cache the network load starts at once with a null cached page, so its reply or
        // error reaches the emitter directly.
        if (cache == null)
            loadMorePages(null, page, emitter, remoteRef);
        Subscription cacheRef = cacheSubscription;
        emitter.setCancellation(() -> {
            if (cacheRef != null && !cacheRef.isUnsubscribed())
                cacheRef.unsubscribe();
            if (remoteRef != null && remoteRef[0] != null && !remoteRef[0].isUnsubscribed())
                remoteRef[0].unsubscribe();
        });
    }

    /**
     * Decides whether a network reply is written to the page's cache file before passing on. With
     * no cached page the base class's isFirstPage() decides; with one, page == 1 does. Only a
     * non-empty data list is saved, so an empty reply never overwrites the file. For example, a
     * first page with three URLs is saved, while page 2 passes through unchanged.
     */
    private Observable<ResponseMore<List<String>, CacheMore>> selectPageSource(ResponseMore<List<String>, CacheMore> cache, int page, ResponseMore<List<String>, CacheMore> response) {
        boolean firstPage = cache == null ? isFirstPage() : page == 1;
        if (firstPage && response != null && response.data != null && !response.data.isEmpty()) {
            return FileCacheUtils.saveResponseToFile(response, FileUtils.getPosterImageCache(false, titleItem.postTitleId, page));
        } else
            return Observable.just(response);
    }

    private void onPageResult(Emitter<ResponseMore<List<String>, CacheMore>> emitter,
                             int page,
                             Subscription[] remoteRef,
                             ResponseMore<List<String>, CacheMore> response) {
        // A null cached page is not emitted and counts as no cache, so the network reply goes to
        // the emitter instead.
        if (response != null)
            emitter.onNext(response);
        loadMorePages(response, page, emitter, remoteRef);
    }

    /**
     * A cache read error is not forwarded. It starts a network load whose reply or error reaches
     * the downstream emitter.
     */
    private void onPageFailure(int page,
                              Emitter<ResponseMore<List<String>, CacheMore>> downstream,
                              Subscription[] remoteRef,
                              Throwable throwable) {
        loadMorePages(null, page, downstream, remoteRef);
    }

    private Observable<ResponseMore<List<String>, CacheMore>> createPageEmitter(
            int page,
            Observable<ResponseMore<List<String>, CacheMore>> cache) {
        return Observable.fromEmitter(emitter -> {
            subscribePage(cache, page, emitter);
        }, Emitter.BackpressureMode.BUFFER);
    }

    /**
     * The request takes the title's id, the cached page's more.lastTime if any, and the page
     * index. Without a cached page the reply is emitted and its subscription stored for
     * cancellation. With one, the reply only refreshes the cache file.
     */
    private void loadMorePages(ResponseMore<List<String>, CacheMore> cache,
                               int pageIndex,
                               Emitter<ResponseMore<List<String>, CacheMore>> emitter,
                               Subscription[] remoteRef) {
        String lastTime = null;
        if (cache != null && cache.more != null) {
            lastTime = cache.more.lastTime;
        }
        Observable<ResponseMore<List<String>, CacheMore>> remote = loader
                .getPosterList(titleItem.postTitleId, lastTime, pageIndex)
                .flatMap(response
                        -> selectPageSource(cache, pageIndex, response));
        if (cache == null) {
            remoteRef[0] = remote.subscribe(emitter::onNext, emitter::onError);
        } else {
            // remote silently updates the cache file; the UI already showed cache.
            add(remote.compose(deliverFirst()).subscribe());
        }
    }

    @Override
    public void injectComponent(AppComponent appComponent) {
        appComponent.inject(this);
    }

    public void setTitleItem(PosterTitleItem titleItem) {
        this.titleItem = titleItem;
    }

    @Override
    public Observable<Response<List<PosterImgItem>>> loadData(int page) {
        // Without a title there is nothing to request, so a response with code 1 and no data is
        // returned at once.
        if (titleItem == null) {
            return Observable.just(
                    new Response<List<PosterImgItem>>(1, null, null));
        }
        return requestPage(page)
                .map(response -> {
                    List<PosterImgItem> items = new ArrayList<>();
                    // An empty response yields an empty item list. Otherwise each URL string
                    // becomes one PosterImgItem, in order.
                    if (response != null && !response.isListEmpty()) {
                        for (String o : response.data) {
                            items.add(new PosterImgItem(o));
                        }
                    }
                    return new Response<>(response.code, response.msg, items);
                });
    }


}
