package app.share;

import com.soldalin.socialshare.model.AuthResult;

/**
 * Single callback shape for authorize, share, pay and mini-program calls; the same AuthResult
 * carries the message on failure.
 */
public interface ShareCallback
{
    /**
     * 操作结果回调
     *
     * @param success 是否成功 true 成功 false 失败
     * @param result  结果数据
     */
    void onResult(boolean success, AuthResult result);
}
