/*
 * Shows short or long toasts through one Toast held in a static field. A new message replaces the
 * text of the current toast and shows it again, so toasts do not stack. The id overloads resolve a
 * string via AppHolder.getString2, and the overloads without a Context use the application context
 * from AppHolder.
 */
package com.soldalin.party.utils;

import android.content.Context;
import android.text.TextUtils;
import android.widget.Toast;

import com.soldalin.party.app.AppHolder;
import com.soldalin.party.network.exception.ErrorThrowable;

public class ToastUtils {
    /**
     * Created on the first show with the application context, then reused by both short and long
     * toasts.
     */
    private static Toast toast = null;

    public static void showLongToast(int id){
        showLongToast(AppHolder.getInstance().getAppContext(),AppHolder.getString2(id));
    }

    public static void showLongToast(Context context,String inf) {
        try {
            // Only null or empty text is skipped here; whitespace is shown as given, unlike
            // showToast, which trims and drops blank text.
            if(TextUtils.isEmpty(inf)){
                return;
            }
            if (null == toast) {
                toast = Toast
                        .makeText(context.getApplicationContext(), inf,
                                Toast.LENGTH_LONG);
                toast.show();
            } else {
                toast.setText(inf);
                toast.setDuration(Toast.LENGTH_LONG);//设置toast的显示时间(此项可以使用默认值)
                toast.show();
            }

        } catch (Exception e) {
            // Any failure while showing is printed and not rethrown.
            e.printStackTrace();
        }
    }

    public static void showLongToast(String inf){
        showLongToast(AppHolder.getInstance().getAppContext(), inf);
    }

    public static void showToast(int id){
        showToast(AppHolder.getInstance().getAppContext(),AppHolder.getString2(id));
    }

    public static void showToast(Context context,String inf) {
        try {
            if (null == inf || inf.trim().length() == 0) {
                return;
            }
            if (null == toast) {
                toast = Toast
                        .makeText(context.getApplicationContext(), inf.trim(),
                                Toast.LENGTH_SHORT);
                toast.show();
            } else {
                toast.setText(inf.trim());
                toast.setDuration(Toast.LENGTH_SHORT);//设置toast的显示时间(此项可以使用默认值)
                toast.show();
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

     public static void showError(ErrorThrowable t) {
         // A null, empty or blank msg shows nothing.
         showToast(t.msg);
     }

    public static void showToast(String inf){
        showToast(AppHolder.getInstance().getAppContext(),inf);
    }
}
