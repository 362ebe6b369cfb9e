package app.share.platform;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.support.v4.content.FileProvider;
import android.text.TextUtils;

import app.share.ShareCallback;
import app.social.share.util.ShareDataUtils;
import com.soldalin.socialshare.base.Platform;
import com.soldalin.socialshare.model.AuthResult;
import com.soldalin.socialshare.model.PayParams;
import com.soldalin.socialshare.model.ShareEntity;

import java.io.File;
import java.lang.ref.SoftReference;

/**
 * Weibo handler. One instance is kept, so the lifecycle calls that ShareDispatcher forwards reach
 * the handler holding the pending callback. Everything goes through the Weibo client: without it
 * each call reports failure through the callback.
 */
public class SinaShareHandler extends BaseShareHandler
{
    private static final String WEIBO_PACKAGE = "com.sina.weibo";
    private static final int REQUEST_SHARE = 32974;

    private static SinaShareHandler instance;

    private SoftReference<Activity> activityRef;
    private AuthResult result = new AuthResult();
    private ShareCallback callback;

    private SinaShareHandler()
    {
    }

    public static SinaShareHandler getInstance(Activity activity)
    {
        if (instance == null)
        {
            instance = new SinaShareHandler();
        }
        instance.activityRef = new SoftReference<Activity>(activity);
        return instance;
    }

    /**
     * Reports the failure and returns false when the Weibo client is not installed.
     */
    private boolean checkClient(ShareCallback callback)
    {
        Activity activity = activityRef.get();
        try
        {
            activity.getPackageManager().getPackageInfo(WEIBO_PACKAGE, 0);
            return true;
        }
        catch (PackageManager.NameNotFoundException e)
        {
            result.setMessage("当前未安装微博客户端");
            callback.onResult(false, result);
            return false;
        }
    }

    /**
     * The token can only come from the Weibo SDK's client login, which this build does not carry,
     * so an installed client still reports failure.
     */
    @Override
    public void authorize(ShareCallback callback)
    {
        if (checkClient(callback))
        {
            result.setMessage("授权失败");
            callback.onResult(false, result);
        }
    }

    /**
     * Hands title, link and the local image to the Weibo client's share screen; the outcome comes
     * back through onActivityResult.
     */
    @Override
    public void share(ShareEntity entity, Platform.Extra extra, ShareCallback callback)
    {
        this.callback = callback;
        if (entity == null)
        {
            result.setMessage("数据为空");
            callback.onResult(false, result);
            return;
        }
        if (!checkClient(callback))
        {
            return;
        }
        Activity activity = activityRef.get();
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setPackage(WEIBO_PACKAGE);
        intent.putExtra(Intent.EXTRA_TEXT, ShareDataUtils.nullToEmpty(entity.getTitle()) + " "
                + ShareDataUtils.nullToEmpty(entity.getTargetUrl()));
        if (!TextUtils.isEmpty(entity.getImagePath()))
        {
            Uri uri = FileProvider.getUriForFile(activity, activity.getPackageName() + ".fileprovider", new File(entity.getImagePath()));
            intent.putExtra(Intent.EXTRA_STREAM, uri);
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            intent.setType("image/*");
        }
        else
        {
            intent.setType("text/plain");
        }
        activity.startActivityForResult(intent, REQUEST_SHARE);
    }

    @Override
    public void pay(Platform.Extra extra, PayParams payParams, ShareCallback callback)
    {
    }

    @Override
    void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        if (requestCode != REQUEST_SHARE || callback == null)
        {
            return;
        }
        boolean success = resultCode == Activity.RESULT_OK;
        result.setMessage(success ? "分享成功" : "");
        callback.onResult(success, result);
        callback = null;
    }

    @Override
    void release()
    {
        if (activityRef != null)
        {
            activityRef.clear();
        }
        callback = null;
        instance = null;
    }
}
