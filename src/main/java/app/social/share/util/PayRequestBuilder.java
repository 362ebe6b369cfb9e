/*
 * Copies the prepay fields of a PayParams one-to-one into a WeChat PayReq that the caller supplies
 * and then sends. The app id is taken from the WEIXIN PlatformConfig, not from the order. That
 * config must therefore exist when fillPayReq runs.
 */
package app.social.share.util;

import com.tencent.mm.opensdk.modelpay.PayReq;
import com.soldalin.socialshare.base.Platform;
import com.soldalin.socialshare.base.PlatformConfig;
import com.soldalin.socialshare.model.PayParams;

/**
 * Fills a WeChat PayReq from the order's PayParams; the app id is the registered WEIXIN one.
 */
public class PayRequestBuilder
{
    private static final PayRequestBuilder INSTANCE = new PayRequestBuilder();

    private PayRequestBuilder()
    {
    }

    public static PayRequestBuilder getInstance()
    {
        return INSTANCE;
    }

    public void fillPayReq(PayReq req, PayParams payParams)
    {
        req.appId = PlatformConfig.getConfig(Platform.WEIXIN).getAppId();
        req.partnerId = payParams.partnerId;
        req.prepayId = payParams.prepayId;
        req.nonceStr = payParams.nonceStr;
        req.timeStamp = payParams.timeStamp;
        req.packageValue = payParams.packageValue;
        req.sign = payParams.sign;
    }
}
