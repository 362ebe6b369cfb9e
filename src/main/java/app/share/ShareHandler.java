/*
 * Declares the operations a platform handler offers (login authorization, content sharing, payment
 * and opening a mini program), each reporting its outcome through a ShareCallback.
 */
package app.share;

import com.soldalin.socialshare.base.Platform;
import com.soldalin.socialshare.model.MiniProgram;
import com.soldalin.socialshare.model.PayParams;
import com.soldalin.socialshare.model.ShareEntity;

public interface ShareHandler
{
    void authorize(ShareCallback callback);

    void share(ShareEntity entity, Platform.Extra extra, ShareCallback callback);

    /**
     * 支付
     */
    void pay(Platform.Extra extra, PayParams payParams, ShareCallback callback);

    void openMiniProgram(MiniProgram mMiniProgram, ShareCallback callback);
}
