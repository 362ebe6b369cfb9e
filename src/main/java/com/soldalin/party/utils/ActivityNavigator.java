/*
 * Static helpers that turn app requests into Android intents: internal screens, system apps
 * (browser, dialer, mail, SMS, contacts, app settings), file sharing and opening, image picking,
 * and WeChat entry screens. The internal start overloads all lead into startActivityWithFlags,
 * which applies flags, extras, a request code and a transition in that order. openPageInternal
 * routes a NativePage through a browser branch, a login gate, a mini program branch or an implicit
 * action. After each of those launches, closePageIfNeeded may finish the caller. Most launchers
 * return true once the intent is sent, and the system-app helpers return false on a null context
 * or an empty argument.
 */
package com.soldalin.party.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.provider.Settings;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.support.v4.content.FileProvider;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;

import app.data.UserSession;
import com.soldalin.party.R;
import com.soldalin.party.model.GalleryConfig;
import com.soldalin.party.model.NativePage;
import com.soldalin.party.ui.module.base.BaseActivity;
import com.soldalin.party.ui.module.login.LoginActivity;
import com.soldalin.party.ui.module.publish.PublishEntryActivity;
import com.soldalin.party.wxapi.WXEntryActivity;
import com.soldalin.party.wxapi.WXPayEntryActivity;
import com.soldalin.socialshare.base.Platform;
import com.soldalin.socialshare.model.PayParams;
import com.soldalin.socialshare.model.ShareEntityBuilder;
import com.yanzhenjie.permission.install.InstallRequest;

import java.io.File;

public class ActivityNavigator {
    /**
     * 使用第三方工具打开文件
     *
     * @param activity context
     * @param file     要打开的文件
     */
    public static void openFileWithPermission(Context activity, File file) {
        // The install request is built from the caller's context, given the file and started; no
        // outcome is reported back to the caller.
        InstallRequest mAction = com.yanzhenjie.permission.AndPermission.with(activity).install();
        mAction.file(file);
        mAction.start();
    }

    public static void shareFile(Context context, File file) {
        Intent share = new Intent(Intent.ACTION_SEND);
        // The read grant lets the receiving app open the content URI built below, which it could
        // not otherwise read.
        share.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);

        // The authority is the package name plus ".fileprovider" and must match a provider
        // declared for this app, otherwise getUriForFile throws.
        Uri uri = FileProvider.getUriForFile(context, context.getPackageName() + ".fileprovider", file);
        share.putExtra(Intent.EXTRA_STREAM, uri);
        if (uri.getPath().endsWith(".xls")) {
            share.setType("application/vnd.ms-excel");
        } else if (uri.getPath().endsWith(".pdf")) {
            share.setType("application/pdf");
        } else {
            share.setType("*/*");
        }
        context.startActivity(Intent.createChooser(share, context.getString(R.string.share)));
    }

    /**
     * Finishes the caller only when the page asks for it and the context is an AppCompatActivity.
     * Application or service contexts are left alone, and any exception while finishing is only
     * printed.
     */
    private static void closePageIfNeeded(Context context, NativePage nativePage) {
        if (nativePage == null || context == null || !nativePage.needClosePage()) {
            return;
        }
        try {
            if (context instanceof AppCompatActivity) {
                ((Activity) context).finish();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Plain launch with no flags, extras, request code or animation.
     */
    public static boolean startActivity(Context context, Class<? extends BaseActivity> clazz) {
        return startActivityWithBundle(context, clazz, null);
    }

    public static boolean startActivityForResult2(Context context, Class<? extends BaseActivity> clazz, int flags, Bundle extras, int reqCode) {
        return startActivityWithFlags(context, clazz, flags, extras, reqCode, 0, 0);
    }

    /**
     * Central launcher that every start overload reaches. Both -1 and 0 mean no flags. A nonzero
     * reqCode requires the context to be a BaseActivity, and a nonzero animation id requires an
     * Activity, because both are cast. It always returns true, so failures surface as exceptions
     * from startActivity or the casts.
     */
    public static boolean startActivityWithFlags(Context context, Class<? extends BaseActivity> clazz, int flags, Bundle extras, int reqCode, int enterId, int exitId) {
        Intent intent = new Intent(context, clazz);

        if (flags != -1 && flags != 0) {
            intent.setFlags(flags);
        }

        if (extras != null) {
            intent.putExtras(extras);
        }

        if (reqCode != 0) {
            ((BaseActivity) context).startActivityForResult(intent, reqCode);
        } else {
            context.startActivity(intent);
        }

        // The transition is overridden right after starting, which is when
        // overridePendingTransition applies; an id of 0 leaves that side without animation.
        if (enterId != 0 || exitId != 0) {
            ((Activity) context).overridePendingTransition(enterId, exitId);
        }

        return true;
    }

    public static boolean startActivityWithBundle(Context context, Class<? extends BaseActivity> clazz, Bundle extras) {
        return startActivityWithBundleForResult(context, clazz, extras, 0);
    }

    /**
     * 启动新Activity
     *
     * @param context context
     * @param clazz   要启动的Activity
     * @param extras  数据
     * @param reqCode 请求码
     * @return true
     */
    public static boolean startActivityWithBundleForResult(Context context, Class<? extends BaseActivity> clazz, Bundle extras, int reqCode) {
        // The -1 reaches startActivityWithFlags as no flags, and both animation ids are 0, so no
        // transition is overridden.
        return startActivityForResult2(context, clazz, -1, extras, reqCode);
    }

    /**
     * @param context  context
     * @param clazz    要启动的Activity
     * @param extras   数据
     * @param enterAni 入场动画
     * @param exitAni  离场动画
     * @return true
     */
    public static boolean startActivityWithAnimation(Context context, Class<? extends BaseActivity> clazz, Bundle extras, int enterAni, int exitAni) {
        return startActivityWithFlags(context, clazz, -1, extras, 0, enterAni, exitAni);
    }

    /**
     * Launching through the fragment rather than its activity sends the result of a nonzero
     * reqCode to the fragment's onActivityResult.
     */
    public static boolean startActivityFromFragment(Fragment fragment, Class<? extends BaseActivity> clazz, Bundle extras, int reqCode) {
        Intent intent = new Intent(fragment.getContext(), clazz);

        if (extras != null) {
            intent.putExtras(extras);
        }

        if (reqCode != 0) {
            fragment.startActivityForResult(intent, reqCode);
        } else {
            fragment.startActivity(intent);
        }

        return true;
    }

    /**
     * 添加联系人
     *
     * @param context context
     * @param phoneNum phoneNum
     * @return 是否成功
     */
    public static boolean addContact(Context context, String phoneNum) {
        if (context == null || TextUtils.isEmpty(phoneNum))
            return false;

        // Each setType call replaces the previous one, so the intent goes out with the raw_contact
        // directory type and the number pre-filled for the insert screen.
        Intent intent = new Intent(Intent.ACTION_INSERT);
        intent.setType("vnd.android.cursor.dir/person");
        intent.setType("vnd.android.cursor.dir/contact");
        intent.setType("vnd.android.cursor.dir/raw_contact");
        intent.putExtra(ContactsContract.Intents.Insert.PHONE, phoneNum);
        context.startActivity(intent);

        return true;
    }

    /**
     * 使用系统浏览器打开链接
     *
     * @param context context
     * @param url     要打开的链接
     * @return true
     */
    public static boolean openUrl(Context context, String url) {
        if (context == null || TextUtils.isEmpty(url))
            return false;
        String realUrl = url != null && url.startsWith("www.") ? "http://" + url : url;
        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_VIEW);
        intent.setData(Uri.parse(realUrl));
        // The chooser, with an empty title, lets the user pick the handling app each time.
        context.startActivity(Intent.createChooser(intent, ""));
        return true;
    }

    /**
     * 拨打电话
     *
     * @param context  context
     * @param phoneNum 电话号码
     * @return true
     */
    public static boolean dialPhone(Context context, String phoneNum) {
        if (context == null || TextUtils.isEmpty(phoneNum))
            return false;
        // Dashes are stripped before the tel: URI is built, so "123-456" becomes "123456".
        // ACTION_DIAL only opens the dialer and does not place the call.
        String realPhoneNum = phoneNum.contains("-") ? phoneNum.replaceAll("-", "") : phoneNum;
        Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + realPhoneNum));
        context.startActivity(intent);
        return true;
    }

    /**
     * 发送邮件
     * @param context c
     * @param recipient 邮箱地址
     * @return true
     */
    public static boolean sendEmail(Context context, String recipient) {
        if (context == null || TextUtils.isEmpty(recipient))
            return false;

        // The recipient is appended unencoded to a mailto: URI, and ACTION_SENDTO with that scheme
        // is handled by mail apps.
        Uri uri = Uri.parse("mailto:" + recipient);
        Intent it = new Intent(Intent.ACTION_SENDTO, uri);
        context.startActivity(it);
        return true;
    }

    /**
     * 打开相册选择制定图片
     * @param context context
     * @param extraData 额外信息
     * @return true
     */
    public static boolean openGalleryCrop(Context context, String extraData) {
        // Single image, cropped to a 461 by 461 circular frame.
        return openGallery(context, true, false, 461, 461, true, extraData);
    }

    /**
     * 打开gallery 多图选择
     *
     * @param context   context
     * @param crop      是否裁剪
     * @param multiMode 是否多选
     * @param cropX     裁剪框 x 轴
     * @param cropY     裁剪框 y 轴
     * @param isCircle  是否圆形裁剪框
     * @param extraData 需要回传的额外数据
     * @return true
     */
    public static boolean openGallery(@NonNull Context context, boolean crop, boolean multiMode, int cropX, int cropY, boolean isCircle, String extraData) {
        // Multi-select is capped at 30 images; the return value is whatever GalleryConfig.start
        // reports.
        return GalleryConfig.create()
                .multiSelect(multiMode, 30)
                .crop(crop, cropX, cropY, isCircle)
                .setExtraData(extraData)
                .start(context);
    }

    /**
     * @param context   context
     * @param extraData extraData
     * @return true
     */
    public static boolean openGalleryLandscape(Context context, String extraData) {
        // Single image with a 614 by 286 rectangular crop frame.
        return openGallery(context, true, false, 614, 286, false, extraData);
    }

    public static void launchThirdPartyAuth(Context context, Platform platform) {
        // The platform's value travels in the arguments to WXEntryActivity, which fades in while
        // the caller's exit animation stays at 0.
        startActivityWithAnimation(context, WXEntryActivity.class, WXEntryActivity.createPlatformArgs(platform.getValue()), R.anim.anim_activity_fade_in, 0);
    }

    public static boolean openPage(Context context, @NonNull NativePage page) {
        return openPageInternal(context, page, false);
    }

    /**
     * Branch order matters. A system-web page is opened before the login check, so it never needs
     * a session. A login-gated page starts LoginActivity with the page in its arguments and
     * returns false. Any exception, such as no activity answering the action, is printed and
     * yields false.
     */
    public static boolean openPageInternal(Context context, @NonNull NativePage page, boolean newTask) {
        try {
            if (page.isSystemWeb()) {
                // The URL is taken from the first param, so a system-web page without params
                // throws here and the method returns false.
                openUrl(context, page.params.get(0).data);

                // 关闭当前页面
                closePageIfNeeded(context, page);
                return true;
            }

            int flags = -1;
            // FLAG_ACTIVITY_NEW_TASK lets the launch work from a context that is not an activity;
            // otherwise -1 keeps the default flags.
            if (newTask) {
                flags = Intent.FLAG_ACTIVITY_NEW_TASK;
            }

            // 需要跳转登录
            if (page.isNeedLogin() && !UserSession.getInstance().isLoggedIn()) {
                startActivityForResult2(context, LoginActivity.class, flags, LoginActivity.createArguments(page), 0);

                // 关闭当前页面
                closePageIfNeeded(context, page);

                return false;
            }

            // 启动微信小程序
            if ("wechat_mini_program".equals(page.className)) {
                // The mini program request reuses WXEntryActivity, with the page params turned
                // into its extras, and it fades in.
                startActivityWithFlags(context, WXEntryActivity.class, flags, BundleBuilder.fromPageParams(page.params), 0, R.anim.anim_activity_fade_in, 0);

                // 关闭当前页面
                closePageIfNeeded(context, page);
                return true;
            }

            Intent intent = new Intent();

            // Any other page is launched implicitly, with className used as the intent action;
            // extras are added only when params exist.
            intent.setAction(page.className);

            if (page.params != null && !page.params.isEmpty()) {
                intent.putExtras(BundleBuilder.fromPageParams(page.params));
            }

            if (flags != -1) {
                intent.setFlags(flags);
            }

            context.startActivity(intent);

            // 关闭当前页面
            closePageIfNeeded(context, page);
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }

        return true;
    }

    /**
     * @param context   context
     * @param extraData extraData
     * @return true
     */
    public static boolean openMultiImage(Context context, String extraData) {
        // Multi-select without cropping.
        return openGallery(context, false, true, 614, 286, false, extraData);
    }

    /**
     * 打开相册选择图片
     *
     * @param context  context
     * @param extraData extraData
     * @return true
     */
    public static boolean openSingleImage(Context context, String extraData) {
        return openGallery(context, false, false, 614, 286, false, extraData);
    }

    public static void launchWechatPay(Context context, PayParams params) {
        // Payment parameters reach WXPayEntryActivity through its own argument bundle, which is
        // shown with a fade-in.
        startActivityWithAnimation(context, WXPayEntryActivity.class, WXPayEntryActivity.createArguments(params), R.anim.anim_activity_fade_in, 0);
    }

    /**
     * 启动发布页面
     * @param context 上下文
     */
    public static void openPublish(Context context) {
        // Without a session the user goes to LoginActivity instead, and this method does not open
        // the publish screen afterwards.
        if (UserSession.getInstance().isLoggedIn()) {
            startActivity(context, PublishEntryActivity.class);
        } else {
            startActivity(context, LoginActivity.class);
        }
    }

    public static void shareContent(Context context, ShareEntityBuilder builder) {
        // When pageName is empty, it is set on the builder itself to the caller's simple class
        // name, such as "MainActivity", before the share arguments are built.
        builder.pageName = TextUtils.isEmpty(builder.pageName) ? context.getClass().getSimpleName() : builder.pageName;

        startActivityWithAnimation(context, WXEntryActivity.class, WXEntryActivity.createShareArgs(builder), R.anim.anim_activity_fade_in, 0);
    }

    /**
     * 跳转发送短信
     *
     * @param context context
     * @param phone number
     * @return true
     */
    public static boolean sendSms(Context context, String phone) {
        if (context == null || TextUtils.isEmpty(phone))
            return false;

        Uri uri = Uri.parse("smsto:" + phone);
        Intent it = new Intent(Intent.ACTION_SENDTO, uri);
        // The sms_body extra pre-fills an empty message for the number in the smsto: URI.
        it.putExtra("sms_body", "");
        context.startActivity(it);
        return true;
    }

    /**
     * 打开应用权限页面
     * @param context context
     */
    public static void openAppSettings(Activity context) {
        if (context == null) return;
        // 实例化Intent并设置动作
        Intent intent = new Intent();
        intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        intent.addCategory(Intent.CATEGORY_DEFAULT);
        // 设置跳转目标APP包名
        intent.setData(Uri.parse("package:" + context.getPackageName()));
        // NEW_TASK puts settings in its own task, NO_HISTORY drops it once the user leaves, and
        // EXCLUDE_FROM_RECENTS keeps it out of the recent apps list.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
        intent.addFlags(Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
        context.startActivity(intent);
    }
}
