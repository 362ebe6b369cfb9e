/*
 * Turns typing in an EditText into an RxJava stream of the entered text with spaces removed. At
 * the same time, it rewrites the field to show characters in groups of four separated by spaces,
 * keeping at most 14 displayed characters. A TextWatcher added on subscribe does the rewriting and
 * emitting, and it is removed when the subscriber unsubscribes. The submit view is enabled only
 * while the displayed text is exactly 14 characters long.
 */
package com.soldalin.party.utils;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;

import rx.Observable;
import rx.Subscriber;
import rx.android.MainThreadSubscription;

/**
 * Emits the digits of an EditText while showing them in groups of four separated by spaces.
 */
public final class SpacedTextOnSubscribe implements Observable.OnSubscribe<CharSequence> {
    final EditText editText;
    final View submitView;

    /**
     * Length of the displayed text after the last change. A text longer than this means characters
     * were added and must be regrouped.
     */
    int digitCount = 0;

    public SpacedTextOnSubscribe(EditText editText, View submitView) {
        this.editText = editText;
        this.submitView = submitView;
        editText.setLongClickable(false);
    }

    @Override
    public void call(final Subscriber<? super CharSequence> subscriber) {
        // Subscribing must happen on the main thread, since the watcher is attached to and
        // rewrites the view.
        MainThreadSubscription.verifyMainThread();

        final TextWatcher watcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            // Inserts a space after every four characters once the text is longer than four, then
            // cuts it to 14 characters. For example, "123456789012" becomes "1234 5678 9012 " and
            // is cut to "1234 5678 9012". A text of four or fewer characters is returned
            // unchanged.
            private String groupByFour(String text) {
                if (text.length() > 4) {
                    text = text.replaceAll("(.{4})", "$1 ");
                    if (text.length() > 14) {
                        text = text.substring(0, 14);
                    }
                }
                return text;
            }

            @Override
            public void afterTextChanged(Editable text) {
                String originText = text.toString();
                // Example: with digitCount 4, typing a fifth character gives "12345". It is
                // regrouped to "1234 5" and digitCount becomes 6. setText then re-enters this
                // method with length 6, which takes the else branch and emits "12345". Deletions
                // go straight to the else branch.
                if (digitCount < originText.length()) {
                    String grouped = groupByFour(originText.replace(" ", ""));
                    digitCount = grouped.length();
                    editText.setText(grouped);
                    editText.setSelection(editText.length());
                } else {
                    digitCount = originText.length();
                    if (submitView != null) {
                        submitView.setEnabled(digitCount == 14);
                    }
                    if (!subscriber.isUnsubscribed()) {
                        subscriber.onNext(originText.replace(" ", ""));
                    }
                }
            }

        };
        editText.addTextChangedListener(watcher);

        subscriber.add(new MainThreadSubscription() {
            @Override
            protected void onUnsubscribe() {
                editText.removeTextChangedListener(watcher);
            }
        });

        // Emits the current field text once at subscribe time, unchanged and spaces included,
        // before any edit.
        subscriber.onNext(editText.getText());
    }
}
