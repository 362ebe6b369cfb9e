/*
 * Shows or hides the soft keyboard through the input method service, taken from the application
 * context.
 */
package com.soldalin.party.utils;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

public class KeyboardUtils {

	/**
	 * 隐藏默认键盘
	 * 调用时必须传入当前Activity
	 * 如果在fragment中,必须传入getActivity()作为参数
	 */
	public static void hideKeyboard(Activity activity) {
		View view = activity.getCurrentFocus();
		// With nothing focused, a new unattached View stands in, so the call still has a view to
		// take a window token from.
		if(view == null) view = new View(activity);
		InputMethodManager mInputMethodManager = (InputMethodManager) activity.getApplicationContext().getSystemService(Context.INPUT_METHOD_SERVICE);
		mInputMethodManager.hideSoftInputFromWindow(view.getWindowToken(), 0);
	}
	
	/**
	 * 弹出软键盘.
	 * @param view 输入框
	 */
	public static void showKeyboard(Context context, EditText view) {
		// The view is made focusable and given focus first, because showSoftInput acts on the
		// focused view.
		view.setFocusable(true);
		view.setFocusableInTouchMode(true);
		view.requestFocus();// 获取焦点 光标出现
		InputMethodManager imm = (InputMethodManager) context.getApplicationContext().getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.showSoftInput(view, 0);
	}
}
