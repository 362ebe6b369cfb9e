/*
 * Creates the platform handler for a request and routes later activity events to a handler for the
 * same platform. The platform of the latest createHandler call is kept in a static field, so the
 * event methods do nothing until some handler has been created. Each event call builds its handler
 * through createHandler again: WeChat and QQ get a newly constructed object, while Sina goes
 * through SinaShareHandler.getInstance.
 */
package app.share.platform;

import android.app.Activity;
import android.content.Intent;

import app.share.ShareHandler;
import com.soldalin.socialshare.base.Platform;

public class ShareDispatcher
{
    /**
     * Written by every createHandler call, including those made by the event methods, and never
     * reset to null here.
     */
    private static Platform platform;

    public static ShareHandler createHandler(Platform platform, Activity activity)
    {
        ShareDispatcher.platform = platform;
        BaseShareHandler handler = null;
        // A platform without a case leaves handler null, and null is returned.
        switch (platform)
        {
            case WEIXIN:
                handler = new WeChatShareHandler(activity);
                break;
            case QQ:
                handler = new QqShareHandler(activity);
                break;
            case SINA:
                handler = SinaShareHandler.getInstance(activity);
                break;
            default:
                break;
        }
        return handler;
    }

    public static void onActivityResult(Activity target, int requestCode, int resultCode, Intent data)
    {
        if (platform == null)
        {
            return;
        }
        // If the remembered platform has no case in createHandler, handler is null here and
        // there is nothing to deliver the result to.
        BaseShareHandler handler = (BaseShareHandler) createHandler(platform, target);
        if (handler == null)
        {
            return;
        }
        handler.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Rebuilds a handler for the remembered platform and forwards the intent; the base hook does
     * nothing unless a subclass overrides it.
     */
    public static void onNewIntent(Activity activity, Intent intent)
    {
        if (platform == null)
        {
            return;
        }
        BaseShareHandler handler = (BaseShareHandler) createHandler(platform, activity);
        if (handler == null)
        {
            return;
        }
        handler.onNewIntent(intent);
    }

    /**
     * For QQ this constructs a new Tencent instance and then releases it.
     */
    public static void release(Activity target)
    {
        if (platform == null)
        {
            return;
        }
        BaseShareHandler handler = (BaseShareHandler) createHandler(platform, target);
        if (handler == null)
        {
            return;
        }
        handler.release();
    }
}
