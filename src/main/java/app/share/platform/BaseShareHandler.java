/*
 * Gives platform handlers empty activity-result, new-intent and release hooks, plus a mini-program
 * opener that does nothing and never calls back, so subclasses override only what they use.
 */
package app.share.platform;

import android.content.Intent;

import app.share.ShareCallback;
import app.share.ShareHandler;
import com.soldalin.socialshare.model.MiniProgram;

public abstract class BaseShareHandler implements ShareHandler
{
    void onActivityResult(int requestCode, int resultCode, Intent data)
    {
    }

    void onNewIntent(Intent intent)
    {
    }

    void release()
    {
    }

    @Override
    public void openMiniProgram(MiniProgram mMiniProgram, ShareCallback callback)
    {
    }
}
