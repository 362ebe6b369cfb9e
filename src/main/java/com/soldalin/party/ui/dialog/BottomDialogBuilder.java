/*
 * Collects a title and an ordered set of button labels with their click listeners, then hands
 * itself to a BottomDialog or BottomContentDialog constructor, which reads the protected fields.
 * The resource-id setters resolve strings through the context at call time, so the context must be
 * usable when they are called.
 */
package com.soldalin.party.ui.dialog;

import android.content.Context;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * 底部弹窗的构建器
 */

public class BottomDialogBuilder {
    protected String title;
    /**
     * Kept parallel to buttonListeners: addButton appends to both lists, so index i in each
     * describes the same button.
     */
    protected List<String> buttonTexts;
    protected List<View.OnClickListener> buttonListeners;
    protected Context context;

    private BottomDialogBuilder(Context context) {
        this.context = context;
        buttonTexts = new ArrayList<>();
        buttonListeners = new ArrayList<>();
    }

    public static BottomDialogBuilder create(Context context) {
        return new BottomDialogBuilder(context);
    }

    private String getString(int resId) {
        return context.getString(resId);
    }

    public BottomDialog buildBottomDialog() {
        return new BottomDialog(this);
    }

    public BottomContentDialog buildBottomContentDialog() {
        return new BottomContentDialog(this);
    }

    public BottomDialogBuilder setTitleRes(int res) {
        title = getString(res);
        return this;
    }

    public BottomDialogBuilder setTitle(String title) {
        this.title = title;
        return this;
    }

    public BottomDialogBuilder addButtonRes(int res, View.OnClickListener listener) {
        return addButton(getString(res), listener);
    }

    public BottomDialogBuilder addButton(String text, View.OnClickListener listener) {
        buttonTexts.add(text);
        buttonListeners.add(listener);
        return this;
    }


}
