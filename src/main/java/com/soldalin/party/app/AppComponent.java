/*
 * Dagger-style injection contract: each method names one object, a presenter or the update
 * download service, whose dependencies the component can fill. AppHolder builds the
 * implementation, AppComponentImpl, from an AppModule. Callers pass themselves in, so a new
 * presenter needs its own method here before it can be injected. Two presenters are generic, and
 * their type arguments erase to the same parameter type, so one variant of each carries a
 * different method name.
 */
package com.soldalin.party.app;

import com.soldalin.party.ui.module.LaunchPresent;
import com.soldalin.party.ui.module.MainPresent;
import com.soldalin.party.ui.module.attention.AttentionActivityPresent;
import com.soldalin.party.ui.module.attention.AttentionPlacePresent;
import com.soldalin.party.ui.module.attention.AttentionSponsorPresent;
import com.soldalin.party.ui.module.attention.AttentionTagPresent;
import com.soldalin.party.ui.module.detail.DetailActivityPresent;
import com.soldalin.party.ui.module.detail.DetailPlacePresent;
import com.soldalin.party.ui.module.detail.DetailSponsorPresent;
import com.soldalin.party.ui.module.detail.DetailTagPresent;
import com.soldalin.party.ui.module.detail.PaySuccessPresent;
import com.soldalin.party.ui.module.detail.PreviewPresent;
import com.soldalin.party.ui.module.detail.SignActivityPresent;
import com.soldalin.party.ui.module.home.HomePresent;
import com.soldalin.party.ui.module.income.BalanceDetailPresent;
import com.soldalin.party.ui.module.income.BalanceListPresent;
import com.soldalin.party.ui.module.income.IncomePresent;
import com.soldalin.party.ui.module.income.SettleDetailPresent;
import com.soldalin.party.ui.module.income.SettleListPresent;
import com.soldalin.party.ui.module.income.WithdrawalsPresent;
import com.soldalin.party.ui.module.location.CityLocationPresent;
import com.soldalin.party.ui.module.login.LoginActivity;
import com.soldalin.party.ui.module.login.LoginPhoneActivity;
import com.soldalin.party.ui.module.login.LoginPresent;
import com.soldalin.party.ui.module.login.RegisterPresent;
import com.soldalin.party.ui.module.login.ResetPwdPhonePresent;
import com.soldalin.party.ui.module.manager.ActivityEvaluationPresent;
import com.soldalin.party.ui.module.manager.ActivityIncomePresent;
import com.soldalin.party.ui.module.manager.ActivityManagerPresent;
import com.soldalin.party.ui.module.manager.ActivityMessagePresent;
import com.soldalin.party.ui.module.manager.AllCommentManagerPresent;
import com.soldalin.party.ui.module.manager.CommentManagerPresent;
import com.soldalin.party.ui.module.manager.MyPublishPresent;
import com.soldalin.party.ui.module.manager.RosterDetailPresent;
import com.soldalin.party.ui.module.manager.RosterPresent;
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
import com.soldalin.party.ui.module.search.MorePlacePresent;
import com.soldalin.party.ui.module.search.MoreSponsorPresent;
import com.soldalin.party.ui.module.search.MoreTagPresent;
import com.soldalin.party.ui.module.search.SearchPresent;
import com.soldalin.party.ui.module.setting.AccountPresent;
import com.soldalin.party.ui.module.setting.FeedBackPresent;
import com.soldalin.party.ui.module.setting.SettingPresent;
import com.soldalin.party.ui.module.sponsor.AddEditSponsorPresent;
import com.soldalin.party.ui.module.sponsor.SponsorManagerPresent;
import com.soldalin.party.ui.module.ticket.InputTicketActivity;
import com.soldalin.party.ui.module.ticket.MyOrderPresent;
import com.soldalin.party.ui.module.ticket.MyTicketPresent;
import com.soldalin.party.ui.module.ticket.RefundDetailPresent;
import com.soldalin.party.ui.module.ticket.RefundPresent;
import com.soldalin.party.ui.module.ticket.ScanTicketActivity;
import com.soldalin.party.ui.module.ticket.ScanTicketPresent;
import com.soldalin.party.ui.module.ticket.ScanTicketResultPresent;
import com.soldalin.party.ui.module.ticket.TicketDetailPresent;
import com.soldalin.party.ui.module.update.UpDownLoadService;

public interface AppComponent {
    /**
     * The only target outside the ui presenter packages; it comes from the update package.
     */
    void inject(UpDownLoadService service);
    /**
     * Presenter from the module root package; MainPresent and HomePresent, from the same package,
     * follow after the login group.
     */
    void inject(LaunchPresent present);
    /**
     * Named injectLogin because LoginPresent<LoginActivity> and LoginPresent<LoginPhoneActivity>
     * erase to the same type, and two overloads both called inject would not compile.
     */
    void injectLogin(LoginPresent<LoginActivity> present);
    /**
     * The compiler matches this overload by type argument, so a LoginPresent<LoginActivity> cannot
     * be passed here and must use injectLogin.
     */
    void inject(LoginPresent<LoginPhoneActivity> present);
    /**
     * Registration and password reset presenters from the login package.
     */
    void inject(RegisterPresent present);
    void inject(ResetPwdPhonePresent present);
    /**
     * Module root presenters again, then the home package presenter.
     */
    void inject(MainPresent present);
    void inject(HomePresent present);
    /**
     * Presenters from the mine package begin here; sponsor and setting package presenters are
     * interleaved with them.
     */
    void inject(PersonalPresent present);
    void inject(MyCommentPresent present);
    void inject(SponsorManagerPresent present);
    void inject(AddEditSponsorPresent present);
    void inject(AccountPresent present);
    void inject(BindPhonePresent present);
    void inject(ChangeBindPhonePresent present);
    void inject(CheckOldPhonePresent present);
    void inject(SettingPresent present);
    void inject(FeedBackPresent present);
    /**
     * Publishing-flow presenters, mostly from the publish package, start here; MyPublishPresent
     * itself belongs to the manager package.
     */
    void inject(MyPublishPresent present);
    void inject(SearchPlacePresent present);
    void inject(SelectorSponsorPresent present);
    void inject(ChangeNamePresent present);
    void inject(ActivityManagerPresent present);
    void inject(PublishBasePresent present);
    void inject(PublishPresent present);
    void inject(PosterAllPresent present);
    void inject(PosterImgPresent present);
    void inject(PublishDetailPresent present);
    void inject(ActivityEntryPresent present);
    void inject(OtherEnrollPresent present);
    void inject(OnlineEnrollPresent present);
    void inject(PublishEntryPresent present);
    /**
     * Detail, income, manager and attention presenters are mixed from here on with no package
     * order, so search by type before adding one: a second method for a type already listed would
     * clash at compile time.
     */
    void inject(DetailActivityPresent present);
    void inject(SettleListPresent present);
    void inject(CommentManagerPresent present);
    void inject(IncomePresent present);
    void inject(BalanceListPresent present);
    void inject(SettleDetailPresent present);
    void inject(BalanceDetailPresent present);
    void inject(ActivityIncomePresent present);
    /**
     * Attention package presenter set between income and manager ones.
     */
    void inject(AttentionActivityPresent present);
    void inject(AllCommentManagerPresent present);
    void inject(ActivityEvaluationPresent present);
    void inject(ActivityMessagePresent present);
    void inject(RosterPresent present);
    void inject(RosterDetailPresent present);
    /**
     * Presenters from the message package.
     */
    void inject(MessagePresent present);
    void inject(MessageDetailPresent present);
    /**
     * Detail package presenters for place, sponsor and tag, followed by income and detail again.
     */
    void inject(DetailPlacePresent present);
    void inject(DetailSponsorPresent present);
    void inject(DetailTagPresent present);
    void inject(WithdrawalsPresent present);
    void inject(PreviewPresent present);
    void inject(PaySuccessPresent present);
    /**
     * Ticket, search, mine, location and attention presenters follow; ScanTicketPresent appears
     * twice at the end with different type arguments.
     */
    void inject(MyOrderPresent present);
    void inject(MoreTagPresent present);
    void inject(MorePlacePresent present);
    void inject(MoreSponsorPresent present);
    void inject(MyTicketPresent present);
    void inject(TicketDetailPresent present);
    void inject(RefundPresent present);
    void inject(SearchPresent present);
    void inject(CheckSignPresent present);
    void inject(SignActivityPresent present);
    void inject(CheckRefundPresent present);
    /**
     * Presenter from the location package.
     */
    void inject(CityLocationPresent present);
    void inject(AttentionSponsorPresent present);
    void inject(AttentionTagPresent present);
    void inject(AttentionPlacePresent present);
    void inject(RefundDetailPresent present);
    void inject(ScanTicketResultPresent present);
    /**
     * Overload for ScanTicketPresent typed with ScanTicketActivity; the InputTicketActivity
     * variant erases to the same type, so it uses injectResult below.
     */
    void inject(ScanTicketPresent<ScanTicketActivity> present);
    /**
     * Separate name required for the same erasure reason as injectLogin; a
     * ScanTicketPresent<InputTicketActivity> must call this one.
     */
    void injectResult(ScanTicketPresent<InputTicketActivity> present);

}
