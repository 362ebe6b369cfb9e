/*
 * Presenter for the activity detail screen. It loads the activity detail and pages of comments
 * from the repository, flattens them into a typed DetailItem list for the list base class, and
 * sends comment, report, follow and ticket requests whose results reach the attached
 * DetailActivity. The first page combines the detail with the first comment page; later pages
 * carry only comments. The hasComments flag, set while building the first page, decides whether
 * later pages are fetched at all. id must be set before any load or request.
 */
package com.soldalin.party.ui.module.detail;

import android.content.Context;

import app.data.PartyRepository;
import app.data.UserSession;

import com.soldalin.party.R;
import com.soldalin.party.app.AppComponent;
import com.soldalin.party.model.ActivityDetail;
import com.soldalin.party.model.Comment;
import com.soldalin.party.model.DetailItem;
import com.soldalin.party.model.Response;
import com.soldalin.party.ui.module.base.list.BaseListPresent;
import com.soldalin.party.ui.module.login.LoginActivity;
import com.soldalin.party.utils.ActivityNavigator;
import com.soldalin.party.utils.Logger;
import com.soldalin.party.utils.ToastUtils;

import icepick.State;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class DetailActivityPresent extends BaseListPresent<DetailItem, DetailActivity> {

    @State
    String             id;
    /**
     * Last detail loaded for the first page; showTickets reads its publishUid, so it stays null
     * until a first page has arrived.
     */
    ActivityDetail     activityDetail;
    /**
     * Set true once the first page finds comments; nothing shown here resets it to false.
     */
    private boolean    hasComments;
    PartyRepository    dataManager;

    @Override
    public void injectComponent(AppComponent appComponent) {
        appComponent.inject(this);
    }

    /**
     * First page: detail becomes two items, then comment page `page` is fetched and appended.
     * Later pages map comments into a fresh list, or are replaced by an empty response when the
     * first page had none. observeOn(Schedulers.io()) moves the mapping work off the main thread,
     * and the final observeOn returns delivery to it.
     */
    @Override
    public Observable<Response<List<DetailItem>>> loadData(int page) {
        return isFirstPage() ? dataManager.getActivityDetail(id)
                                 .observeOn(Schedulers.io())
                                 .map(this::buildDetailResponse)
                                 .flatMap(response -> loadCommentsPage(page, response))
                                 .observeOn(AndroidSchedulers.mainThread())

                             : dataManager.getActivityComments(id, page).observeOn(Schedulers.io())
                                            .map(this::toCommentResponse)
                                            .compose(this::fallbackIfNoComments)
                                            .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * Builds the two fixed leading items: type 0 holds the detail itself, type 1 holds its
     * contentUrl for the web content row. It also caches the detail and copies getDistance() into
     * the distance field that the head row displays.
     */
    private Response buildDetailResponse(ActivityDetail response) {
        response.distance = response.getDistance();
        activityDetail = response;
        List<DetailItem> items = new ArrayList<>();
        DetailItem       item1 = new DetailItem(0);
        item1.activityItem = response;
        items.add(item1);

        DetailItem item2 = new DetailItem(1);
        item2.content = response.contentUrl;
        items.add(item2);

        items.size();
        return new Response(1, null, items);
    }

    /**
     * Fetches the first comment page and merges it into the already built detail response, so the
     * first page arrives as one list.
     */
    private Observable loadCommentsPage(int page, Response response1) {
        return dataManager.getActivityComments(id, page).observeOn(Schedulers.io())
                .map(comments -> mergeComments(response1, comments));
    }

    /**
     * A type 2 header goes in only when comments exist. Example: detail, content, header, then two
     * comments with one reply each gives seven items.
     */
    private Response markCommentsAndAppend(Response response1, Response response2) {
        if (response2 != null && !response2.isListEmpty()) {
            hasComments = true;
            // add head
            ((List) response1.data).add(new DetailItem(2));
        }
        appendComments(response1, response2);
        return response1;
    }

    /**
     * Later pages start from a new empty list and get no header, so the rows append straight after
     * the previous page.
     */
    private Response toCommentResponse(Response response2) {
        Response response1 = new Response(1, null, new ArrayList());//创建新的数据
        appendComments(response1, response2);
        return response1;
    }

    /**
     * Each comment becomes a type 4 row immediately followed by its replies as type 5 rows,
     * keeping server order. A null or empty comment response leaves the list unchanged.
     */
    private Response<List<DetailItem>> appendComments(Response<List<DetailItem>> response1, Response<List<Comment>> response2) {
        if (response2 != null && !response2.isListEmpty()) {

            for (Comment comment : response2.data) {
                DetailItem item1 = new DetailItem(4);
                item1.comment = comment;
                response1.data.add(item1);

                List<Comment> replys = comment.replys;
                if (replys != null) {
                    for (Comment reply : replys) {
                        DetailItem item2 = new DetailItem(5);
                        item2.comment = reply;
                        response1.data.add(item2);
                    }
                }

            }
        }
        return response1;
    }

    /**
     * Runs through compose while loadData builds the chain, so hasComments is read at that moment;
     * when false the network observable is discarded and a response with null data is emitted.
     */
    private Observable fallbackIfNoComments(Observable response1) {
        return !hasComments ? Observable.just(new Response(1, null, null)) : response1;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        Logger.debug("cml-id:" + id);
        this.id = id;
    }

    /**
     * type 0 posts a comment, any other value files a report; both paths hide the loading
     * indicator on success and on failure.
     */
    public void submitCommentOrReport(int type, String msg) {
        if (type == 0) { // comment
            add(dataManager.commentActivity(this.id, msg)
                    .compose(this.deliverFirst())
                    .subscribe(this.deliveryHandler((activity, o) -> {
                        ToastUtils.showToast(R.string.tip_comment_success);
                        activity.hideLoading();
                    }, (activity, throwable) -> {
                        activity.hideLoading();
                        ToastUtils.showError(throwable);
                    })));
        } else {
            add(dataManager.reportActivity(this.id, msg)
                    .compose(this.deliverFirst())
                    .subscribe(this.deliveryHandler((activity, o) -> {
                        ToastUtils.showToast(R.string.tip_report_success);
                        activity.hideLoading();
                    }, (activity, throwable) -> {
                        activity.hideLoading();
                        ToastUtils.showError(throwable);
                    })));
        }
    }

    /**
     * Reads index 0, which is the type 0 head row built for the first page, so the list must
     * already be loaded. The local flag flips only after the follow request succeeds, so a failure
     * leaves the displayed state unchanged.
     */
    public void toggleAttention() {
        ActivityDetail item      = getItems().get(0).activityItem;
        boolean        attention = item.isAttention();
        add(dataManager.follow(!attention, 1, item.id)
                .compose(this.deliverFirst())
                .subscribe(this.deliveryHandler((activity, o) -> {
                    item.isAttention = !item.isAttention() ? 1 : 0;
                    ToastUtils.showToast(item.isAttention() ? R.string.tip_attention_success : R.string.tip_attention_cancel_success);
                    activity.hideLoading();
                    activity.setAttentionState(item.isAttention());
                }, (activity1, throwable) -> {
                    ToastUtils.showError(throwable);
                    activity1.hideLoading();
                })));
    }

    public boolean checkLoginOrEmpty(Context context) {
        return checkLoginOrEmpty(context, true);
    }

    /**
     * Returns true when the caller should stop: an empty list triggers a reload on the attached
     * view, and a missing login opens the login screen. false means the action may proceed.
     */
    public boolean checkLoginOrEmpty(Context context, boolean needLogin) {
        if (getItems().isEmpty()) {
            if (getView() != null) {
                getView().reload(true);
            }
            return true;
        }
        if (needLogin && !UserSession.getInstance().isLoggedIn()) {
            ActivityNavigator.startActivity(context, LoginActivity.class);
            return true;
        }
        return false;
    }

    /**
     * Fetches ticket options for the current id; the result is shown through showTickets, and
     * errors hide loading and show a toast.
     */
    protected void loadTickets() {
        add(dataManager.getTicketComponents(id)
            .compose(this.deliverFirst())
            .subscribe(this.deliveryHandler((activity, response) -> {
                showTickets(activity, (List) response);
            }, (activity, throwable) -> {
                activity.hideLoading();
                ToastUtils.showError(throwable);
            })));
    }

    /**
     * Needs activityDetail from a loaded first page for publishUid. An empty or null list shows a
     * no-ticket toast instead of opening the options.
     */
    private void showTickets(DetailActivity activity, List response) {
        activity.hideLoading();
        if (response != null && !response.isEmpty()) {
            activity.showTicketComponents(response, id, activityDetail.publishUid);
        } else {
            ToastUtils.showToast(R.string.tip_no_ticket);
        }
    }

    public boolean hasComments() {
        return hasComments;
    }

    /**
     * Public entry point to the same merge used when the first page is built; it also sets
     * hasComments and adds the header when comments exist.
     */
    public Response mergeComments(Response response1, Response response2) {
        return markCommentsAndAppend(response1, response2);
    }
}
