/*
 * Loads the sponsor for the draft. A sponsor that already has an id is reused; otherwise the last
 * sponsor comes from PartyRepository with sign keys, which are cached in preferences and parsed
 * into the draft. On a network error, a sponsor named after the user with no id is used and the
 * cached sign keys are parsed. The result is stored in PublishDataManager, with an id-less sponsor
 * stored as null.
 */
package com.soldalin.party.ui.module.publish;

import android.text.TextUtils;

import app.data.PartyRepository;
import app.data.UserSession;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;
import com.soldalin.party.app.AppComponent;
import com.soldalin.party.model.ResponseMore;
import com.soldalin.party.model.Sponsor;
import com.soldalin.party.ui.module.base.BasePresent;
import com.soldalin.party.utils.PreferencesHelper;

import java.util.List;

import javax.inject.Inject;

import rx.Observable;

public class PublishBasePresent extends BasePresent<PublishBaseFragment> {

    @Inject
    PartyRepository apiService;

    @Override
    public void injectComponent(AppComponent appComponent) {
        appComponent.inject(this);
    }

    // 加载主办方
    public void loadSponsor() {
        @SuppressWarnings("unchecked")

        Observable<Sponsor> sponsor = (Observable<Sponsor>)apiService.getLastSponsor()
                .compose(sponsor0 ->
                        //本地已有主办方则直接使用
                        PublishDataManager.getInstance().getPublishParty().sponsor != null && !TextUtils.isEmpty(PublishDataManager.getInstance().getPublishParty().sponsor.id) ?
                        Observable.just(PublishDataManager.getInstance().getPublishParty().sponsor) :
                        //否则解析返回的主办方和签名key
                        sponsor0.map(this::parseSponsor)
                        //出错时使用当前用户昵称和本地保存的签名key
                        .onErrorResumeNext(this::fallbackSponsor));
        // deliverFirst hands the first result to the attached fragment. A sponsor with an empty
        // id, such as the one from fallbackSponsor, is stored as null, and remaining errors go to
        // the fragment's error view.
        add (sponsor
                        .compose(deliverFirst())
                        .subscribe(deliveryHandler((fragment, sponsor1) -> {
                            if (sponsor1 == null || (sponsor1 != null && TextUtils.isEmpty (sponsor1 .id ))) {
                                PublishDataManager.getInstance().setSponsor(null);
                            } else {
                                PublishDataManager.getInstance().setSponsor(sponsor1);
                            }
                        }, (fragment, error) -> fragment.showError(error))));
    }

    private Sponsor parseSponsor(ResponseMore data) {
        //存储签名key
        PreferencesHelper.getInstance().putString("signKeys", (String)data.more);
        parseSignKeys((String)data.more);
        return (Sponsor)data.data;
    }

    //出错，采用备用数据
    private Observable fallbackSponsor(Throwable error) {
        Sponsor sponsor = new Sponsor ();
        sponsor.name = UserSession.getInstance().getUser().nickname;
        parseSignKeys(PreferencesHelper.getInstance().getString("signKeys"));
        return Observable.just(sponsor);
    }

    /**
     * Expects a JSON array of strings; malformed input is logged and the draft's sign keys are
     * left as they were.
     */
    private void parseSignKeys(String key) {
        try {
            Gson gson = new Gson();
            @SuppressWarnings("unchecked")
            List<String> signKeys = gson.fromJson(key, new TypeToken<List<String>>() {
            }.getType());
            PublishDataManager.getInstance().getPublishParty().signKeys = signKeys;
        } catch (JsonSyntaxException e) {
            e.printStackTrace();
        }
    }
}
