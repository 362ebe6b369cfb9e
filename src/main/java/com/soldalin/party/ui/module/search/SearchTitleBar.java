/*
 * Turns the search title bar's views into two listener callbacks. Typed text is trimmed and
 * debounced, then goes to onTextChanged. Keyboard search actions with non-blank text go to
 * onSearchSubmit. bind must run before setSearchText, because bind looks up the edit field. The
 * activity must be an RxAppCompatActivity so the subscriptions end with its lifecycle.
 */
package com.soldalin.party.ui.module.search;

import android.app.Activity;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;

import com.jakewharton.rxbinding.widget.RxTextView;
import com.jakewharton.rxbinding.widget.TextViewEditorActionEvent;

import com.jakewharton.rxbinding.view.RxView;
import com.trello.rxlifecycle.components.support.RxAppCompatActivity;
import com.soldalin.party.R;
import com.soldalin.party.ui.titlebar.TitleBarConfig;
import com.soldalin.party.ui.titlebar.TitleBarDelegate;
import com.soldalin.party.utils.Logger;
import com.soldalin.party.utils.ToastUtils;

import java.util.concurrent.TimeUnit;

import rx.android.schedulers.AndroidSchedulers;

/**
 * 全局搜索 titleBar
 */

public class SearchTitleBar implements TitleBarDelegate {

    private SearchListener listener;

    EditText searchEditText;

    public SearchTitleBar(SearchListener listener) {
        this.listener = listener;
    }

    @Override
    public void bind(Activity activity, ViewGroup vg, TitleBarConfig config) {


        // The back view only finishes the activity.
        RxView.clicks(vg.findViewById(R.id.tvBack))
            .subscribe(click -> activity.finish());

        searchEditText = (EditText) vg.findViewById(R.id.etSearch);

        // skip(1) drops the text emitted at subscription. debounce waits for 700 ms without
        // typing, so typing "abc" quickly yields a single "abc" callback.
        RxTextView
            .textChanges(searchEditText)
            .map(text -> text.toString().trim())
            .skip(1)
            .debounce(700, TimeUnit.MILLISECONDS)
            .subscribeOn(AndroidSchedulers.mainThread())
            .observeOn(AndroidSchedulers.mainThread())
            .compose(((RxAppCompatActivity) activity).<String>bindToLifecycle())
            .subscribe(this::notifyLinkChanged, Throwable::printStackTrace);

        // The predicate decides which actions are consumed and emitted. Only search actions with
        // non-blank text reach notifyTextChanged.
        RxTextView
            .editorActionEvents(searchEditText, event -> onSearchAction(activity, event))
            .compose(((RxAppCompatActivity) activity).bindToLifecycle())
            .subscribe(this::notifyTextChanged);
    }

    /**
     * 当键盘监听 发起搜索 做判空处理
     */
    private Boolean onSearchAction(Activity activity, TextViewEditorActionEvent event) {
        // Non-search actions return false, so the editor handles them and nothing is submitted.
        if (event.actionId() == EditorInfo.IME_ACTION_SEARCH) {
            boolean isTextNull = searchEditText.getText().toString() == null || searchEditText.getText().toString().trim().isEmpty();

            // Blank input shows a toast and is neither consumed nor submitted.
            if (isTextNull) {
                ToastUtils.showToast(activity.getResources().getString(R.string.search_empty));
            }
            return !isTextNull;
        }
        return Boolean.FALSE;
    }

    /**
     * 键盘发起搜索 提交关键词
     */
    private void notifyTextChanged(TextViewEditorActionEvent event) {
        Logger.debug("textChanges event : " + searchEditText.getText().toString().trim());

        if (listener != null) {
            // Reads the field's current text and trims it, so leading or trailing spaces do not
            // reach the listener.
            listener.onSearchSubmit(searchEditText.getText().toString().trim());
        }
    }

    /**
     * 链接提示 发生变化
     */
    private void notifyLinkChanged(String link) {
        Logger.debug("textChanges link: " + link);
        if (listener != null) {
            listener.onTextChanged(link);
        }
    }

    /**
     * Puts the cursor at the end of new text, or at 0 for null. The change also reaches
     * onTextChanged through the debounced text stream.
     */
    public void setSearchText(String keyword) {
        searchEditText.setText(keyword);
        searchEditText.setSelection(keyword != null ? searchEditText.length() : 0);
    }

    @Override
    public int getLayoutResId() {
        return R.layout.titlebar_search;
    }


    /**
     * Both callbacks receive trimmed text. onTextChanged can get an empty string when the field is
     * cleared.
     */
    public interface SearchListener {
        void onTextChanged(String text);

        void onSearchSubmit(String keyword);
    }
}
