/*
 * Sends a new nickname to the server. On success it copies the nickname from the response into the
 * saved session, posts a RefreshLoginViewEvent and closes the screen with RESULT_OK; on failure it
 * hides loading and shows the error message.
 */
package com.soldalin.party.ui.module.mine;

import app.data.PartyRepository;
import app.data.UserSession;

import com.soldalin.party.app.AppComponent;
import com.soldalin.party.model.UserInfo;
import com.soldalin.party.model.event.RefreshLoginViewEvent;
import com.soldalin.party.ui.module.base.BasePresent;
import com.soldalin.party.utils.ToastUtils;

import org.greenrobot.eventbus.EventBus;

public class ChangeNamePresent extends BasePresent<ChangeNameActivity>
{
    public PartyRepository api;

    @Override
    public void injectComponent(AppComponent appComponent)
    {
        appComponent.inject(this);
    }

    public void changeNickname(String name)
    {
        // Only the second argument carries the name; every other field is sent as null.
        add(api.updateUserInfo(null,
                name,
                null,
                null,
                null,null
        )
                .compose(deliverFirst())
                .subscribe(
                        deliveryHandler((binder, response) -> {
                            binder.hideLoading();
                            UserInfo user = UserSession.getInstance().getUser();
                            // The nickname is taken from the response, not the typed text, so the
                            // session holds what the server returned.
                            user.nickname = response.nickname;
                            UserSession.getInstance().saveUser();
                            EventBus.getDefault().post(new RefreshLoginViewEvent());
                            // -1 is RESULT_OK, reported to the screen that started
                            // ChangeNameActivity.
                            binder.setResult(-1);
                            binder.finish();
                        }, (binder, error) -> {
                            binder.hideLoading();
                            ToastUtils.showToast(error.msg);
                        })
                )
        );
    }
}
