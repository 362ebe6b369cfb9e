/*
 * Hosts the publish-detail list and turns user actions into presenter calls. Taps in the adapter
 * or the empty view store a target position and an append flag in the presenter, then open the
 * text editor or an image picker. The results come back as EventBus events, and addContent either
 * inserts them after the stored add row or writes them into the stored content row. When an append
 * started from the last visible row, the list scrolls to the new row after the data reloads.
 * saveComponents flattens the rows back into UiComponent objects for PublishDataManager.
 */
package com.soldalin.party.ui.module.publish;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.soldalin.party.R;
import com.soldalin.party.model.UiComponent;
import com.soldalin.party.model.event.GalleryEvent;
import com.soldalin.party.model.event.PublishTextEvent;
import com.soldalin.party.ui.dialog.ComponentDialog;
import com.soldalin.party.ui.dialog.RemindDialogBuilder;
import com.soldalin.party.ui.listgroup.ListLayoutConfig;
import com.soldalin.party.ui.loading.LoadingCallback;
import com.soldalin.party.ui.module.base.list.BaseListFragment;
import com.soldalin.party.utils.ActivityNavigator;
import com.soldalin.party.utils.ParamsBuilder;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.TimeUnit;

import nucleus.factory.RequiresPresenter;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

@RequiresPresenter(PublishDetailPresent.class)
public class PublishDetailFragment extends BaseListFragment<UiComponent.DetailComponent, PublishDetailPresent> implements AbstractPublishEmptyView.OnAddClickListener {

    /**
     * Set by addContent when the add row tapped for an append was the last visible item;
     * onDataLoaded then scrolls down to the new row.
     */
    private boolean scrollToEnd;
    /**
     * The list view passed to createAdapter, kept so the fragment can scroll it and read its last
     * visible item.
     */
    private RecyclerView recyclerView2;

    @Override
    protected void initState(Bundle savedInstanceState) {

    }

    /**
     * Converts the presenter's rows into the stored form, the reverse of
     * PublishDetailPresent.buildItems. Add rows are dropped, a picture keeps its component, and
     * text is wrapped in pre tags; any other type keeps only its type and mode, with no data.
     * Example: the rows [add, text "hi", add] give one UiComponent whose text is "<pre>hi</pre>".
     */
    private ArrayList<UiComponent> toUiComponents() {
        ArrayList<UiComponent> components = new ArrayList<>();
        List<UiComponent.DetailComponent> data = getPresenter().getItems();

        for (int i = 0; i < data.size(); i++) {
            // Type 0 rows are the add buttons between the components
            if (data.get(i).type == 0)
                continue;

            UiComponent component = new UiComponent();
            component.type = data.get(i).type;
            component.mode = data.get(i).mode;
            switch (data.get(i).type) {
                case 4:
                    component.data = data.get(i).mPicture;
                    break;

                case 5:
                    // Falls back to an empty string when the row has no text object.
                    UiComponent.Text text = new UiComponent.Text(data.get(i).mText != null && data.get(i).mText.text != null ? data.get(i).mText.text.text : "");
                    if (text.text != null) {
                        text.text = "<pre>" + text.text + "</pre>";
                    }
                    component.data = new UiComponent.ComponentText(text);
                    break;
            }
            components.add(component);
        }

        return components;
    }

    /**
     * Scrolls to position + 2: after an append at add row p, the new content sits at p + 1 and its
     * trailing add row at p + 2. The argument is the value emitted by the delayed observable in
     * onDataLoaded.
     */
    private void scrollToBottom(String tmp) {
        recyclerView2.smoothScrollToPosition(getPresenter().getPosition() + 2);
    }

    /**
     * Routes an editor or picker result by the presenter's mode. In append mode it first notes
     * whether the stored add row is the last visible item, so the list can follow rows added at
     * the bottom. Otherwise the result replaces the content row at the stored position.
     */
    private void addContent(int type, String text) {
        if (getPresenter().isAppendMode()) {
            LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView2.getLayoutManager();
            int lastVisibleItem = layoutManager.findLastVisibleItemPosition();
            scrollToEnd = lastVisibleItem == getPresenter().getPosition();
            getPresenter().addContent(type, text);
        } else {
            getPresenter().updateContent(type, text);
        }
    }

    @Override
    public int getLayoutId() {
        // EventBus registration happens here, when the base class asks for the layout, and is
        // undone in onDestroy; the subscriber methods below receive the editor and picker results.
        EventBus.getDefault().register(this);
        return R.layout.activity_base_list;
    }

    @Override
    protected void initViews(View rootView) {

    }

    @Override
    protected void initData() {

    }

    @Override
    public RecyclerView.Adapter createAdapter(RecyclerView recyclerView, List<UiComponent.DetailComponent> data) {
        recyclerView2 = recyclerView;
        // The adapter's add dialog offers the presenter's visibleComponents as its choices.
        return new PublishDetailAdapter(getActivity(), data, getPresenter().visibleComponents) {
            @Override
            public void onDelete(int pos) {
                RemindDialogBuilder builder = RemindDialogBuilder.create(getActivity());
                builder.setTitleRes(R.string.dialog_del_title);
                builder.setMessageRes(R.string.dialog_party_detail);
                builder.setSureRes(R.string.dialog_del);
                builder.setCancelListener(v -> confirmDelete(pos, v));
                builder.buildDoubleDialog().show();
            }

            // Removes a content row together with an add row. With exactly three rows [add,
            // content, add], the whole list goes, starting at pos - 1 = 0. Otherwise the row and
            // the add row after it go; for example, deleting position 1 of [A, C, A, C, A] leaves
            // [A, C, A].
            private void confirmDelete(int pos, View v) {
                if (getPresenter().getItems().size() == 3) {
                    getPresenter().removeItemsAt(true, pos - 1, 3);
                } else {
                    getPresenter().removeItemsAt(true, pos, 2);
                }
            }

            @Override
            public void moveDown(int pos) {
                // Content rows are two apart with an add row between them, so the neighbour below
                // is at pos + 2 and the one above at pos - 2.
                getPresenter().moveItem(pos, pos + 2);
            }

            @Override
            public void onContentChanged(boolean isAppend, int pos) {
                getPresenter().setPosition(pos);
                getPresenter().setAppendMode(isAppend);
            }

            @Override
            public void moveUp(int pos) {
                getPresenter().moveItem(pos, pos - 2);
            }
        };
    }

    @Override
    public int getStubId(ListLayoutConfig config) {
        config.setRefreshAndLoadMore(false, false);
        return R.id.flContent;
    }

    @Override
    public LoadingCallback getLoadingCallback() {
        // Empty-state view: its add button calls onAddClick on this fragment, and retry reloads
        // the list.
        return new AbstractPublishEmptyView(this) {
            @Override
            public void onRetry() {
                reload(true);
            }
        };
    }

    /**
     * Writes the current rows to PublishDataManager, where buildItems reads them on the next load.
     */
    public void saveComponents() {
        PublishDataManager.getInstance().setDetails(toUiComponents());
    }

    /**
     * Add action from the empty view. Position 0 in append mode makes addContent build the list
     * from nothing; a text, for example, becomes [add, text, add].
     */
    @Override
    public void onAddClick() {
        ComponentDialog.show(getActivity(), getPresenter().visibleComponents, new ComponentDialog.ComponentListener() {
            @Override
            public void onTextSelected() {
                getPresenter().setPosition(0);
                getPresenter().setAppendMode(true);
                ActivityNavigator.startActivityWithBundle(getActivity(), PublishComponentTextActivity.class,
                        PublishComponentTextActivity.createArguments(null));
                ParamsBuilder.createNamed("publishActive_addText_click").commit();
            }

            @Override
            public void onImageSelected() {
                getPresenter().setPosition(0);
                getPresenter().setAppendMode(true);
                ActivityNavigator.openMultiImage(getActivity(), PublishDetailFragment.class.getName());
                ParamsBuilder.createNamed("publishActive_addPhoto_click").commit();
            }
        })
                .setOnDismissListener(dialog -> ParamsBuilder.createNamed("publishActive_addCancel_click").commit());
    }

    @Override
    public void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Subscribe
    public void onGalleryEvent(GalleryEvent galleryEvent) {
        if (galleryEvent.isExtraData(PublishDetailFragment.class.getName())) {
            // The picked paths are reversed in place because each image is inserted right after
            // the same add row. For picks a then b, inserting b and then a puts a before b, which
            // matches the pick order.
            Collections.reverse(galleryEvent.data);
            for (String imagePath : galleryEvent.data) {
                // For the first image into an empty list, the leading add row is requested; the
                // later images go in right after it.
                if (getPresenter().getPosition() == 0 && getPresenter().isListEmpty()) {
                    getPresenter().setNeedsSeparator(true);
                }
                addContent(4, imagePath);
            }
        }
    }

    @Subscribe
    public void onPublishTextEvent(PublishTextEvent publishTextEvent) {
        addContent(5, publishTextEvent.text);
    }

    /**
     * After the base class applies the loaded rows, a pending scroll runs 500 ms later on the main
     * thread. It is bound to the fragment's lifecycle, so it is dropped once that lifecycle ends.
     */
    @Override
    public void onDataLoaded(boolean isRefresh, List<UiComponent.DetailComponent> data) {
        super.onDataLoaded(isRefresh, data);
        if (scrollToEnd && recyclerView2 != null) {
            Observable.just("")
                .delay(500, TimeUnit.MILLISECONDS)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(bindToLifecycle())
                .subscribe(this::scrollToBottom);
        }
    }
}
