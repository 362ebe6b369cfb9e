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
 * Object graph for the app. Every field below is assigned exactly once, in initialize(), which the
 * only constructor calls. The network chain is built first and the presenter injectors after it.
 * Every presenter injector reads the same apiServiceProvider, so all screens share one repository
 * source.
 */
public final class AppComponentImpl implements AppComponent {
    /**
     * Filled from the AppModule passed to the builder. build() refuses to run without one, so this
     * is never built from a null module.
     */
    private javax.inject.Provider<Context> contextProvider;

    private javax.inject.Provider<String> baseUrlProvider;

    private javax.inject.Provider<File> cacheFileProvider;

    private javax.inject.Provider<Boolean> debugFlagProvider;

    private javax.inject.Provider<Converter.Factory> converterFactoryProvider;

    private javax.inject.Provider<RetrofitClient.RetrofitClientBuilder> retrofitBuilderProvider;

    /**
     * Built from the base URL, cache file, debug flag, converter factory and client builder. All
     * five fields must already be assigned when this one is made.
     */
    private javax.inject.Provider<RetrofitClient> retrofitClientProvider;

    /**
     * Depends only on retrofitClientProvider and the network module.
     */
    private javax.inject.Provider<PartyService> apiClientProvider;

    /**
     * The single PartyRepository source handed to every presenter injector in initialize().
     * Changing how it is made affects every screen at once.
     */
    private javax.inject.Provider<PartyRepository> apiServiceProvider;

    /**
     * Fields from here on hold per-type injectors. Each is called from its matching inject method,
     * so a field left unassigned in initialize() fails at that inject call with a
     * NullPointerException.
     */
    private dagger.MembersInjector<MainPresent> mainPresentProvider;

    private dagger.MembersInjector<HomePresent> homePresentProvider;

    private dagger.MembersInjector<SearchPresent> searchPresentProvider;

    private dagger.MembersInjector<SettingPresent> settingPresentProvider;

    private dagger.MembersInjector<AccountPresent> accountPresentProvider;

    private dagger.MembersInjector<CityLocationPresent> cityLocationPresentProvider;

    /**
     * This field and loginPresentProvider hold the same injector type with different type
     * arguments. The activity type decides which field, and which inject method, a caller reaches.
     */
    private dagger.MembersInjector<LoginPresent<LoginPhoneActivity>> loginPhonePresentProvider;

    private dagger.MembersInjector<LoginPresent<LoginActivity>> loginPresentProvider;

    private dagger.MembersInjector<RegisterPresent> registerPresentProvider;

    private dagger.MembersInjector<ResetPwdPhonePresent> resetPwdPhonePresentProvider;

    private dagger.MembersInjector<MoreTagPresent> moreTagPresentProvider;

    private dagger.MembersInjector<MorePlacePresent> morePlacePresentProvider;

    private dagger.MembersInjector<MoreSponsorPresent> moreSponsorPresentProvider;

    private dagger.MembersInjector<AttentionTagPresent> attentionTagPresentProvider;

    private dagger.MembersInjector<AttentionActivityPresent> attentionActivityPresentProvider;

    private dagger.MembersInjector<AttentionPlacePresent> attentionPlacePresentProvider;

    private dagger.MembersInjector<AttentionSponsorPresent> attentionSponsorPresentProvider;

    private dagger.MembersInjector<PosterAllPresent> posterAllPresentProvider;

    private dagger.MembersInjector<PosterImgPresent> posterImgPresentProvider;

    private dagger.MembersInjector<SponsorManagerPresent> sponsorManagerPresentProvider;

    private dagger.MembersInjector<AddEditSponsorPresent> addEditSponsorPresentProvider;

    /**
     * Paired with inputTicketPresentProvider in the same way as the two login fields.
     */
    private dagger.MembersInjector<ScanTicketPresent<ScanTicketActivity>> scanTicketPresentProvider;

    private dagger.MembersInjector<ScanTicketPresent<InputTicketActivity>> inputTicketPresentProvider;

    private dagger.MembersInjector<ScanTicketResultPresent> scanTicketResultPresentProvider;

    private dagger.MembersInjector<IncomePresent> incomePresentProvider;

    private dagger.MembersInjector<WithdrawalsPresent> withdrawalsPresentProvider;

    private dagger.MembersInjector<SettleListPresent> settleListPresentProvider;

    private dagger.MembersInjector<SettleDetailPresent> settleDetailPresentProvider;

    private dagger.MembersInjector<BalanceListPresent> balanceListPresentProvider;

    private dagger.MembersInjector<BalanceDetailPresent> balanceDetailPresentProvider;

    private dagger.MembersInjector<DetailActivityPresent> detailActivityPresentProvider;

    private dagger.MembersInjector<PublishPresent> publishPresentProvider;

    private dagger.MembersInjector<PublishBasePresent> publishBasePresentProvider;

    private dagger.MembersInjector<SignActivityPresent> signActivityPresentProvider;

    private dagger.MembersInjector<PaySuccessPresent> paySuccessPresentProvider;

    private dagger.MembersInjector<SelectorSponsorPresent> selectorSponsorPresentProvider;

    private dagger.MembersInjector<OnlineEnrollPresent> onlineEnrollPresentProvider;

    private dagger.MembersInjector<FeedBackPresent> feedBackPresentProvider;

    private dagger.MembersInjector<ActivityManagerPresent> activityManagerPresentProvider;

    private dagger.MembersInjector<ActivityMessagePresent> activityMessagePresentProvider;

    private dagger.MembersInjector<RosterPresent> rosterPresentProvider;

    private dagger.MembersInjector<MyPublishPresent> myPublishPresentProvider;

    private dagger.MembersInjector<PublishDetailPresent> publishDetailPresentProvider;

    private dagger.MembersInjector<RosterDetailPresent> rosterDetailPresentProvider;

    private dagger.MembersInjector<CheckSignPresent> checkSignPresentProvider;

    private dagger.MembersInjector<CheckRefundPresent> checkRefundPresentProvider;

    private dagger.MembersInjector<CommentManagerPresent> commentManagerPresentProvider;

    private dagger.MembersInjector<MyTicketPresent> myTicketPresentProvider;

    private dagger.MembersInjector<TicketDetailPresent> ticketDetailPresentProvider;

    private dagger.MembersInjector<PreviewPresent> previewPresentProvider;

    private dagger.MembersInjector<SearchPlacePresent> searchPlacePresentProvider;

    private dagger.MembersInjector<RefundPresent> refundPresentProvider;

    private dagger.MembersInjector<RefundDetailPresent> refundDetailPresentProvider;

    private dagger.MembersInjector<MyOrderPresent> myOrderPresentProvider;

    private dagger.MembersInjector<DetailTagPresent> detailTagPresentProvider;

    private dagger.MembersInjector<DetailPlacePresent> detailPlacePresentProvider;

    private dagger.MembersInjector<DetailSponsorPresent> detailSponsorPresentProvider;

    private dagger.MembersInjector<PersonalPresent> personalPresentProvider;

    private dagger.MembersInjector<ChangeNamePresent> changeNamePresentProvider;

    private dagger.MembersInjector<BindPhonePresent> bindPhonePresentProvider;

    private dagger.MembersInjector<MessagePresent> messagePresentProvider;

    private dagger.MembersInjector<MessageDetailPresent> messageDetailPresentProvider;

    private dagger.MembersInjector<AllCommentManagerPresent> allCommentManagerPresentProvider;

    private dagger.MembersInjector<MyCommentPresent> myCommentPresentProvider;

    private dagger.MembersInjector<ActivityEvaluationPresent> activityEvaluationPresentProvider;

    private dagger.MembersInjector<ActivityIncomePresent> activityIncomePresentProvider;

    private dagger.MembersInjector<UpDownLoadService> upDownLoadServiceProvider;

    private dagger.MembersInjector<OtherEnrollPresent> otherEnrollPresentProvider;

    private dagger.MembersInjector<CheckOldPhonePresent> checkOldPhonePresentProvider;

    private dagger.MembersInjector<ChangeBindPhonePresent> changeBindPhonePresentProvider;

    private dagger.MembersInjector<ActivityEntryPresent> activityEntryPresentProvider;

    private dagger.MembersInjector<PublishEntryPresent> publishEntryPresentProvider;

    @Override
    public void inject(MainPresent present) {
        mainPresentProvider.injectMembers(present);
    }

    @Override
    public void inject(HomePresent present) {
        homePresentProvider.injectMembers(present);
    }

    @Override
    public void inject(SearchPresent present) {
        searchPresentProvider.injectMembers(present);
    }

    @Override
    public void inject(SettingPresent present) {
        settingPresentProvider.injectMembers(present);
    }

    @Override
    public void inject(AccountPresent present) {
        accountPresentProvider.injectMembers(present);
    }

    @Override
    public void inject(CityLocationPresent present) {
        cityLocationPresentProvider.injectMembers(present);
    }

    /**
     * Only this overload takes LoginPresent<LoginPhoneActivity>. After erasure,
     * LoginPresent<LoginActivity> has the same parameter type, so its method needs a different
     * name.
     */
    @Override
    public void inject(LoginPresent<LoginPhoneActivity> present) {
        loginPhonePresentProvider.injectMembers(present);
    }

    /**
     * Named injectLogin, not inject. Both LoginPresent parameterisations erase to the same type,
     * and two inject overloads would clash at compile time.
     */
    @Override
    public void injectLogin(LoginPresent<LoginActivity> present) {
        loginPresentProvider.injectMembers(present);
    }

    @Override
    public void inject(RegisterPresent present) {
        registerPresentProvider.injectMembers(present);
    }

    @Override
    public void inject(ResetPwdPhonePresent present) {
        resetPwdPhonePresentProvider.injectMembers(present);
    }

    @Override
    public void inject(MoreTagPresent present) {
        moreTagPresentProvider.injectMembers(present);
    }

    @Override
    public void inject(MorePlacePresent present) {
        morePlacePresentProvider.injectMembers(present);
    }

    @Override
    public void inject(MoreSponsorPresent present) {
        moreSponsorPresentProvider.injectMembers(present);
    }

    @Override
    public void inject(AttentionTagPresent present) {
        attentionTagPresentProvider.injectMembers(present);
    }

    @Override
    public void inject(AttentionActivityPresent present) {
        attentionActivityPresentProvider.injectMembers(present);
    }

    @Override
    public void inject(AttentionPlacePresent present) {
        attentionPlacePresentProvider.injectMembers(present);
    }

    @Override
    public void inject(AttentionSponsorPresent present) {
        attentionSponsorPresentProvider.injectMembers(present);
    }

    @Override
    public void inject(PosterAllPresent present) {
        posterAllPresentProvider.injectMembers(present);
    }

    @Override
    public void inject(PosterImgPresent present) {
        posterImgPresentProvider.injectMembers(present);
    }

    @Override
    public void inject(SponsorManagerPresent present) {
        sponsorManagerPresentProvider.injectMembers(present);
    }

    @Override
    public void inject(AddEditSponsorPresent present) {
        addEditSponsorPresentProvider.injectMembers(present);
    }

    /**
     * Takes ScanTicketPresent<ScanTicketActivity>. The InputTicketActivity variant must use
     * injectResult because the two erase to the same signature.
     */
    @Override
    public void inject(ScanTicketPresent<ScanTicketActivity> present) {
        scanTicketPresentProvider.injectMembers(present);
    }

    /**
     * Kept apart from inject() for the same erasure reason as injectLogin. Despite the name, it
     * serves the input-ticket screen, not ScanTicketResultPresent.
     */
    @Override
    public void injectResult(ScanTicketPresent<InputTicketActivity> present) {
        inputTicketPresentProvider.injectMembers(present);
    }

    @Override
    public void inject(ScanTicketResultPresent present) {
        scanTicketResultPresentProvider.injectMembers(present);
    }

    @Override
    public void inject(IncomePresent present) {
        incomePresentProvider.injectMembers(present);
    }

    @Override
    public void inject(WithdrawalsPresent present) {
        withdrawalsPresentProvider.injectMembers(present);
    }

    @Override
    public void inject(SettleListPresent present) {
        settleListPresentProvider.injectMembers(present);
    }

    @Override
    public void inject(SettleDetailPresent present) {
        settleDetailPresentProvider.injectMembers(present);
    }

    @Override
    public void inject(BalanceListPresent present) {
        balanceListPresentProvider.injectMembers(present);
    }

    @Override
    public void inject(BalanceDetailPresent present) {
        balanceDetailPresentProvider.injectMembers(present);
    }

    @Override
    public void inject(DetailActivityPresent present) {
        detailActivityPresentProvider.injectMembers(present);
    }

    @Override
    public void inject(PublishPresent present) {
        publishPresentProvider.injectMembers(present);
    }

    @Override
    public void inject(PublishBasePresent present) {
        publishBasePresentProvider.injectMembers(present);
    }

    @Override
    public void inject(SignActivityPresent present) {
        signActivityPresentProvider.injectMembers(present);
    }

    @Override
    public void inject(PaySuccessPresent present) {
        paySuccessPresentProvider.injectMembers(present);
    }

    @Override
    public void inject(SelectorSponsorPresent present) {
        selectorSponsorPresentProvider.injectMembers(present);
    }

    @Override
    public void inject(OnlineEnrollPresent present) {
        onlineEnrollPresentProvider.injectMembers(present);
    }

    @Override
    public void inject(FeedBackPresent present) {
        feedBackPresentProvider.injectMembers(present);
    }

    @Override
    public void inject(ActivityManagerPresent present) {
        activityManagerPresentProvider.injectMembers(present);
    }

    @Override
    public void inject(ActivityMessagePresent present) {
        activityMessagePresentProvider.injectMembers(present);
    }

    @Override
    public void inject(RosterPresent present) {
        rosterPresentProvider.injectMembers(present);
    }

    @Override
    public void inject(MyPublishPresent present) {
        myPublishPresentProvider.injectMembers(present);
    }

    @Override
    public void inject(PublishDetailPresent present) {
        publishDetailPresentProvider.injectMembers(present);
    }

    @Override
    public void inject(RosterDetailPresent present) {
        rosterDetailPresentProvider.injectMembers(present);
    }

    @Override
    public void inject(CheckSignPresent present) {
        checkSignPresentProvider.injectMembers(present);
    }

    @Override
    public void inject(CheckRefundPresent present) {
        checkRefundPresentProvider.injectMembers(present);
    }

    @Override
    public void inject(CommentManagerPresent present) {
        commentManagerPresentProvider.injectMembers(present);
    }

    @Override
    public void inject(MyTicketPresent present) {
        myTicketPresentProvider.injectMembers(present);
    }

    @Override
    public void inject(TicketDetailPresent present) {
        ticketDetailPresentProvider.injectMembers(present);
    }

    @Override
    public void inject(PreviewPresent present) {
        previewPresentProvider.injectMembers(present);
    }

    @Override
    public void inject(SearchPlacePresent present) {
        searchPlacePresentProvider.injectMembers(present);
    }

    @Override
    public void inject(RefundPresent present) {
        refundPresentProvider.injectMembers(present);
    }

    @Override
    public void inject(RefundDetailPresent present) {
        refundDetailPresentProvider.injectMembers(present);
    }

    @Override
    public void inject(MyOrderPresent present) {
        myOrderPresentProvider.injectMembers(present);
    }

    @Override
    public void inject(DetailTagPresent present) {
        detailTagPresentProvider.injectMembers(present);
    }

    @Override
    public void inject(DetailPlacePresent present) {
        detailPlacePresentProvider.injectMembers(present);
    }

    @Override
    public void inject(DetailSponsorPresent present) {
        detailSponsorPresentProvider.injectMembers(present);
    }

    @Override
    public void inject(PersonalPresent present) {
        personalPresentProvider.injectMembers(present);
    }

    @Override
    public void inject(ChangeNamePresent present) {
        changeNamePresentProvider.injectMembers(present);
    }

    @Override
    public void inject(BindPhonePresent present) {
        bindPhonePresentProvider.injectMembers(present);
    }

    @Override
    public void inject(MessagePresent present) {
        messagePresentProvider.injectMembers(present);
    }

    @Override
    public void inject(MessageDetailPresent present) {
        messageDetailPresentProvider.injectMembers(present);
    }

    @Override
    public void inject(AllCommentManagerPresent present) {
        allCommentManagerPresentProvider.injectMembers(present);
    }

    @Override
    public void inject(MyCommentPresent present) {
        myCommentPresentProvider.injectMembers(present);
    }

    @Override
    public void inject(ActivityEvaluationPresent present) {
        activityEvaluationPresentProvider.injectMembers(present);
    }

    @Override
    public void inject(ActivityIncomePresent present) {
        activityIncomePresentProvider.injectMembers(present);
    }

    /**
     * The only target here that is a service rather than a presenter. It still receives the shared
     * apiServiceProvider.
     */
    @Override
    public void inject(UpDownLoadService service) {
        upDownLoadServiceProvider.injectMembers(service);
    }

    /**
     * LaunchPresent has no field and is not wired in initialize(). It therefore never receives
     * apiServiceProvider from this component.
     */
    @Override
    public void inject(LaunchPresent present) {
        dagger.internal.MembersInjectors.noOp().injectMembers(present);
    }

    @Override
    public void inject(OtherEnrollPresent present) {
        otherEnrollPresentProvider.injectMembers(present);
    }

    @Override
    public void inject(CheckOldPhonePresent present) {
        checkOldPhonePresentProvider.injectMembers(present);
    }

    @Override
    public void inject(ChangeBindPhonePresent present) {
        changeBindPhonePresentProvider.injectMembers(present);
    }

    @Override
    public void inject(ActivityEntryPresent present) {
        activityEntryPresentProvider.injectMembers(present);
    }

    @Override
    public void inject(PublishEntryPresent present) {
        publishEntryPresentProvider.injectMembers(present);
    }

    /**
     * Private, so instances come only through builder().build(), which has already checked the
     * modules.
     */
    private AppComponentImpl(AppComponentBuilder builder) {
      initialize(builder);
    }

    /**
     * Each call returns a fresh builder with no modules set.
     */
    public static AppComponentBuilder builder() {
        return new AppComponentBuilder();
    }

    /**
     * The order of assignments matters. Each create call is handed fields assigned earlier in this
     * method. Moving a line above the fields it reads would pass in null providers. For example,
     * retrofitClientProvider needs baseUrlProvider, cacheFileProvider, debugFlagProvider,
     * converterFactoryProvider and retrofitBuilderProvider to be assigned first.
     */
    @SuppressWarnings("unchecked")
    private void initialize(AppComponentBuilder builder) {
        // Base URL, debug flag, converter factory and client builder come only from the network
        // module, so their order among themselves is free.
        this.baseUrlProvider = dagger.internal.DoubleCheck.provider(BaseUrlModule.create(builder.networkModule));
        this.contextProvider = dagger.internal.DoubleCheck.provider(ContextFactory.create(builder.appModule));
        // Must follow contextProvider, because the cache file is derived from it.
        this.cacheFileProvider =
                dagger.internal.DoubleCheck.provider(CacheFileModule.create(builder.networkModule, contextProvider));
        this.debugFlagProvider = dagger.internal.DoubleCheck.provider(DebugFlagModule.create(builder.networkModule));
        this.converterFactoryProvider = dagger.internal.DoubleCheck.provider(ConverterFactoryModule.create(builder.networkModule));
        this.retrofitBuilderProvider = dagger.internal.DoubleCheck.provider(HttpClientBuilderModule.create(builder.networkModule));
        // Must come after all five inputs above it and before apiClientProvider.
        this.retrofitClientProvider =
                dagger.internal.DoubleCheck.provider(
                        RetrofitClientModule.create(
                                builder.networkModule,
                                baseUrlProvider,
                                cacheFileProvider,
                                debugFlagProvider,
                                converterFactoryProvider,
                                retrofitBuilderProvider));
        // Must follow retrofitClientProvider.
        this.apiClientProvider =
                dagger.internal.DoubleCheck.provider(
                        com.soldalin.party.network.ApiClientModule.create(builder.networkModule, retrofitClientProvider));
        // Must follow apiClientProvider. Every presenter line below depends on this one.
        this.apiServiceProvider =
                dagger.internal.DoubleCheck.provider(ApiServiceModule.create(builder.networkModule, apiClientProvider));
        // From here down, each line reads only apiServiceProvider, so these lines may be reordered
        // among themselves.
        this.mainPresentProvider = MainPresentFactory.create(apiServiceProvider);
        this.homePresentProvider = HomePresentMembersInjector.create(apiServiceProvider);
        this.searchPresentProvider = com.soldalin.party.ui.module.search.SearchPresentInjector.create(apiServiceProvider);
        this.settingPresentProvider = SettingPresentMembersInjector.create(apiServiceProvider);
        this.accountPresentProvider = AccountPresentMembersInjector.create(apiServiceProvider);
        this.cityLocationPresentProvider = CityLocationPresentMembersInjector.create(apiServiceProvider);
        // The same injector factory serves both login variants. Only the field, and so the entry
        // method, differs.
        this.loginPhonePresentProvider = LoginPresentInjector.create(apiServiceProvider);
        this.loginPresentProvider = LoginPresentInjector.create(apiServiceProvider);
        this.registerPresentProvider = RegisterPresentInjector.create(apiServiceProvider);
        this.resetPwdPhonePresentProvider = ResetPwdPhonePresentInjector.create(apiServiceProvider);
        this.moreTagPresentProvider = com.soldalin.party.ui.module.search.MoreTagPresentInjector.create(apiServiceProvider);
        this.morePlacePresentProvider = com.soldalin.party.ui.module.search.MorePlacePresentInjector.create(apiServiceProvider);
        this.moreSponsorPresentProvider = com.soldalin.party.ui.module.search.MoreSponsorPresentInjector.create(apiServiceProvider);
        this.attentionTagPresentProvider = com.soldalin.party.ui.module.attention.AttentionTagPresentInjector.create(apiServiceProvider);
        this.attentionActivityPresentProvider = com.soldalin.party.ui.module.attention.AttentionActivityPresentInjector.create(apiServiceProvider);
        this.attentionPlacePresentProvider = AttentionPlacePresentInjector.create(apiServiceProvider);
        this.attentionSponsorPresentProvider = AttentionSponsorPresentInjector.create(apiServiceProvider);
        this.posterAllPresentProvider = PosterAllPresent_MembersInjector.create(apiServiceProvider);
        this.posterImgPresentProvider = PosterImgPresent_MembersInjector.create(apiServiceProvider);
        this.sponsorManagerPresentProvider = SponsorManagerPresentInjector.create(apiServiceProvider);
        this.addEditSponsorPresentProvider = AddEditSponsorPresentInjector.create(apiServiceProvider);
        // Same factory as the next line. The scan and input-ticket screens get identically wired
        // injectors.
        this.scanTicketPresentProvider = com.soldalin.party.ui.module.ticket.ScanTicketPresentInjector.create(apiServiceProvider);
        this.inputTicketPresentProvider = com.soldalin.party.ui.module.ticket.ScanTicketPresentInjector.create(apiServiceProvider);
        this.scanTicketResultPresentProvider = com.soldalin.party.ui.module.ticket.ScanTicketResultPresentInjector.create(apiServiceProvider);
        // The income injectors in this group use createInjector, not create. Keep the factory's
        // own method name when adding one.
        this.incomePresentProvider = com.soldalin.party.ui.module.income.IncomePresentMembersInjector.createInjector(apiServiceProvider);
        this.withdrawalsPresentProvider = WithdrawalsPresentMembersInjector.createInjector(apiServiceProvider);
        this.settleListPresentProvider = SettleListPresentMembersInjector.createInjector(apiServiceProvider);
        this.settleDetailPresentProvider = SettleDetailPresentMembersInjector.createInjector(apiServiceProvider);
        this.balanceListPresentProvider = BalanceListPresentMembersInjector.createInjector(apiServiceProvider);
        this.balanceDetailPresentProvider = BalanceDetailPresentMembersInjector.createInjector(apiServiceProvider);
        this.detailActivityPresentProvider = DetailActivityPresentMembersInjector.create(apiServiceProvider);
        this.publishPresentProvider = PublishPresent_MembersInjector.create(apiServiceProvider);
        this.publishBasePresentProvider = PublishBasePresent_MembersInjector.create(apiServiceProvider);
        this.signActivityPresentProvider = SignActivityPresentMembersInjector.create(apiServiceProvider);
        this.paySuccessPresentProvider = PaySuccessPresentMembersInjector.create(apiServiceProvider);
        this.selectorSponsorPresentProvider = SelectorSponsorPresent_MembersInjector.create(apiServiceProvider);
        this.onlineEnrollPresentProvider = OnlineEnrollPresentInjector.create(apiServiceProvider);
        this.feedBackPresentProvider = FeedBackPresentMembersInjector.create(apiServiceProvider);
        this.activityManagerPresentProvider = ManagerPresentInjector.create(apiServiceProvider);
        this.activityMessagePresentProvider = ActivityMessagePresentMembersInjector.create(apiServiceProvider);
        this.rosterPresentProvider = RosterPresentMembersInjector.create(apiServiceProvider);
        this.myPublishPresentProvider = MyPublishPresentMembersInjector.create(apiServiceProvider);
        this.publishDetailPresentProvider = PublishDetailPresent_MembersInjector.create(apiServiceProvider);
        this.rosterDetailPresentProvider = RosterDetailPresentMembersInjector.create(apiServiceProvider);
        this.checkSignPresentProvider = CheckSignInjector.create(apiServiceProvider);
        this.checkRefundPresentProvider = CheckRefundPresent_MembersInjector.create(apiServiceProvider);
        this.commentManagerPresentProvider = CommentManagerPresentMembersInjector.create(apiServiceProvider);
        this.myTicketPresentProvider = MyTicketPresentInjector.create(apiServiceProvider);
        this.ticketDetailPresentProvider = TicketDetailPresentInjector.create(apiServiceProvider);
        this.previewPresentProvider = PreviewPresentMembersInjector.create(apiServiceProvider);
        this.searchPlacePresentProvider = SearchPlacePresent_MembersInjector.create(apiServiceProvider);
        this.refundPresentProvider = RefundPresentInjector.create(apiServiceProvider);
        this.refundDetailPresentProvider = RefundDetailPresentInjector.create(apiServiceProvider);
        this.myOrderPresentProvider = MyOrderPresentInjector.create(apiServiceProvider);
        this.detailTagPresentProvider = DetailTagPresentMembersInjector.create(apiServiceProvider);
        this.detailPlacePresentProvider = DetailPlacePresentMembersInjector.create(apiServiceProvider);
        this.detailSponsorPresentProvider = DetailSponsorPresentMembersInjector.create(apiServiceProvider);
        this.personalPresentProvider = com.soldalin.party.ui.module.mine.PersonalInjector.create(apiServiceProvider);
        this.changeNamePresentProvider = ChangeNamePresent_MembersInjector.create(apiServiceProvider);
        this.bindPhonePresentProvider = BindPhonePresent_MembersInjector.create(apiServiceProvider);
        this.messagePresentProvider = com.soldalin.party.ui.module.message.MessagePresentMembersInjector.create(apiServiceProvider);
        this.messageDetailPresentProvider = com.soldalin.party.ui.module.message.MessageDetailPresentMembersInjector.create(apiServiceProvider);
        this.allCommentManagerPresentProvider = AllCommentManagerPresentMembersInjector.create(apiServiceProvider);
        this.myCommentPresentProvider = com.soldalin.party.ui.module.mine.MyCommentInjector.create(apiServiceProvider);
        this.activityEvaluationPresentProvider = com.soldalin.party.ui.module.manager.EvaluationPresentInjector.create(apiServiceProvider);
        this.activityIncomePresentProvider = com.soldalin.party.ui.module.manager.IncomePresentInjector.create(apiServiceProvider);
        this.upDownLoadServiceProvider = com.soldalin.party.ui.module.update.UpDownLoadServiceMembersInjector.create(apiServiceProvider);
        this.otherEnrollPresentProvider = OtherEnrollPresentInjector.create(apiServiceProvider);
        this.checkOldPhonePresentProvider = CheckOldPhonePresent_MembersInjector.create(apiServiceProvider);
        this.changeBindPhonePresentProvider = ChangeBindPhonePresent_MembersInjector.create(apiServiceProvider);
        this.activityEntryPresentProvider = ActivityEntryPresentInjector.create(apiServiceProvider);
        this.publishEntryPresentProvider = PublishEntryPresent_MembersInjector.create(apiServiceProvider);
    }

    /**
     * Collects the modules before the component is built. appModule must be set; networkModule
     * falls back to a default.
     */
    public static final class AppComponentBuilder {
        /**
         * No setter for this field is shown, so build() always supplies a new NetworkModule here.
         */
        private NetworkModule networkModule;
        private AppModule appModule;

        private AppComponentBuilder() {
        }

        /**
         * Returns the same builder so calls can be chained.
         */
        public AppComponentBuilder appModule(AppModule appModule) {
            // Runs before the assignment, so the builder's field is not changed when this call
            // throws.
            dagger.internal.Preconditions.checkNotNull(appModule);
            this.appModule = appModule;
            return this;
        }

        /**
         * May be called more than once. Each call creates a new component from the current
         * modules.
         */
        public AppComponent build() {
            // A missing network module is replaced by a default one and never causes an error.
            if (networkModule == null) {
                this.networkModule = new NetworkModule();
            }
            // A missing app module is an error rather than a default, since the context provider
            // is built from it.
            if (appModule == null) {
                throw new IllegalStateException(AppModule.class.getCanonicalName() + " must be set");
            }
            return new AppComponentImpl(this);
        }
    }
}
