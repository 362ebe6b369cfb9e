/*
 * One title bar style: the attacher inflates getLayoutResId, then calls bind on the result.
 */
package com.soldalin.party.ui.titlebar;

import android.app.Activity;
import android.view.ViewGroup;

public interface TitleBarDelegate {

    public void bind(Activity activity, ViewGroup root, TitleBarConfig config);

    public int getLayoutResId();
}
