/*
 * Builds the app's object graph by hand and injects it into screen presenters. The private
 * constructor runs initialize. That method chains memoizing providers from the network and app
 * modules down to one PartyRepository provider. It then creates a members injector for each
 * injection target except LaunchPresent, and passes that same provider to each of them. Callers
 * get an instance through builder(), set an AppModule and call build(). After that, each inject
 * method passes its argument to the matching stored injector. The memoized providers are held in
 * this component's fields, so their objects are shared within one component but not between
 * separately built components.
 */
package com.soldalin.party.app;

import android.content.Context;

import app.data.PartyRepository;

import com.soldalin.party.network.ApiServiceModule;
import com.soldalin.party.network.BaseUrlModule;
import com.soldalin.party.network.CacheFileModule;
import com.soldalin.party.network.ConverterFactoryModule;
import com.soldalin.party.network.DebugFlagModule;
import com.soldalin.party.network.HttpClientBuilderModule;
import com.soldalin.party.network.RetrofitClient;
import com.soldalin.party.network.RetrofitClientModule;
import com.soldalin.party.ui.module.LaunchPresent;
import com.soldalin.party.ui.module.MainPresent;
import com.soldalin.party.ui.module.MainPresentFactory;
import com.soldalin.party.ui.module.attention.AttentionActivityPresent;
import com.soldalin.party.ui.module.attention.AttentionPlacePresent;
import com.soldalin.party.ui.module.attention.AttentionPlacePresentInjector;
import com.soldalin.party.ui.module.attention.AttentionSponsorPresent;
import com.soldalin.party.ui.module.attention.AttentionSponsorPresentInjector;
import com.soldalin.party.ui.module.attention.AttentionTagPresent;
import com.soldalin.party.ui.module.detail.DetailActivityPresent;
import com.soldalin.party.ui.module.detail.DetailPlacePresent;
import com.soldalin.party.ui.module.detail.DetailSponsorPresent;
import com.soldalin.party.ui.module.detail.DetailTagPresent;
import com.soldalin.party.ui.module.detail.PaySuccessPresent;
import com.soldalin.party.ui.module.detail.PreviewPresent;
import com.soldalin.party.ui.module.detail.SignActivityPresent;
import com.soldalin.party.ui.module.detail.PreviewPresentMembersInjector;
import com.soldalin.party.ui.module.detail.SignActivityPresentMembersInjector;
import com.soldalin.party.ui.module.detail.DetailActivityPresentMembersInjector;
import com.soldalin.party.ui.module.detail.DetailPlacePresentMembersInjector;
import com.soldalin.party.ui.module.detail.DetailSponsorPresentMembersInjector;
import com.soldalin.party.ui.module.detail.DetailTagPresentMembersInjector;
import com.soldalin.party.ui.module.detail.PaySuccessPresentMembersInjector;
import com.soldalin.party.ui.module.home.HomePresent;
import com.soldalin.party.ui.module.home.HomePresentMembersInjector;
import com.soldalin.party.ui.module.income.BalanceDetailPresent;
import com.soldalin.party.ui.module.income.BalanceListPresent;
import com.soldalin.party.ui.module.income.IncomePresent;
import com.soldalin.party.ui.module.income.SettleDetailPresent;
import com.soldalin.party.ui.module.income.SettleListPresent;
import com.soldalin.party.ui.module.income.WithdrawalsPresent;
import com.soldalin.party.ui.module.income.BalanceDetailPresentMembersInjector;
import com.soldalin.party.ui.module.income.BalanceListPresentMembersInjector;
import com.soldalin.party.ui.module.income.WithdrawalsPresentMembersInjector;
import com.soldalin.party.ui.module.income.SettleDetailPresentMembersInjector;
import com.soldalin.party.ui.module.income.SettleListPresentMembersInjector;
import com.soldalin.party.ui.module.location.CityLocationPresent;
import com.soldalin.party.ui.module.location.CityLocationPresentMembersInjector;
import com.soldalin.party.ui.module.login.LoginActivity;
import com.soldalin.party.ui.module.login.LoginPhoneActivity;
import com.soldalin.party.ui.module.login.LoginPresent;
import com.soldalin.party.ui.module.login.RegisterPresent;
import com.soldalin.party.ui.module.login.ResetPwdPhonePresent;
import com.soldalin.party.ui.module.login.LoginPresentInjector;
import com.soldalin.party.ui.module.login.RegisterPresentInjector;
import com.soldalin.party.ui.module.login.ResetPwdPhonePresentInjector;
import com.soldalin.party.ui.module.manager.ActivityEvaluationPresent;
import com.soldalin.party.ui.module.manager.ActivityIncomePresent;
import com.soldalin.party.ui.module.manager.ActivityManagerPresent;
import com.soldalin.party.ui.module.manager.ActivityMessagePresent;
import com.soldalin.party.ui.module.manager.AllCommentManagerPresent;
import com.soldalin.party.ui.module.manager.CommentManagerPresent;
import com.soldalin.party.ui.module.manager.MyPublishPresent;
import com.soldalin.party.ui.module.manager.RosterDetailPresent;
import com.soldalin.party.ui.module.manager.RosterPresent;
import com.soldalin.party.ui.module.manager.ManagerPresentInjector;
import com.soldalin.party.ui.module.manager.ActivityMessagePresentMembersInjector;
import com.soldalin.party.ui.module.manager.AllCommentManagerPresentMembersInjector;
import com.soldalin.party.ui.module.manager.CommentManagerPresentMembersInjector;
import com.soldalin.party.ui.module.manager.MyPublishPresentMembersInjector;
import com.soldalin.party.ui.module.manager.RosterDetailPresentMembersInjector;
import com.soldalin.party.ui.module.manager.RosterPresentMembersInjector;
import com.soldalin.party.ui.module.message.MessageDetailPresent;
import com.soldalin.party.ui.module.message.MessagePresent;
import com.soldalin.party.ui.module.mine.BindPhonePresent;
import com.soldalin.party.ui.module.mine.ChangeBindPhonePresent;
import com.soldalin.party.ui.module.mine.ChangeNamePresent;
import com.soldalin.party.ui.module.mine.CheckOldPhonePresent;
import com.soldalin.party.ui.module.mine.CheckRefundPresent;
import com.soldalin.party.ui.module.mine.CheckSignPresent;
import com.soldalin.party.ui.module.mine.MyCommentPresent;
import com.soldalin.party.ui.module.mine.PersonalPresent;
import com.soldalin.party.ui.module.mine.BindPhonePresent_MembersInjector;
import com.soldalin.party.ui.module.mine.ChangeBindPhonePresent_MembersInjector;
import com.soldalin.party.ui.module.mine.ChangeNamePresent_MembersInjector;
import com.soldalin.party.ui.module.mine.CheckOldPhonePresent_MembersInjector;
import com.soldalin.party.ui.module.mine.CheckRefundPresent_MembersInjector;
import com.soldalin.party.ui.module.mine.CheckSignInjector;
import com.soldalin.party.ui.module.publish.ActivityEntryPresent;
import com.soldalin.party.ui.module.publish.OnlineEnrollPresent;
import com.soldalin.party.ui.module.publish.OtherEnrollPresent;
import com.soldalin.party.ui.module.publish.PosterAllPresent;
import com.soldalin.party.ui.module.publish.PosterImgPresent;
import com.soldalin.party.ui.module.publish.PublishBasePresent;
import com.soldalin.party.ui.module.publish.PublishDetailPresent;
import com.soldalin.party.ui.module.publish.PublishEntryPresent;
import com.soldalin.party.ui.module.publish.PublishPresent;
import com.soldalin.party.ui.module.publish.SearchPlacePresent;
import com.soldalin.party.ui.module.publish.SelectorSponsorPresent;
import com.soldalin.party.ui.module.publish.ActivityEntryPresentInjector;
import com.soldalin.party.ui.module.publish.OnlineEnrollPresentInjector;
import com.soldalin.party.ui.module.publish.OtherEnrollPresentInjector;
import com.soldalin.party.ui.module.publish.PosterAllPresent_MembersInjector;
import com.soldalin.party.ui.module.publish.PosterImgPresent_MembersInjector;
import com.soldalin.party.ui.module.publish.PublishBasePresent_MembersInjector;
import com.soldalin.party.ui.module.publish.PublishDetailPresent_MembersInjector;
import com.soldalin.party.ui.module.publish.PublishEntryPresent_MembersInjector;
import com.soldalin.party.ui.module.publish.PublishPresent_MembersInjector;
import com.soldalin.party.ui.module.publish.SearchPlacePresent_MembersInjector;
import com.soldalin.party.ui.module.publish.SelectorSponsorPresent_MembersInjector;
import com.soldalin.party.ui.module.search.MorePlacePresent;
import com.soldalin.party.ui.module.search.MoreSponsorPresent;
import com.soldalin.party.ui.module.search.MoreTagPresent;
import com.soldalin.party.ui.module.search.SearchPresent;
import com.soldalin.party.ui.module.setting.AccountPresent;
import com.soldalin.party.ui.module.setting.FeedBackPresent;
import com.soldalin.party.ui.module.setting.SettingPresent;
import com.soldalin.party.ui.module.setting.AccountPresentMembersInjector;
import com.soldalin.party.ui.module.setting.FeedBackPresentMembersInjector;
import com.soldalin.party.ui.module.setting.SettingPresentMembersInjector;
import com.soldalin.party.ui.module.sponsor.AddEditSponsorPresent;
import com.soldalin.party.ui.module.sponsor.SponsorManagerPresent;
import com.soldalin.party.ui.module.sponsor.AddEditSponsorPresentInjector;
import com.soldalin.party.ui.module.sponsor.SponsorManagerPresentInjector;
import com.soldalin.party.ui.module.ticket.InputTicketActivity;
import com.soldalin.party.ui.module.ticket.MyOrderPresent;
import com.soldalin.party.ui.module.ticket.MyTicketPresent;
import com.soldalin.party.ui.module.ticket.RefundDetailPresent;
import com.soldalin.party.ui.module.ticket.RefundPresent;
import com.soldalin.party.ui.module.ticket.ScanTicketActivity;
import com.soldalin.party.ui.module.ticket.ScanTicketPresent;
import com.soldalin.party.ui.module.ticket.ScanTicketResultPresent;
import com.soldalin.party.ui.module.ticket.TicketDetailPresent;
import com.soldalin.party.ui.module.ticket.MyOrderPresentInjector;
import com.soldalin.party.ui.module.ticket.MyTicketPresentInjector;
import com.soldalin.party.ui.module.ticket.RefundDetailPresentInjector;
import com.soldalin.party.ui.module.ticket.RefundPresentInjector;
import com.soldalin.party.ui.module.ticket.TicketDetailPresentInjector;
import com.soldalin.party.ui.module.update.UpDownLoadService;

import com.soldalin.party.network.NetworkModule;
import com.soldalin.party.network.PartyService;

import java.io.File;

import retrofit2.Converter;

/**
 * Implements AppComponent with one field per dependency and one per injection target. None of the
 * fields is final, but each is assigned exactly once, inside initialize, while the constructor
 * runs. After that the component keeps no per-call state, so its inject methods can be called any
 * number of times.
 */
public final class AppComponentImpl implements AppComponent {
    /**
     * Supplies the Android Context taken from the AppModule. In this class, the cache file
     * provider is the only thing that reads it.
     */
    private javax.inject.Provider<Context> contextProvider;

    /**
     * Base URL string from the network module; the Retrofit client provider is the only reader.
     */
    private javax.inject.Provider<String> baseUrlProvider;

    /**
     * File derived from the network module plus the Context. It is passed to the Retrofit client
     * provider and used nowhere else here.
     */
    private javax.inject.Provider<File> cacheFileProvider;

    /**
     * Boolean flag from the network module, read only by the Retrofit client provider.
     */
    private javax.inject.Provider<Boolean> debugFlagProvider;

    /**
     * Retrofit Converter.Factory, which converts between request or response bodies and Java
     * objects; the Retrofit client provider is its only reader.
     */
    private javax.inject.Provider<Converter.Factory> converterFactoryProvider;

    /**
     * Despite the field name, this comes from HttpClientBuilderModule and yields a
     * RetrofitClient.RetrofitClientBuilder. The client provider receives this provider, not a
     * finished builder object.
     */
    private javax.inject.Provider<RetrofitClient.RetrofitClientBuilder> retrofitBuilderProvider;

    /**
     * Merges the five providers above with the network module into one RetrofitClient. Because it
     * is memoized, the single PartyService provider always draws the same client from it.
     */
    private javax.inject.Provider<RetrofitClient> retrofitClientProvider;

    /**
     * Despite its name, this holds the PartyService made from the RetrofitClient. It is the only
     * input to the repository provider below.
     */
    private javax.inject.Provider<PartyService> apiClientProvider;

    /**
     * Holds the PartyRepository, the last link of the provider chain. It is the single dependency
     * passed to every injector created in initialize, so all injected presenters of one component
     * reach the same repository object.
     */
    private javax.inject.Provider<PartyRepository> apiServiceProvider;

    /**
     * Typed as a MembersInjector like the fields below, although it is obtained from
     * MainPresentFactory rather than from a class named after members injection.
     */
    private dagger.MembersInjector<MainPresent> mainPresentMembersInjector;

    private dagger.MembersInjector<HomePresent> homePresentMembersInjector;

    private dagger.MembersInjector<SearchPresent> searchPresentMembersInjector;

    private dagger.MembersInjector<SettingPresent> settingPresentMembersInjector;

    private dagger.MembersInjector<AccountPresent> accountPresentMembersInjector;

    private dagger.MembersInjector<CityLocationPresent> cityLocationPresentMembersInjector;

    /**
     * This field and loginPresentMembersInjector hold the same injector type with different type
     * arguments. The activity type decides which field, and which inject method, a caller reaches.
     */
    private dagger.MembersInjector<LoginPresent<LoginPhoneActivity>> loginPhonePresentMembersInjector;

    private dagger.MembersInjector<LoginPresent<LoginActivity>> loginPresentMembersInjector;

    private dagger.MembersInjector<RegisterPresent> registerPresentMembersInjector;

    private dagger.MembersInjector<ResetPwdPhonePresent> resetPwdPhonePresentMembersInjector;

    private dagger.MembersInjector<MoreTagPresent> moreTagPresentMembersInjector;

    private dagger.MembersInjector<MorePlacePresent> morePlacePresentMembersInjector;

    private dagger.MembersInjector<MoreSponsorPresent> moreSponsorPresentMembersInjector;

    private dagger.MembersInjector<AttentionTagPresent> attentionTagPresentMembersInjector;

    private dagger.MembersInjector<AttentionActivityPresent> attentionActivityPresentMembersInjector;

    private dagger.MembersInjector<AttentionPlacePresent> attentionPlacePresentMembersInjector;

    private dagger.MembersInjector<AttentionSponsorPresent> attentionSponsorPresentMembersInjector;

    /**
     * The poster, publish and several mine-package presenters use injector classes with a
     * _MembersInjector suffix. Other groups use MembersInjector or Injector suffixes. Trace an
     * injector by its target type rather than its class name.
     */
    private dagger.MembersInjector<PosterAllPresent> posterAllPresentMembersInjector;

    private dagger.MembersInjector<PosterImgPresent> posterImgPresentMembersInjector;

    private dagger.MembersInjector<SponsorManagerPresent> sponsorManagerPresentMembersInjector;

    private dagger.MembersInjector<AddEditSponsorPresent> addEditSponsorPresentMembersInjector;

    /**
     * Paired with inputTicketPresentMembersInjector in the same way as the two login fields.
     */
    private dagger.MembersInjector<ScanTicketPresent<ScanTicketActivity>> scanTicketPresentMembersInjector;

    private dagger.MembersInjector<ScanTicketPresent<InputTicketActivity>> inputTicketPresentMembersInjector;

    /**
     * ScanTicketResultPresent is a separate type from ScanTicketPresent and has its own injector
     * and inject method.
     */
    private dagger.MembersInjector<ScanTicketResultPresent> scanTicketResultPresentMembersInjector;

    /**
     * Targets IncomePresent from the income package; ActivityIncomePresent further down is a
     * different type with a different injector class.
     */
    private dagger.MembersInjector<IncomePresent> incomePresentMembersInjector;

    private dagger.MembersInjector<WithdrawalsPresent> withdrawalsPresentMembersInjector;

    private dagger.MembersInjector<SettleListPresent> settleListPresentMembersInjector;

    private dagger.MembersInjector<SettleDetailPresent> settleDetailPresentMembersInjector;

    private dagger.MembersInjector<BalanceListPresent> balanceListPresentMembersInjector;

    private dagger.MembersInjector<BalanceDetailPresent> balanceDetailPresentMembersInjector;

    private dagger.MembersInjector<DetailActivityPresent> detailActivityPresentMembersInjector;

    private dagger.MembersInjector<PublishPresent> publishPresentMembersInjector;

    private dagger.MembersInjector<PublishBasePresent> publishBasePresentMembersInjector;

    private dagger.MembersInjector<SignActivityPresent> signActivityPresentMembersInjector;

    private dagger.MembersInjector<PaySuccessPresent> paySuccessPresentMembersInjector;

    private dagger.MembersInjector<SelectorSponsorPresent> selectorSponsorPresentMembersInjector;

    private dagger.MembersInjector<OnlineEnrollPresent> onlineEnrollPresentMembersInjector;

    private dagger.MembersInjector<FeedBackPresent> feedBackPresentMembersInjector;

    private dagger.MembersInjector<ActivityManagerPresent> activityManagerPresentMembersInjector;

    private dagger.MembersInjector<ActivityMessagePresent> activityMessagePresentMembersInjector;

    private dagger.MembersInjector<RosterPresent> rosterPresentMembersInjector;

    private dagger.MembersInjector<MyPublishPresent> myPublishPresentMembersInjector;

    private dagger.MembersInjector<PublishDetailPresent> publishDetailPresentMembersInjector;

    private dagger.MembersInjector<RosterDetailPresent> rosterDetailPresentMembersInjector;

    private dagger.MembersInjector<CheckSignPresent> checkSignPresentMembersInjector;

    private dagger.MembersInjector<CheckRefundPresent> checkRefundPresentMembersInjector;

    private dagger.MembersInjector<CommentManagerPresent> commentManagerPresentMembersInjector;

    private dagger.MembersInjector<MyTicketPresent> myTicketPresentMembersInjector;

    private dagger.MembersInjector<TicketDetailPresent> ticketDetailPresentMembersInjector;

    private dagger.MembersInjector<PreviewPresent> previewPresentMembersInjector;

    private dagger.MembersInjector<SearchPlacePresent> searchPlacePresentMembersInjector;

    private dagger.MembersInjector<RefundPresent> refundPresentMembersInjector;

    private dagger.MembersInjector<RefundDetailPresent> refundDetailPresentMembersInjector;

    private dagger.MembersInjector<MyOrderPresent> myOrderPresentMembersInjector;

    private dagger.MembersInjector<DetailTagPresent> detailTagPresentMembersInjector;

    private dagger.MembersInjector<DetailPlacePresent> detailPlacePresentMembersInjector;

    private dagger.MembersInjector<DetailSponsorPresent> detailSponsorPresentMembersInjector;

    private dagger.MembersInjector<PersonalPresent> personalPresentMembersInjector;

    private dagger.MembersInjector<ChangeNamePresent> changeNamePresentMembersInjector;

    private dagger.MembersInjector<BindPhonePresent> bindPhonePresentMembersInjector;

    private dagger.MembersInjector<MessagePresent> messagePresentMembersInjector;

    private dagger.MembersInjector<MessageDetailPresent> messageDetailPresentMembersInjector;

    private dagger.MembersInjector<AllCommentManagerPresent> allCommentManagerPresentMembersInjector;

    private dagger.MembersInjector<MyCommentPresent> myCommentPresentMembersInjector;

    private dagger.MembersInjector<ActivityEvaluationPresent> activityEvaluationPresentMembersInjector;

    private dagger.MembersInjector<ActivityIncomePresent> activityIncomePresentMembersInjector;

    /**
     * Targets a service rather than a presenter, but is wired the same way, from the repository
     * provider.
     */
    private dagger.MembersInjector<UpDownLoadService> upDownLoadServiceMembersInjector;

    private dagger.MembersInjector<OtherEnrollPresent> otherEnrollPresentMembersInjector;

    private dagger.MembersInjector<CheckOldPhonePresent> checkOldPhonePresentMembersInjector;

    private dagger.MembersInjector<ChangeBindPhonePresent> changeBindPhonePresentMembersInjector;

    private dagger.MembersInjector<ActivityEntryPresent> activityEntryPresentMembersInjector;

    /**
     * Last injector field. Each field declared here must also get an assignment in initialize and
     * a forwarding inject method.
     */
    private dagger.MembersInjector<PublishEntryPresent> publishEntryPresentMembersInjector;

    /**
     * Each inject method follows this shape: select the field whose type argument matches the
     * parameter and call injectMembers on it. The injector then fills the target's members from
     * the repository provider.
     */
    @Override
    public void inject(MainPresent present) {
        mainPresentMembersInjector.injectMembers(present);
    }

    @Override
    public void inject(HomePresent present) {
        homePresentMembersInjector.injectMembers(present);
    }

    @Override
    public void inject(SearchPresent present) {
        searchPresentMembersInjector.injectMembers(present);
    }

    @Override
    public void inject(SettingPresent present) {
        settingPresentMembersInjector.injectMembers(present);
    }

    @Override
    public void inject(AccountPresent present) {
        accountPresentMembersInjector.injectMembers(present);
    }

    @Override
    public void inject(CityLocationPresent present) {
        cityLocationPresentMembersInjector.injectMembers(present);
    }

    /**
     * Java erases generic type arguments, so a second overload inject(LoginPresent<LoginActivity>)
     * would have the same erased signature as this one and would not compile. The LoginActivity
     * variant is therefore given the separate name injectLogin.
     */
    @Override
    public void inject(LoginPresent<LoginPhoneActivity> present) {
        loginPhonePresentMembersInjector.injectMembers(present);
    }

    /**
     * Reaches loginPresentMembersInjector, not the phone variant. Both login fields were created
     * by the same factory method from the same repository provider, so each path injects from one
     * shared PartyRepository.
     */
    @Override
    public void injectLogin(LoginPresent<LoginActivity> present) {
        loginPresentMembersInjector.injectMembers(present);
    }

    @Override
    public void inject(RegisterPresent present) {
        registerPresentMembersInjector.injectMembers(present);
    }

    @Override
    public void inject(ResetPwdPhonePresent present) {
        resetPwdPhonePresentMembersInjector.injectMembers(present);
    }

    @Override
    public void inject(MoreTagPresent present) {
        moreTagPresentMembersInjector.injectMembers(present);
    }

    @Override
    public void inject(MorePlacePresent present) {
        morePlacePresentMembersInjector.injectMembers(present);
    }

    @Override
    public void inject(MoreSponsorPresent present) {
        moreSponsorPresentMembersInjector.injectMembers(present);
    }

    @Override
    public void inject(AttentionTagPresent present) {
        attentionTagPresentMembersInjector.injectMembers(present);
    }

    @Override
    public void inject(AttentionActivityPresent present) {
        attentionActivityPresentMembersInjector.injectMembers(present);
    }

    @Override
    public void inject(AttentionPlacePresent present) {
        attentionPlacePresentMembersInjector.injectMembers(present);
    }

    @Override
    public void inject(AttentionSponsorPresent present) {
        attentionSponsorPresentMembersInjector.injectMembers(present);
    }

    @Override
    public void inject(PosterAllPresent present) {
        posterAllPresentMembersInjector.injectMembers(present);
    }

    @Override
    public void inject(PosterImgPresent present) {
        posterImgPresentMembersInjector.injectMembers(present);
    }

    @Override
    public void inject(SponsorManagerPresent present) {
        sponsorManagerPresentMembersInjector.injectMembers(present);
    }

    @Override
    public void inject(AddEditSponsorPresent present) {
        addEditSponsorPresentMembersInjector.injectMembers(present);
    }

    /**
     * Same erasure rule as the login pair: this method takes the ScanTicketActivity variant, and
     * the InputTicketActivity variant needs the distinct name injectResult.
     */
    @Override
    public void inject(ScanTicketPresent<ScanTicketActivity> present) {
        scanTicketPresentMembersInjector.injectMembers(present);
    }

    /**
     * Despite its name, this injects the input-ticket presenter, not a ScanTicketResultPresent;
     * that type has its own inject method just below.
     */
    @Override
    public void injectResult(ScanTicketPresent<InputTicketActivity> present) {
        inputTicketPresentMembersInjector.injectMembers(present);
    }

    @Override
    public void inject(ScanTicketResultPresent present) {
        scanTicketResultPresentMembersInjector.injectMembers(present);
    }

    /**
     * The six income-package presenters starting here get injectors built with createInjector,
     * while the other groups use create. Both kinds take the same repository provider.
     */
    @Override
    public void inject(IncomePresent present) {
        incomePresentMembersInjector.injectMembers(present);
    }

    @Override
    public void inject(WithdrawalsPresent present) {
        withdrawalsPresentMembersInjector.injectMembers(present);
    }

    @Override
    public void inject(SettleListPresent present) {
        settleListPresentMembersInjector.injectMembers(present);
    }

    @Override
    public void inject(SettleDetailPresent present) {
        settleDetailPresentMembersInjector.injectMembers(present);
    }

    @Override
    public void inject(BalanceListPresent present) {
        balanceListPresentMembersInjector.injectMembers(present);
    }

    @Override
    public void inject(BalanceDetailPresent present) {
        balanceDetailPresentMembersInjector.injectMembers(present);
    }

    @Override
    public void inject(DetailActivityPresent present) {
        detailActivityPresentMembersInjector.injectMembers(present);
    }

    @Override
    public void inject(PublishPresent present) {
        publishPresentMembersInjector.injectMembers(present);
    }

    @Override
    public void inject(PublishBasePresent present) {
        publishBasePresentMembersInjector.injectMembers(present);
    }

    @Override
    public void inject(SignActivityPresent present) {
        signActivityPresentMembersInjector.injectMembers(present);
    }

    @Override
    public void inject(PaySuccessPresent present) {
        paySuccessPresentMembersInjector.injectMembers(present);
    }

    @Override
    public void inject(SelectorSponsorPresent present) {
        selectorSponsorPresentMembersInjector.injectMembers(present);
    }

    @Override
    public void inject(OnlineEnrollPresent present) {
        onlineEnrollPresentMembersInjector.injectMembers(present);
    }

    @Override
    public void inject(FeedBackPresent present) {
        feedBackPresentMembersInjector.injectMembers(present);
    }

    /**
     * ActivityManagerPresent's injector comes from ManagerPresentInjector, whose class name does
     * not mirror its target the way most others do.
     */
    @Override
    public void inject(ActivityManagerPresent present) {
        activityManagerPresentMembersInjector.injectMembers(present);
    }

    @Override
    public void inject(ActivityMessagePresent present) {
        activityMessagePresentMembersInjector.injectMembers(present);
    }

    @Override
    public void inject(RosterPresent present) {
        rosterPresentMembersInjector.injectMembers(present);
    }

    @Override
    public void inject(MyPublishPresent present) {
        myPublishPresentMembersInjector.injectMembers(present);
    }

    @Override
    public void inject(PublishDetailPresent present) {
        publishDetailPresentMembersInjector.injectMembers(present);
    }

    @Override
    public void inject(RosterDetailPresent present) {
        rosterDetailPresentMembersInjector.injectMembers(present);
    }

    /**
     * CheckSignPresent is served by a class named CheckSignInjector, so searching for a
     * CheckSignPresent injector class will not find it.
     */
    @Override
    public void inject(CheckSignPresent present) {
        checkSignPresentMembersInjector.injectMembers(present);
    }

    @Override
    public void inject(CheckRefundPresent present) {
        checkRefundPresentMembersInjector.injectMembers(present);
    }

    @Override
    public void inject(CommentManagerPresent present) {
        commentManagerPresentMembersInjector.injectMembers(present);
    }

    @Override
    public void inject(MyTicketPresent present) {
        myTicketPresentMembersInjector.injectMembers(present);
    }

    @Override
    public void inject(TicketDetailPresent present) {
        ticketDetailPresentMembersInjector.injectMembers(present);
    }

    @Override
    public void inject(PreviewPresent present) {
        previewPresentMembersInjector.injectMembers(present);
    }

    @Override
    public void inject(SearchPlacePresent present) {
        searchPlacePresentMembersInjector.injectMembers(present);
    }

    @Override
    public void inject(RefundPresent present) {
        refundPresentMembersInjector.injectMembers(present);
    }

    @Override
    public void inject(RefundDetailPresent present) {
        refundDetailPresentMembersInjector.injectMembers(present);
    }

    @Override
    public void inject(MyOrderPresent present) {
        myOrderPresentMembersInjector.injectMembers(present);
    }

    @Override
    public void inject(DetailTagPresent present) {
        detailTagPresentMembersInjector.injectMembers(present);
    }

    @Override
    public void inject(DetailPlacePresent present) {
        detailPlacePresentMembersInjector.injectMembers(present);
    }

    @Override
    public void inject(DetailSponsorPresent present) {
        detailSponsorPresentMembersInjector.injectMembers(present);
    }

    /**
     * The personal presenter's injector is PersonalInjector from the mine package, another class
     * whose name drops the Present suffix.
     */
    @Override
    public void inject(PersonalPresent present) {
        personalPresentMembersInjector.injectMembers(present);
    }

    @Override
    public void inject(ChangeNamePresent present) {
        changeNamePresentMembersInjector.injectMembers(present);
    }

    @Override
    public void inject(BindPhonePresent present) {
        bindPhonePresentMembersInjector.injectMembers(present);
    }

    @Override
    public void inject(MessagePresent present) {
        messagePresentMembersInjector.injectMembers(present);
    }

    @Override
    public void inject(MessageDetailPresent present) {
        messageDetailPresentMembersInjector.injectMembers(present);
    }

    @Override
    public void inject(AllCommentManagerPresent present) {
        allCommentManagerPresentMembersInjector.injectMembers(present);
    }

    @Override
    public void inject(MyCommentPresent present) {
        myCommentPresentMembersInjector.injectMembers(present);
    }

    /**
     * Injected through EvaluationPresentInjector from the manager package.
     */
    @Override
    public void inject(ActivityEvaluationPresent present) {
        activityEvaluationPresentMembersInjector.injectMembers(present);
    }

    /**
     * Uses IncomePresentInjector from the manager package, not the income package's
     * IncomePresentMembersInjector that serves IncomePresent.
     */
    @Override
    public void inject(ActivityIncomePresent present) {
        activityIncomePresentMembersInjector.injectMembers(present);
    }

    /**
     * The only inject method here whose parameter is a service rather than a presenter. It still
     * draws from the same repository provider.
     */
    @Override
    public void inject(UpDownLoadService service) {
        upDownLoadServiceMembersInjector.injectMembers(service);
    }

    /**
     * LaunchPresent has no stored injector field and no assignment in initialize. Each call
     * fetches a no-op injector instead.
     */
    @Override
    public void inject(LaunchPresent present) {
        // The injector from MembersInjectors.noOp() sets nothing, so the presenter's fields keep
        // whatever values they already had.
        dagger.internal.MembersInjectors.noOp().injectMembers(present);
    }

    @Override
    public void inject(OtherEnrollPresent present) {
        otherEnrollPresentMembersInjector.injectMembers(present);
    }

    @Override
    public void inject(CheckOldPhonePresent present) {
        checkOldPhonePresentMembersInjector.injectMembers(present);
    }

    @Override
    public void inject(ChangeBindPhonePresent present) {
        changeBindPhonePresentMembersInjector.injectMembers(present);
    }

    @Override
    public void inject(ActivityEntryPresent present) {
        activityEntryPresentMembersInjector.injectMembers(present);
    }

    /**
     * Last forwarder. Adding an injection target needs a field, an assignment in initialize and a
     * method like this one. If the assignment is left out, the field stays null and injectMembers
     * throws NullPointerException.
     */
    @Override
    public void inject(PublishEntryPresent present) {
        publishEntryPresentMembersInjector.injectMembers(present);
    }

    /**
     * Private, so a component can only be obtained through builder().build(), which validates the
     * modules before calling this.
     */
    private AppComponentImpl(AppComponentBuilder builder) {
      // All wiring finishes before the constructor returns, so every injector field is set by the
      // time any caller can reach an inject method.
      initialize(builder);
    }

    /**
     * Each call returns a new builder; components built from different builders share no providers
     * and no repository.
     */
    public static AppComponentBuilder builder() {
        return new AppComponentBuilder();
    }

    /**
     * The order of the provider assignments matters. Each provider field is read by value when it
     * is passed on, so reading it before its own assignment passes null. The injector assignments
     * at the end depend only on apiServiceProvider, so their order among themselves is free.
     */
    @SuppressWarnings("unchecked")
    private void initialize(AppComponentBuilder builder) {
        // DoubleCheck.provider wraps a provider so that the underlying one runs at most once, on
        // the first get(). Every later get() returns that same object. For example, when two
        // presenters are injected, the second get() on the repository provider returns the object
        // the first one created.
        this.baseUrlProvider = dagger.internal.DoubleCheck.provider(BaseUrlModule.create(builder.networkModule));
        // Must come before the cache file assignment, which passes contextProvider on.
        this.contextProvider = dagger.internal.DoubleCheck.provider(ContextFactory.create(builder.appModule));
        // Needs both the network module and the Context provider. Moved above the context
        // assignment, it would be handed a null contextProvider.
        this.cacheFileProvider =
                dagger.internal.DoubleCheck.provider(CacheFileModule.create(builder.networkModule, contextProvider));
        this.debugFlagProvider = dagger.internal.DoubleCheck.provider(DebugFlagModule.create(builder.networkModule));
        this.converterFactoryProvider = dagger.internal.DoubleCheck.provider(ConverterFactoryModule.create(builder.networkModule));
        // The network module supplies the RetrofitClient builder here. Like the other inputs, it
        // is wrapped so one builder object is reused.
        this.retrofitBuilderProvider = dagger.internal.DoubleCheck.provider(HttpClientBuilderModule.create(builder.networkModule));
        // Gathers the base URL, cache file, debug flag, converter factory and builder providers,
        // so all five must already be assigned. The DoubleCheck wrapper defers assembling the
        // client until the first get() on this provider.
        this.retrofitClientProvider =
                dagger.internal.DoubleCheck.provider(
                        RetrofitClientModule.create(
                                builder.networkModule,
                                baseUrlProvider,
                                cacheFileProvider,
                                debugFlagProvider,
                                converterFactoryProvider,
                                retrofitBuilderProvider));
        // Written with the fully qualified class name because ApiClientModule is not among the
        // imports; it turns the memoized client into one PartyService.
        this.apiClientProvider =
                dagger.internal.DoubleCheck.provider(
                        com.soldalin.party.network.ApiClientModule.create(builder.networkModule, retrofitClientProvider));
        // The repository provider wraps the PartyService provider. This one field is what every
        // injector assignment below receives.
        this.apiServiceProvider =
                dagger.internal.DoubleCheck.provider(ApiServiceModule.create(builder.networkModule, apiClientProvider));
        // From here on, each line calls a factory method with apiServiceProvider and stores the
        // resulting injector in the matching field.
        this.mainPresentMembersInjector = MainPresentFactory.create(apiServiceProvider);
        this.homePresentMembersInjector = HomePresentMembersInjector.create(apiServiceProvider);
        this.searchPresentMembersInjector = com.soldalin.party.ui.module.search.SearchPresentInjector.create(apiServiceProvider);
        this.settingPresentMembersInjector = SettingPresentMembersInjector.create(apiServiceProvider);
        this.accountPresentMembersInjector = AccountPresentMembersInjector.create(apiServiceProvider);
        this.cityLocationPresentMembersInjector = CityLocationPresentMembersInjector.create(apiServiceProvider);
        // The same factory method serves this line and the next. Only the declared type argument
        // of the receiving field differs, which is what lets the two inject methods reach separate
        // fields.
        this.loginPhonePresentMembersInjector = LoginPresentInjector.create(apiServiceProvider);
        this.loginPresentMembersInjector = LoginPresentInjector.create(apiServiceProvider);
        this.registerPresentMembersInjector = RegisterPresentInjector.create(apiServiceProvider);
        this.resetPwdPhonePresentMembersInjector = ResetPwdPhonePresentInjector.create(apiServiceProvider);
        this.moreTagPresentMembersInjector = com.soldalin.party.ui.module.search.MoreTagPresentInjector.create(apiServiceProvider);
        this.morePlacePresentMembersInjector = com.soldalin.party.ui.module.search.MorePlacePresentInjector.create(apiServiceProvider);
        this.moreSponsorPresentMembersInjector = com.soldalin.party.ui.module.search.MoreSponsorPresentInjector.create(apiServiceProvider);
        this.attentionTagPresentMembersInjector = com.soldalin.party.ui.module.attention.AttentionTagPresentInjector.create(apiServiceProvider);
        this.attentionActivityPresentMembersInjector = com.soldalin.party.ui.module.attention.AttentionActivityPresentInjector.create(apiServiceProvider);
        this.attentionPlacePresentMembersInjector = AttentionPlacePresentInjector.create(apiServiceProvider);
        this.attentionSponsorPresentMembersInjector = AttentionSponsorPresentInjector.create(apiServiceProvider);
        this.posterAllPresentMembersInjector = PosterAllPresent_MembersInjector.create(apiServiceProvider);
        this.posterImgPresentMembersInjector = PosterImgPresent_MembersInjector.create(apiServiceProvider);
        this.sponsorManagerPresentMembersInjector = SponsorManagerPresentInjector.create(apiServiceProvider);
        this.addEditSponsorPresentMembersInjector = AddEditSponsorPresentInjector.create(apiServiceProvider);
        // Mirrors the login pair: one factory method fills both ticket fields, and the field's
        // type argument decides which of inject or injectResult uses it.
        this.scanTicketPresentMembersInjector = com.soldalin.party.ui.module.ticket.ScanTicketPresentInjector.create(apiServiceProvider);
        this.inputTicketPresentMembersInjector = com.soldalin.party.ui.module.ticket.ScanTicketPresentInjector.create(apiServiceProvider);
        this.scanTicketResultPresentMembersInjector = com.soldalin.party.ui.module.ticket.ScanTicketResultPresentInjector.create(apiServiceProvider);
        // The income group switches to createInjector; the fully qualified name is needed because
        // IncomePresentMembersInjector is not imported.
        this.incomePresentMembersInjector = com.soldalin.party.ui.module.income.IncomePresentMembersInjector.createInjector(apiServiceProvider);
        this.withdrawalsPresentMembersInjector = WithdrawalsPresentMembersInjector.createInjector(apiServiceProvider);
        this.settleListPresentMembersInjector = SettleListPresentMembersInjector.createInjector(apiServiceProvider);
        this.settleDetailPresentMembersInjector = SettleDetailPresentMembersInjector.createInjector(apiServiceProvider);
        this.balanceListPresentMembersInjector = BalanceListPresentMembersInjector.createInjector(apiServiceProvider);
        this.balanceDetailPresentMembersInjector = BalanceDetailPresentMembersInjector.createInjector(apiServiceProvider);
        this.detailActivityPresentMembersInjector = DetailActivityPresentMembersInjector.create(apiServiceProvider);
        this.publishPresentMembersInjector = PublishPresent_MembersInjector.create(apiServiceProvider);
        this.publishBasePresentMembersInjector = PublishBasePresent_MembersInjector.create(apiServiceProvider);
        this.signActivityPresentMembersInjector = SignActivityPresentMembersInjector.create(apiServiceProvider);
        this.paySuccessPresentMembersInjector = PaySuccessPresentMembersInjector.create(apiServiceProvider);
        this.selectorSponsorPresentMembersInjector = SelectorSponsorPresent_MembersInjector.create(apiServiceProvider);
        this.onlineEnrollPresentMembersInjector = OnlineEnrollPresentInjector.create(apiServiceProvider);
        this.feedBackPresentMembersInjector = FeedBackPresentMembersInjector.create(apiServiceProvider);
        // ManagerPresentInjector serves ActivityManagerPresent; the other manager presenters below
        // use classes that carry their own type names.
        this.activityManagerPresentMembersInjector = ManagerPresentInjector.create(apiServiceProvider);
        this.activityMessagePresentMembersInjector = ActivityMessagePresentMembersInjector.create(apiServiceProvider);
        this.rosterPresentMembersInjector = RosterPresentMembersInjector.create(apiServiceProvider);
        this.myPublishPresentMembersInjector = MyPublishPresentMembersInjector.create(apiServiceProvider);
        this.publishDetailPresentMembersInjector = PublishDetailPresent_MembersInjector.create(apiServiceProvider);
        this.rosterDetailPresentMembersInjector = RosterDetailPresentMembersInjector.create(apiServiceProvider);
        this.checkSignPresentMembersInjector = CheckSignInjector.create(apiServiceProvider);
        this.checkRefundPresentMembersInjector = CheckRefundPresent_MembersInjector.create(apiServiceProvider);
        this.commentManagerPresentMembersInjector = CommentManagerPresentMembersInjector.create(apiServiceProvider);
        this.myTicketPresentMembersInjector = MyTicketPresentInjector.create(apiServiceProvider);
        this.ticketDetailPresentMembersInjector = TicketDetailPresentInjector.create(apiServiceProvider);
        this.previewPresentMembersInjector = PreviewPresentMembersInjector.create(apiServiceProvider);
        this.searchPlacePresentMembersInjector = SearchPlacePresent_MembersInjector.create(apiServiceProvider);
        this.refundPresentMembersInjector = RefundPresentInjector.create(apiServiceProvider);
        this.refundDetailPresentMembersInjector = RefundDetailPresentInjector.create(apiServiceProvider);
        this.myOrderPresentMembersInjector = MyOrderPresentInjector.create(apiServiceProvider);
        this.detailTagPresentMembersInjector = DetailTagPresentMembersInjector.create(apiServiceProvider);
        this.detailPlacePresentMembersInjector = DetailPlacePresentMembersInjector.create(apiServiceProvider);
        this.detailSponsorPresentMembersInjector = DetailSponsorPresentMembersInjector.create(apiServiceProvider);
        this.personalPresentMembersInjector = com.soldalin.party.ui.module.mine.PersonalInjector.create(apiServiceProvider);
        this.changeNamePresentMembersInjector = ChangeNamePresent_MembersInjector.create(apiServiceProvider);
        this.bindPhonePresentMembersInjector = BindPhonePresent_MembersInjector.create(apiServiceProvider);
        this.messagePresentMembersInjector = com.soldalin.party.ui.module.message.MessagePresentMembersInjector.create(apiServiceProvider);
        this.messageDetailPresentMembersInjector = com.soldalin.party.ui.module.message.MessageDetailPresentMembersInjector.create(apiServiceProvider);
        this.allCommentManagerPresentMembersInjector = AllCommentManagerPresentMembersInjector.create(apiServiceProvider);
        this.myCommentPresentMembersInjector = com.soldalin.party.ui.module.mine.MyCommentInjector.create(apiServiceProvider);
        // The manager package's EvaluationPresentInjector and IncomePresentInjector are referenced
        // by full name, which keeps IncomePresentInjector clear of the income package's similarly
        // named class.
        this.activityEvaluationPresentMembersInjector = com.soldalin.party.ui.module.manager.EvaluationPresentInjector.create(apiServiceProvider);
        this.activityIncomePresentMembersInjector = com.soldalin.party.ui.module.manager.IncomePresentInjector.create(apiServiceProvider);
        // The update service receives the same repository provider as the presenters.
        this.upDownLoadServiceMembersInjector = com.soldalin.party.ui.module.update.UpDownLoadServiceMembersInjector.create(apiServiceProvider);
        this.otherEnrollPresentMembersInjector = OtherEnrollPresentInjector.create(apiServiceProvider);
        this.checkOldPhonePresentMembersInjector = CheckOldPhonePresent_MembersInjector.create(apiServiceProvider);
        this.changeBindPhonePresentMembersInjector = ChangeBindPhonePresent_MembersInjector.create(apiServiceProvider);
        this.activityEntryPresentMembersInjector = ActivityEntryPresentInjector.create(apiServiceProvider);
        // Final assignment; any injector field missing from this list would stay null, and its
        // inject method would throw NullPointerException when called.
        this.publishEntryPresentMembersInjector = PublishEntryPresent_MembersInjector.create(apiServiceProvider);
    }

    /**
     * Collects modules before the component is constructed. AppModule is the only one with a
     * setter; NetworkModule is supplied by build().
     */
    public static final class AppComponentBuilder {
        /**
         * No setter exists for this field. build() creates a default NetworkModule when it is null
         * and keeps that instance if build() runs again on the same builder.
         */
        private NetworkModule networkModule;
        /**
         * Required: build() throws while this is still null.
         */
        private AppModule appModule;

        /**
         * Private so that AppComponentImpl.builder() is the only way to obtain a builder.
         */
        private AppComponentBuilder() {
        }

        /**
         * Returns this builder so calls can chain, as in builder().appModule(module).build(). A
         * later call replaces the earlier module.
         */
        public AppComponentBuilder appModule(AppModule appModule) {
            // Dagger's Preconditions.checkNotNull throws NullPointerException on null. A null
            // module therefore fails here, not later in build() or during wiring.
            dagger.internal.Preconditions.checkNotNull(appModule);
            this.appModule = appModule;
            return this;
        }

        /**
         * Each call constructs a new component with its own memoized providers. Calling build()
         * twice on one builder gives two components and two repositories, which still share the
         * same AppModule and NetworkModule objects.
         */
        public AppComponent build() {
            // The network module is optional; a default instance is created here when none is set.
            if (networkModule == null) {
                this.networkModule = new NetworkModule();
            }
            // Checked after the network default, so a build that throws here still leaves
            // networkModule set on this builder.
            if (appModule == null) {
                // The message is the canonical name of AppModule followed by " must be set".
                throw new IllegalStateException(AppModule.class.getCanonicalName() + " must be set");
            }
            // Passes the builder itself; initialize reads networkModule and appModule directly
            // from it.
            return new AppComponentImpl(this);
        }
    }
}
