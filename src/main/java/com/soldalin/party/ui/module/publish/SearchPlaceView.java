/*
 * Binds the search-place title bar. The cancel button finishes the owning activity, typed text is
 * trimmed and debounced before being reported as a search change, and the keyboard search action
 * submits the current trimmed text once it passes validation. Both text streams are tied to the
 * activity lifecycle, so owner must be an RxAppCompatActivity or the cast throws
 * ClassCastException.
 */
package com.soldalin.party.ui.module.publish;

import android.app.Activity;
import android.text.TextUtils;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;

import com.jakewharton.rxbinding.widget.RxTextView;
import com.jakewharton.rxbinding.widget.TextViewEditorActionEvent;

import com.jakewharton.rxbinding.view.RxView;
import com.trello.rxlifecycle.components.support.RxAppCompatActivity;
import com.soldalin.party.R;
import com.soldalin.party.ui.titlebar.TitleBarConfig;
import com.soldalin.party.ui.titlebar.TitleBarDelegate;
import com.soldalin.party.ui.widget.ClearEditText;
import com.soldalin.party.utils.ToastUtils;

import java.util.concurrent.TimeUnit;

import rx.android.schedulers.AndroidSchedulers;

public class SearchPlaceView implements TitleBarDelegate {

    public interface SearchListener {
        void onSearchChanged(String key);
        void onSearchSubmit(String key);
    }

    private ClearEditText searchInput;
    private SearchListener listener;

    public SearchPlaceView(SearchListener listener) {
        this.listener = listener;
    }


    @Override
    public void bind(Activity owner, ViewGroup container, TitleBarConfig config) {
        RxView.clicks(container.findViewById(R.id.tvCancel))
                .subscribe(aVoid -> owner.finish());

        searchInput = (ClearEditText) container.findViewById(R.id.etSearch);
        // skip(1) drops the value RxTextView emits right away on subscription, so only edits are
        // reported. debounce waits for a 700 ms pause, so typing "caf" then "e" quickly yields one
        // callback with "cafe".
        RxTextView.textChanges(searchInput)
                .map(stringObservable -> stringObservable.toString().trim())
                .skip(1)
                .debounce(700, TimeUnit.MILLISECONDS)
                .subscribeOn(AndroidSchedulers.mainThread())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(((RxAppCompatActivity)owner).bindToLifecycle())
                .subscribe(this::dispatchSearchChanged, Throwable::printStackTrace);

        // The predicate decides which editor actions are consumed; only those for which
        // validateSearchInput returns true are emitted to dispatchSearchSubmit.
        RxTextView.editorActionEvents(searchInput, textBindingEvent -> validateSearchInput(owner, textBindingEvent))
                .compose(((RxAppCompatActivity)owner).bindToLifecycle())
                .subscribe(this::dispatchSearchSubmit);
    }

    private void dispatchSearchChanged(String key){

        if (listener != null) {
            listener.onSearchChanged(key);
        }
    }

    /**
     * Returns true only for the IME search action with non-blank text. A blank search shows a
     * toast and returns false, and any other action returns false so the default handling applies.
     */
    private Boolean validateSearchInput(Activity owner, TextViewEditorActionEvent s) {
        if (s.actionId() == EditorInfo.IME_ACTION_SEARCH) {
            boolean isEmpty = TextUtils.isEmpty(searchInput.getText().toString().trim());
            if (isEmpty) {
                ToastUtils.showToast(owner.getResources().getString(R.string.search_empty));
            }
            return !isEmpty;
        }
        return false;
    }

    /**
     * Reads the field again rather than the event, so the submitted key is the field's current
     * trimmed text.
     */
    private void dispatchSearchSubmit(TextViewEditorActionEvent s) {

        if (listener != null) {
            listener.onSearchSubmit(searchInput.getText().toString().trim());
        }
    }

    @Override
    public int getLayoutResId() {
        return R.layout.titlebar_search_place;
    }
}
