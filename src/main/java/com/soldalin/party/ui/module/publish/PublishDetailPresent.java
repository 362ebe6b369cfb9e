/*
 * Loads the component definitions and the saved detail rows, and edits the row list on the
 * fragment's behalf. loadData fetches the definitions, indexes them by type, then builds rows from
 * PublishDataManager in the alternating add/content layout. The fragment sets position and
 * appendMode before it opens an editor or picker; addContent and updateContent then read them to
 * place the result. needsSeparator adds a leading add row for the first image put into an empty
 * list.
 */
package com.soldalin.party.ui.module.publish;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.soldalin.party.app.AppComponent;
import com.soldalin.party.model.Response;
import com.soldalin.party.model.UiComponent;
import com.soldalin.party.ui.module.base.list.BaseListPresent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import rx.Observable;

public class PublishDetailPresent extends BaseListPresent<UiComponent.DetailComponent, PublishDetailFragment> {

    /**
     * Definition for each component type, used to fill row names and msg texts; a later definition
     * with the same type replaces an earlier one.
     */
    HashMap<Integer, UiComponent.DetailComponent> componentsByType;
    /**
     * Definitions whose isShow() is true, offered as choices in the add dialog.
     */
    List<UiComponent.DetailComponent> visibleComponents;
    /**
     * Edit target: appendMode and position say whether a result is inserted after the add row at
     * position or written into the content row there, and needsSeparator says whether the next
     * image insert must begin with an add row.
     */
    private boolean appendMode;
    private int position;
    private boolean needsSeparator;

    public PublishDetailPresent() {
        super();
        componentsByType = new HashMap<>();
        visibleComponents = new ArrayList<>();
    }

    /**
     * Fills both lookups from the fetched definitions and returns the map to the rest of the
     * chain.
     */
    private HashMap<Integer, UiComponent.DetailComponent> indexByType(List<UiComponent.DetailComponent> all) {
        for (UiComponent.DetailComponent component : all) {
            componentsByType.put(component.type, component);
            if (component.isShow())
                visibleComponents.add(component);
        }
        return componentsByType;
    }

    /**
     * Picks the source when loadData builds the chain. While the map is null or empty, the fetched
     * and indexed stream is used; once it is filled, the cached map is emitted directly and the
     * loader's stream is never subscribed.
     */
    private Observable<HashMap<Integer, UiComponent.DetailComponent>> useCachedData(Observable<HashMap<Integer, UiComponent.DetailComponent>> detailComponentsObservable) {
        return componentsByType == null || componentsByType.isEmpty() ? detailComponentsObservable
                : Observable.just(componentsByType);
    }

    /**
     * Emits an empty row list when nothing is stored; otherwise it builds rows from the store.
     * buildItems reads the definitions from the field rather than from this argument.
     */
    private Observable loadFromStore(HashMap<Integer, UiComponent.DetailComponent> integerDetailComponentHashMap) {
        return PublishDataManager.getInstance().isDetailsEmpty() ?
                Observable.just("")
                    .map(s -> new Response<>(1, null, new ArrayList<>()))
                : Observable.just("")
                    .map(this::buildItems);
    }

    /**
     * Rebuilds rows from the stored components as add, content, add, ..., add, so n components
     * give 2n + 1 rows. Each component's data is serialized with Gson and read back into the typed
     * class for its type.
     */
    private Response buildItems(String s) {
        List<UiComponent.DetailComponent> details = new ArrayList<>();
        List<UiComponent> components = PublishDataManager.getInstance().getDetails();

        for (int i = 0; i < components.size(); i++) {
            details.add(new UiComponent.DetailComponent(0));
            String data = new Gson().toJson(components.get(i).data);
            UiComponent.DetailComponent component;
            int type = components.get(i).type;
            switch (type) {
                case 4:
                    UiComponent.ComponentPicture componentPicture
                        = new Gson().fromJson(data, UiComponent.ComponentPicture.class);
                    if (componentPicture.picture != null) {
                        // Stored pictures are shown from their network URL.
                        componentPicture.picture.url = componentPicture.picture.networkUrl;
                    }
                    component = new UiComponent.DetailComponent(4, componentPicture);
                    break;

                case 5:
                    UiComponent.ComponentText componentText = new Gson().fromJson(data, UiComponent.ComponentText.class);
                    // Strips the pre tags that the fragment's toUiComponents adds: "<pre>hi</pre>"
                    // loses 5 leading and 6 trailing characters, leaving "hi".
                    if (componentText != null && componentText.text != null && !TextUtils.isEmpty(componentText.text.text)) {
                        if (componentText.text.text.startsWith("<pre>")) {
                            componentText.text.text = componentText.text.text.substring(5);
                        }

                        if (componentText.text.text.endsWith("</pre>")) {
                            componentText.text.text = componentText.text.text.substring(0, componentText.text.text.length() - 6);
                        }
                    }
                    component = new UiComponent.DetailComponent(5, componentText);
                    break;

                default:
                    component = new UiComponent.DetailComponent(components.get(i).type);
                    break;
            }

            // Name and msg come from the definition for this type, so every stored type needs an
            // entry in componentsByType.
            component.msg = componentsByType.get(type).msg;
            component.name = componentsByType.get(type).name;
            component.mode = components.get(i).mode;

            details.add(component);
        }

        details.add(new UiComponent.DetailComponent(0));
        return new Response(1, null, details);
    }

    public int getPosition() {
        return position;
    }

    public boolean isAppendMode() {
        return appendMode;
    }

    public void setAppendMode(boolean appendMode) {
        this.appendMode = appendMode;
    }

    /**
     * Inserts a picture row (type 4), or a text row for any other type. Example: appending at add
     * row 2 of [A, C, A] inserts [new, add] at index 3. Into an empty list at position 0, a text
     * inserts [add, text, add] at 0, while an image adds the leading add row only when
     * needsSeparator is set.
     */
    public void addContent(int type, String text) {

        UiComponent.DetailComponent newComponent;
        if (type == 4) {
            UiComponent.Picture picture = new UiComponent.Picture(text);
            newComponent = new UiComponent.DetailComponent(picture);
            newComponent.name = componentsByType.get(4).name;
        } else {
            UiComponent.Text txt = new UiComponent.Text(text);
            newComponent = new UiComponent.DetailComponent(txt);
            newComponent.name = componentsByType.get(5).name;
        }

        // Every content row is followed by an add row; an empty list also needs a leading one
        List<UiComponent.DetailComponent> insertData = new ArrayList<>();
        boolean listEmpty = isListEmpty();

        if (type == 4) {
            if (needsSeparator) {
                insertData.add(new UiComponent.DetailComponent(0));
                needsSeparator = false;
            }
        } else if (listEmpty) {
            insertData.add(new UiComponent.DetailComponent(0));
        }
        insertData.add(newComponent);
        insertData.add(new UiComponent.DetailComponent(0));
        insertList(getPosition() + (listEmpty ? 0 : 1), insertData);
    }

    /**
     * Writes the new text (type 5) or picture path (any other type) into the content row at the
     * stored position.
     */
    public void updateContent(int type, String text) {

        UiComponent.DetailComponent component = (UiComponent.DetailComponent) getItems().get(getPosition());
        if (type == 5) {
            component.setComponentText(text);
        } else {
            component.setComponentPicture(text);
        }

        removeRange(getPosition(), 1);
    }

    public void setNeedsSeparator(boolean needsSeparator) {
        this.needsSeparator = needsSeparator;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    /**
     * Clears and drops both lookups; useCachedData treats a null map the same as an empty one.
     */
    @Override
    protected void onDestroy() {
        if (componentsByType != null) {
            componentsByType.clear();
            componentsByType = null;
        }
        if (visibleComponents != null) {
            visibleComponents.clear();
            visibleComponents = null;
        }
        super.onDestroy();
    }

    @Override
    public Observable<Response<List<UiComponent.DetailComponent>>> loadData(int page) {
        return loader.getUiComponents()
                .map(this::indexByType)
                .compose(this::useCachedData)
                .flatMap(this::loadFromStore);
    }

    @Override
    public void injectComponent(AppComponent appComponent) {
        appComponent.inject(this);
    }
}
