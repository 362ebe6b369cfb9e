/*
 * Wraps each PartyService call in an RxJava Observable and reshapes the result for callers. Most
 * methods pass their arguments straight through and compose one transformer factory.
 * DataTransformer yields just the payload, ListDataTransformer and ResponseTransformer keep the
 * Response wrapper, and the ResponseMore variants yield a payload plus extra data. A few methods
 * build request fields first: the two activity searches turn filter tags, a fresh location and the
 * city cached in PreferencesHelper under "city-current" into query values, and submitParty
 * normalizes a PublishParty and serializes parts of it to JSON. Login, register and current-user
 * calls also update UserSession, and downloadImgCode saves the returned image to a file and emits
 * its path.
 */
package app.data;

import android.os.Build;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.soldalin.party.model.ActivityDetail;
import com.soldalin.party.model.ActivityEntryItem;
import com.soldalin.party.model.ActivityItem;
import com.soldalin.party.model.ActivityManagerModel;
import com.soldalin.party.model.AddressModel;
import com.soldalin.party.model.CacheMore;
import com.soldalin.party.model.City;
import com.soldalin.party.model.Comment;
import com.soldalin.party.model.ConfirmTicket;
import com.soldalin.party.model.CustomTime;
import com.soldalin.party.model.DetailPlace;
import com.soldalin.party.model.DetailSponsor;
import com.soldalin.party.model.DetailTag;
import com.soldalin.party.model.EnrollMsg;
import com.soldalin.party.model.HomeRecommend;
import com.soldalin.party.model.IncomeInfo;
import com.soldalin.party.model.JingWeiDu;
import com.soldalin.party.model.MessageCenter;
import com.soldalin.party.model.MessageList;
import com.soldalin.party.model.OrderModel;
import com.soldalin.party.model.OrderWechat;
import com.soldalin.party.model.PaySuccessModel;
import com.soldalin.party.model.Place;
import com.soldalin.party.model.PosterTitleItem;
import com.soldalin.party.model.PublishParty;
import com.soldalin.party.model.PublishPartySuccess;
import com.soldalin.party.model.QinNiuToken;
import com.soldalin.party.model.RecordInfo;
import com.soldalin.party.model.RefundCallback;
import com.soldalin.party.model.RefundReason;
import com.soldalin.party.model.Response;
import com.soldalin.party.model.ResponseMore;
import com.soldalin.party.model.Roster;
import com.soldalin.party.model.ScanTicket;
import com.soldalin.party.model.SearchItem;
import com.soldalin.party.model.SearchLink;
import com.soldalin.party.model.SearchModel;
import com.soldalin.party.model.SignForm;
import com.soldalin.party.model.SignFormJs;
import com.soldalin.party.model.SimpleModel;
import com.soldalin.party.model.Sponsor;
import com.soldalin.party.model.Tag;
import com.soldalin.party.model.ThirdNickname;
import com.soldalin.party.model.Ticket;
import com.soldalin.party.model.TicketComponent;
import com.soldalin.party.model.TicketDetail;
import com.soldalin.party.model.TicketRefundDetail;
import com.soldalin.party.model.TypeList;
import com.soldalin.party.model.UiComponent;
import com.soldalin.party.model.UpdateInfo;
import com.soldalin.party.model.UserInfo;
import com.soldalin.party.model.WithdrawalsInfo;
import com.soldalin.party.model.WithdrawalsMore;
import com.soldalin.party.model.constant.SignType;
import com.soldalin.party.model.constant.UnFollowType;
import com.soldalin.party.network.PartyService;
import com.soldalin.party.network.ErrorResumeFunc;
import com.soldalin.party.network.exception.ErrorThrowable;
import com.soldalin.party.network.transform.DataTransformer;
import com.soldalin.party.network.transform.ListDataTransformer;
import com.soldalin.party.network.transform.ResponseTransformer;
import com.soldalin.party.network.transform.ResponseMoreTransformer;
import com.soldalin.party.network.transform.ResponseMoreCodeTransformer;
import com.soldalin.party.utils.FileUtils;
import com.soldalin.party.utils.NetworkUtils;
import com.soldalin.party.utils.PreferencesHelper;
import com.soldalin.party.utils.SystemUtils;
import com.soldalin.party.utils.Logger;
import com.soldalin.party.utils.DeviceUuidFactory;
import com.soldalin.party.utils.StreamUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import okhttp3.ResponseBody;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

/**
 * Holds no state except the injected service, so one instance can serve many screens; the only
 * shared state it touches is outside it, in PreferencesHelper and UserSession.
 */
public class PartyRepository {

    /**
     * Set once in the constructor and used by every method; a null service passed in makes every
     * method fail with a NullPointerException when it is called.
     */
    private PartyService api;

    /**
     * The repository never builds its own PartyService, so tests or callers choose which
     * implementation and configuration the requests go through.
     */
    public PartyRepository(PartyService api) {
        this.api = api;
    }

    /**
     * 发布活动、编辑活动时，获取活动信息
     */
    public Observable<PublishParty> queryPublishParty(String pId, int type) {
        // pId and type are passed unchanged, and DataTransformer strips the response down to the
        // PublishParty payload.
        return api.getEditActivityInfo(pId, type)
                .compose(DataTransformer.<PublishParty>create());
    }

    public Observable<EnrollMsg> getEnrollMsg() {
        // The fixed argument 1 is the only value this repository ever sends to getSignType.
        return api.getSignType(1).compose(DataTransformer.<EnrollMsg>create());

    }

    /**
     * 首页活动列表
     */

    public Observable<ResponseMore<List<ActivityItem>, HomeRecommend>> searchActivities(String keyword,
                                                                                        SimpleModel categoryTag,
                                                                                        SimpleModel rangeTag,
                                                                                        SimpleModel dateTag,
                                                                                        SimpleModel priceTag,
                                                                                        JingWeiDu jingWeiDu,
                                                                                        int page) {

        // A non-special date tag is sent by id as dateId. A special one instead carries a JSON
        // CustomTime in its id, so dateId stays null and the range is sent as startTime and
        // endTime.
        String dateId = dateTag != null && !dateTag.isSpecial ? dateTag.id : null;

        String startTime = null, endTime = null;

        // Turns the parsed numbers into strings by concatenating them with an empty string. Gson
        // parses the JSON here, when the method is called, so malformed JSON throws before any
        // Observable is returned rather than as a stream error.
        if (dateTag != null && dateTag.isSpecial) {
            startTime = new Gson().fromJson(dateTag.id, CustomTime.class).startTime + "";
            endTime = new Gson().fromJson(dateTag.id, CustomTime.class).endTime + "";
        }

        String longitude = null, latitude = null;

        // Coordinates are sent only while the cached location has not timed out; a missing or
        // stale JingWeiDu sends null longitude and latitude.
        if (jingWeiDu != null && !jingWeiDu.timeOut()) {
            longitude = jingWeiDu.longitude;
            latitude = jingWeiDu.latitude;
        }

        // The status is 0 only when all four filter tags are null, and the keyword plays no part.
        // For example, a search for "music" with no tags sends 0, and adding only a price tag
        // sends 1.
        int status = rangeTag == null && dateTag == null && priceTag == null && categoryTag == null ? 0 : 1;
        // Reads the current city saved under "city-current"; getHotSearches, getSearchLink,
        // getSubActivities and searchItems read the same key, so changing the stored City affects
        // all of them.
        City city = PreferencesHelper.getInstance().getObject("city-current", City.class);


        // With no cached city, the location source falls back to City.LOCATION_IP and province and
        // city ids go as null. The result is composed with createWithFlag(false), unlike the
        // createDefault used by other ResponseMore calls.
        return api.getHomeActivityList(status,
                categoryTag != null ? categoryTag.id : null,
                rangeTag != null ? rangeTag.id : null,
                city != null ? city.locationFrom : City.LOCATION_IP,
                longitude, latitude, dateId, startTime, endTime, priceTag != null ? priceTag.id : null,
                city != null ? city.provinceId : null, city != null ? city.cityId : null,
                keyword, page
        ).compose(ResponseMoreTransformer.<List<ActivityItem>, HomeRecommend>createWithFlag(false));
    }

    /**
     * Requests hot cities with the fixed argument 1 and emits only the List<City> payload.
     */
    public Observable<List<City>> getHotCities() {
        return api.getHotCities(1)
                .compose(DataTransformer.<List<City>>create());

    }

    /**
     * 登录获取用户信息并且缓存
     */
    public Observable<UserInfo> loginAndSaveUser(int platform, String number, String password, String thirdId, String thirdToken) {
        // 获取登录信息，并刷新本地用户信息缓存
        return api.login(platform, number, password, thirdId, thirdToken)
                .doOnNext(response -> UserSession.getInstance().refreshUser(response))
                .compose(DataTransformer.<UserInfo>create());
    }

    /**
     * 下载图片验证码并保存到本地，返回文件路径
     */
    public Observable<String> downloadImgCode() {
        // Sends the device id from DeviceUuidFactory, the same id getSmsCode sends. The whole
        // chain subscribes on the io scheduler, so the file write below runs off the main thread,
        // and results are delivered on the Android main thread.
        return api.getImgCode(DeviceUuidFactory.getInstance().getDeviceId())
                .compose(new Observable.Transformer<ResponseBody, String>() {
                    // A custom transformer is used because the body is a raw ResponseBody, not a
                    // Response wrapper that the DataTransformer family could unwrap.
                    @Override
                    public Observable<String> call(Observable<ResponseBody> responseBodyObservable) {
                        // The image request is subscribed to only after observeNetwork emits; the
                        // emitted value is ignored. Errors from this inner chain, including the
                        // IOException case below, pass through ErrorResumeFunc.
                        return NetworkUtils.observeNetwork()
                                .flatMap(isConnected -> responseBodyObservable)
                                .flatMap(new Func1<ResponseBody, Observable<String>>() {
                                    // Runs once for each ResponseBody and emits either the saved
                                    // file path or an error, never both.
                                    @Override
                                    public Observable<String> call(ResponseBody body) {

                                        /*本地保存文件*/
                                        final File file = new File(FileUtils.getDir(FileUtils.DirEnum.SHARE).getAbsoluteFile() + File.separator + System.currentTimeMillis() + ".jpg");
                                        // Starts null so the finally block can close it safely
                                        // even when the body fails to read before the stream is
                                        // opened. The file is named after the current time in
                                        // milliseconds with a .jpg suffix in the SHARE directory.
                                        FileOutputStream fos = null;
                                        try {
                                            try {
                                                // Reads the whole body into memory before anything
                                                // is written, so a failed read leaves no file
                                                // created.
                                                final byte[] buf = body.bytes();

                                                fos = new FileOutputStream(file.getAbsolutePath());
                                                fos.write(buf);
                                            } catch (IOException e) {
                                                e.printStackTrace();
                                                // A read or write failure becomes an ErrorThrowable
                                                // with code -1 and an empty message, emitted as an
                                                // error instead of thrown. The finally block still
                                                // runs afterwards.
                                                return Observable.error(new ErrorThrowable(-1, ""));
                                            }
                                        } finally {
                                            // Runs on both the success and the error path;
                                            // closeQuietly is given null when opening the stream
                                            // never happened.
                                            StreamUtils.closeQuietly(fos);
                                        }
                                        // Emits the absolute path of the written file; callers
                                        // load the image from disk rather than from the response.
                                        return Observable.just(file.getAbsolutePath());
                                    }
                                })
                                .onErrorResumeNext(ErrorResumeFunc.<String>create());
                    }
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * 支付成功结果
     */
    public Observable<PaySuccessModel> getPaySuccess(String orderNo) {
        // The order number goes to paySuccess, and only the PaySuccessModel payload is emitted.
        return api.paySuccess(orderNo)
                .compose(DataTransformer.<PaySuccessModel>create());
    }

    /**
     * 活动数据
     */
    public Observable<IncomeInfo> getIncomeInfo(String pId) {
        // Passes the activity id and unwraps the IncomeInfo payload.
        return api.getIncomeInfo(pId)
                .compose(DataTransformer.<IncomeInfo>create());
    }

    /*发布活动*/
    public Observable<PublishPartySuccess> submitParty(int status, String pId, PublishParty partyRequest) {

        // These serialized values stay null when their conditions are not met, except sponsorId, which
        // always ends as a string.
        String sponsorId = "", ticketJsonString = null, detailsJson = null;


        // Always assigned below, either to serialized sign keys or to the literal "[]", so
        // publishActivity never receives a null keys value.
        String keys;
        // A missing sponsor or a sponsor with an empty id both send an empty string.
        if (partyRequest.sponsor == null || TextUtils.isEmpty(partyRequest.sponsor.id)) {
            sponsorId = "";
        } else {
            sponsorId = partyRequest.sponsor.id;
        }
        // Sign keys are serialized only for online sign-up; every other sign type sends an empty
        // JSON array even if signKeys has entries.
        if ((partyRequest.signType == SignType.ONLINE.getValue()) && (partyRequest.signKeys != null)) {
            keys = new Gson().toJson(partyRequest.signKeys);
        } else {
            keys = "[]";
        }

        // partyRequest.ticketComponents 这里是票项目
        if (!TextUtils.isEmpty(partyRequest.id)
                && (partyRequest.signType == SignType.ONLINE.getValue())
                && partyRequest.ticketComponents != null
                && !partyRequest.ticketComponents.isEmpty()) {
            // Runs only when editing an existing activity (non-empty id) with online sign-up and
            // at least one ticket item. It changes the caller's TicketComponent objects in place,
            // so the changes stay visible after the call.
            for (TicketComponent ticketComponent : partyRequest.ticketComponents) {

                // For a copied activity, each ticket loses its id and has remainNum and
                // selectCount set to 0, so the server receives the tickets without the ids and
                // counts of the source activity.
                if (partyRequest.isCopy) {
                    ticketComponent.id = "";
                    ticketComponent.remainNum = 0;
                    ticketComponent.selectCount = 0;
                }
                // A null or empty description is replaced with an empty string, so the serialized
                // ticket always carries a describe value.
                if (TextUtils.isEmpty(ticketComponent.describe)) {
                    ticketComponent.describe = "";
                }
            }
        }

        //线下活动：区为空时用市填上，市为空时用区填上
        if (!partyRequest.isOnline()) {
            // Area is filled first, then city. If area is empty and city is "X", area becomes "X"
            // and the city check is skipped. If both are empty, both stay empty.
            if (TextUtils.isEmpty(partyRequest.area)) {
                partyRequest.area = partyRequest.city;
            }
            if (TextUtils.isEmpty(partyRequest.city)) {
                partyRequest.city = partyRequest.area;
            }
        }

        // Serialized after the loop above, so copied-ticket resets are included. The replaceAll
        // drops the exact text "rNum":0,"sc":0, from the JSON, which happens only when those two
        // entries appear together, both 0 and in that order.
        if ((partyRequest.signType == SignType.ONLINE.getValue()) && (partyRequest.ticketComponents != null) && (!partyRequest.ticketComponents.isEmpty())) {
            ticketJsonString = new Gson().toJson(partyRequest.ticketComponents);
            //剔除额外key
            ticketJsonString = ticketJsonString.replaceAll("\"rNum\":0,\"sc\":0,", "");
        }
        // Details are serialized whenever present, regardless of sign type; otherwise detailsJson
        // stays null.
        if ((partyRequest.details != null)) {
            detailsJson = new Gson().toJson(partyRequest.details);
        }

        String signOtherString = null;
        // Only the SPECIAL sign type sends the extra sign template string; all other types send
        // null.
        if (partyRequest.signType == SignType.SPECIAL.getValue() && partyRequest.signOtherTemp != null) {
            signOtherString = partyRequest.signOtherTemp.getSignOtherTemp();
        }
        // When isCanSign reports true, the sign-up end time is cleared to 0 on the request object
        // itself before it is sent.
        if (partyRequest.isCanSign()) {
            partyRequest.signEndTime = 0;
        }
        // Start and end times are turned into strings by concatenation, while signEndTime is sent
        // as the possibly cleared value above. Several fields of partyRequest were changed in
        // place before this call, so the caller's object reflects what was submitted.
        return api.publishActivity(status,
                pId,
                partyRequest.posterNetUrl,
                partyRequest.title,
                sponsorId,
                partyRequest.startTime + "",
                partyRequest.endTime + "",
                partyRequest.signType,
                keys,

                ticketJsonString,

                signOtherString,
                partyRequest.feeOption,
                partyRequest.online,
                partyRequest.lng,
                partyRequest.lat,
                partyRequest.province,
                partyRequest.city,
                partyRequest.area,
                partyRequest.street,
                partyRequest.from,
                partyRequest.extraData,
                partyRequest.canSign,
                partyRequest.signEndTime,
                detailsJson)
                .compose(DataTransformer.<PublishPartySuccess>create());
    }

    /**
     * 最新主办方
     */
    public Observable<ResponseMore<Sponsor, String>> getLastSponsor() {

        // Uses createDefault, so the emitted ResponseMore carries a Sponsor and a String extra.
        return api.getLastSponsor(1)
                .compose(ResponseMoreTransformer.<Sponsor, String>createDefault());
    }

    /**
     * 活动订单退款
     */
    public Observable<RefundCallback> refundTicket(String activityId, String ticketId, String reasonId, String message) {
        // All four refund arguments are passed unchanged; only RefundCallback is emitted.
        return api.refundTicket(activityId, ticketId, reasonId, message)
                .compose(DataTransformer.<RefundCallback>create());
    }

    /**
     * 根据当地ip设置当前城市
     */
    public Observable<City> getCurrentCity() {
        // Sends the current network type. The map runs before DataTransformer, so locationFrom is
        // already set when the City reaches the caller.
        return api.getIpCity(NetworkUtils.getNetType())
                .map(response -> {
                    // 重置城市的定位来源
                    if (response != null && response.isSuccess() && response.data != null) {
                        // Only a successful response with data is changed; failed or empty
                        // responses pass on untouched so DataTransformer can report them.
                        response.data.locationFrom = City.LOCATION_IP;
                    }
                    return response;
                })
                .compose(DataTransformer.<City>create());
    }

    /**
     * 返回用户信息，并刷新内部数据
     */
    public Observable<UserInfo> register(String phone, String smsCode, String password) {
        // doOnNext sees the raw response before DataTransformer unwraps it, so
        // UserSession.refreshUser receives the full wrapper and the caller gets only the UserInfo.
        return api.register(phone, smsCode, password)
                .doOnNext(userModel -> UserSession.getInstance().refreshUser(userModel))
                .compose(DataTransformer.<UserInfo>create());
    }

    /**
     * 回复评论
     */
    public Observable<Response<Object>> replyComment(String activityId, String commentId, String content, int addToSelect) {
        // ResponseTransformer keeps the Response wrapper, so the caller can read the status and
        // message of the reply, not just its data.
        return api.replyComment(activityId, commentId, content, addToSelect)
                .compose(ResponseTransformer.<Object>create());
    }

    /**
     * 获取消息列表
     *
     * @param categoryId 消息类型
     */
    public Observable<Response<List<MessageList>>> getMessageList(String categoryId, int page) {
        // ListDataTransformer keeps the Response wrapper around the list, leaving paging and empty
        // checks to the caller.
        return api.getMsgList(categoryId, page)
                .compose(ListDataTransformer.<MessageList>create());
    }

    /**
     * 消息列表
     */
    public Observable<Response<List<MessageCenter>>> getMessageCenter() {
        // Always sends an empty category string to getMsgCenter.
        return api.getMsgCenter("")
                .compose(ListDataTransformer.<MessageCenter>create());
    }

    /**
     * 举报活动
     */
    public Observable<Object> reportActivity(String activityId, String msg) {
        // The third argument is always 0 from this method.
        return api.reportActivity(activityId, msg, 0)
                .compose(DataTransformer.<Object>create());
    }

    public Observable<ActivityManagerModel> getActivityManager(String activityId) {
        // Passes the activity id and unwraps ActivityManagerModel.
        return api.getMyActivityManager(activityId)
                .compose(DataTransformer.<ActivityManagerModel>create());
    }

    public Observable<Object> resetPassword(String phone, String smsCode, String password) {
        // The phone, SMS code and new password go through unchanged; only the payload is emitted,
        // as an Object.
        return api.resetPassword(phone, smsCode, password)
                .compose(DataTransformer.<Object>create());
    }

    /**
     * 关注的活动列表
     */
    public Observable<Response<List<ActivityItem>>> getFollowedActivities(int page) {
        // The follow type comes from UnFollowType.ACTIVITY, which separates this list from the
        // place, sponsor and tag lists served by the same kind of call.
        return api.getFollowActivities(page, UnFollowType.ACTIVITY.getValue())
                .compose(ListDataTransformer.<ActivityItem>create());
    }

    public Observable<Object> getSmsCode(String phone, int type, String imgCode) {
        // The image code is sent together with the same device id that downloadImgCode sends.
        return api.getSmsCode(phone, type, imgCode, DeviceUuidFactory.getInstance().getDeviceId())
                .compose(DataTransformer.<Object>create());
    }

    /**
     * 关注的地点列表
     */
    public Observable<Response<List<Place>>> getFollowedPlaces(int page) {
        // Uses UnFollowType.PLACE as the list kind.
        return api.getFollowPlaces(page, UnFollowType.PLACE.getValue())
                .compose(ListDataTransformer.<Place>create());
    }

    /**
     * 设置是否推送消息
     */
    public Observable<Object> setMessagePush(String activityId, int open) {
        // open is passed as given, with no mapping from a boolean here.
        return api.openMessagePush(activityId, open)
                .compose(DataTransformer.<Object>create());
    }

    /**
     * 关注的主办方列表
     */
    public Observable<Response<List<Sponsor>>> getFollowedSponsors(int page) {
        // Uses UnFollowType.SPONSOR as the list kind.
        return api.getFollowSponsors(page, UnFollowType.SPONSOR.getValue())
                .compose(ListDataTransformer.<Sponsor>create());
    }

    /**
     * 设置评论精选
     */
    public Observable<Response<Object>> setMessageSelect(String selected, String activityId, final String commentId) {

        // selected is passed as a string, unlike the boolean-to-int mapping used by reviewJoin and
        // setSignOpen.
        return api.setMessageSelect(selected, activityId, commentId)
                .compose(ResponseTransformer.<Object>create());
    }

    /**
     * 提交报名
     */
    public Observable<Object> submitSignUp(final String activityId, final String signInfo, final String ticketInfos) {

        // Calls submitActivityResult with a trailing 0; createWechatOrder calls a different
        // endpoint, submitActivity, with 2.
        return api.submitActivityResult(activityId, signInfo, ticketInfos, 0)
                .compose(DataTransformer.<Object>create());
    }

    /**
     * 关注的标签列表
     */
    public Observable<Response<List<Tag>>> getFollowedTags(int page) {
        // Uses UnFollowType.TAG as the list kind.
        return api.getFollowTags(page, UnFollowType.TAG.getValue())
                .compose(ListDataTransformer.<Tag>create());
    }

    /**
     * 我的发表的评论列表
     */
    public Observable<Response<List<Comment>>> getMyCommentList(int type, int page) {
        // type and page go in the same order they are received.
        return api.getMyCommentList(type, page)
                .compose(ListDataTransformer.<Comment>create());
    }

    public Observable<OrderWechat> createWechatOrder(String activityId, String signInfo, String ticketInfos) {
        // The trailing 2 and the OrderWechat payload set this apart from submitSignUp, which takes
        // the same three inputs.
        return api.submitActivity(activityId, signInfo, ticketInfos, 2)
                .compose(DataTransformer.<OrderWechat>create());
    }

    /**
     * 我的订单列表
     */
    public Observable<Response<List<OrderModel>>> getOrderList(int page) {
        // Paged list, kept inside the Response wrapper.
        return api.getMyOrderList(page)
                .compose(ListDataTransformer.<OrderModel>create());
    }

    public Observable<Object> submitFeedback(String name, String contact, String content) {
        // Adds the OS release and device model from android.os.Build ahead of the user's fields.
        return api.submitFeedback(Build.VERSION.RELEASE, Build.MODEL, name, contact, content)
                .compose(DataTransformer.<Object>create());
    }

    /**
     * 我的门票列表
     */
    public Observable<Response<List<Ticket>>> getMyTickets(int page, String status) {
        // status is passed as a string filter alongside the page.
        return api.getMyTicketList(page, status)
                .compose(ListDataTransformer.<Ticket>create());
    }

    /**
     * 审核退款
     */
    public Observable<Object> reviewRefund(boolean agree, String activityId, String memberId, String reason) {
        // agree is sent as 1 for true and 0 for false.
        return api.applyRefundTicket(agree ? 1 : 0, activityId, memberId, reason)
                .compose(DataTransformer.<Object>create());
    }

    /**
     * 地点详情
     */
    public Observable<Response<DetailPlace>> getPlaceDetail(String id) {
        // A single DetailPlace goes through ListDataTransformer, so the caller gets the Response
        // wrapper rather than the bare object.
        return api.getPlaceDetail(id)
                .compose(ListDataTransformer.<DetailPlace>create());
    }

    public Observable<Object> unbindThirdAccount(int platform) {
        // platform is passed unchanged.
        return api.unbindAccount(platform)
                .compose(DataTransformer.<Object>create());
    }

    /**
     * 海报列表
     */
    public Observable<ResponseMore<List<String>, CacheMore>> getPosterList(String titleId, String lastTime, int page) {
        // Both lastTime and page go to the server, and the extra part of the result is a
        // CacheMore.
        return api.getPosterList(titleId, lastTime, page)
                .compose(ResponseMoreTransformer.<List<String>, CacheMore>createDefault());
    }

    /**
     * 更新个人信息
     */
    public Observable<UserInfo> updateUserInfo(String avatar, String nickname, String sex, String birth, String phone, String email) {
        // All six profile fields go through unchanged; the updated UserInfo is emitted, but unlike
        // login it is not pushed into UserSession here.
        return api.uploadUserInfo(avatar, nickname, sex, birth, phone, email)
                .compose(DataTransformer.<UserInfo>create());
    }

    /**
     * 海报类型列表
     */
    public Observable<ResponseMore<List<PosterTitleItem>, CacheMore>> getPosterTitles(String lastTime) {
        // lastTime is sent, and CacheMore comes back as the extra data.
        return api.getPosterTypeList(lastTime)
                .compose(ResponseMoreTransformer.<List<PosterTitleItem>, CacheMore>createDefault());
    }

    public Observable<ResponseMore<Object, WithdrawalsMore>> requestWithdrawal(String code, double money, String payeeName) {

        // Uses ResponseMoreCodeTransformer instead of ResponseMoreTransformer, with
        // WithdrawalsMore as the extra data.
        return api.withdraw(code, money, payeeName)
                .compose(ResponseMoreCodeTransformer.<Object, WithdrawalsMore>create());

    }

    /**
     * 自己发表的活动
     */
    public Observable<Response<List<ActivityItem>>> getMyActivityList(int page, int type) {
        // The method takes (page, type) but the service receives (type, page).
        return api.getMyActivityList(type, page)
                .compose(ListDataTransformer.<ActivityItem>create());
    }

    public Observable<List<UiComponent.DetailComponent>> getUiComponents() {
        // The fixed argument 1 is sent; the list of DetailComponent is unwrapped.
        return api.getEditComponents(1)
                .compose(DataTransformer.<List<UiComponent.DetailComponent>>create());
    }

    public Observable<QinNiuToken> getUploadToken(int isPrivate) {
        // isPrivate is an int flag, passed unchanged.
        return api.getUploadToken(isPrivate)
                .compose(DataTransformer.<QinNiuToken>create());
    }

    // 退款原因
    public Observable<Response<List<RefundReason>>> getRefundReasons(int page) {
        // Paged list of refund reasons kept in the Response wrapper.
        return api.getRefundReasonList(page)
                .compose(ListDataTransformer.<RefundReason>create());
    }


    public Observable<TicketRefundDetail> getRefundDetail(String activityId, String ticketId) {
        // The activity and ticket ids are passed; TicketRefundDetail is unwrapped.
        return api.getRefundDetail(activityId, ticketId)
                .compose(DataTransformer.<TicketRefundDetail>create());
    }

    public Observable<Object> reviewJoin(boolean pass, String activityId, String memberId, String msg) {
        // pass is sent as 1 or 0 with the member and message.
        return api.optActivityJoin(pass ? 1 : 0, activityId, memberId, msg)
                .compose(DataTransformer.<Object>create());
    }

    /**
     * 参与者详情
     */
    public Observable<Roster> getPersonDetail(String activityId, String memberId) {
        // Unwraps one Roster for the member within the activity.
        return api.getPersonDetail(activityId, memberId)
                .compose(DataTransformer.<Roster>create());
    }

    public Observable<Object> setSignOpen(String activityId, boolean open) {
        // open becomes 1 or 0.
        return api.optActivitySign(activityId, open ? 1 : 0)
                .compose(DataTransformer.<Object>create());
    }

    /**
     * 全部参与者列表
     */
    public Observable<Response<List<Roster>>> getJoinList(int page, String activityId, int type) {
        // page, activityId and type are passed in that order.
        return api.getJoinList(page, activityId, type)
                .compose(ListDataTransformer.<Roster>create());
    }

    public Observable<Sponsor> saveSponsor(String sponsorId, String nickname, String phone, String smsCode, String avatar, String description) {
        // sponsorId is passed unchanged, along with the phone, code and profile fields; the saved
        // Sponsor is emitted.
        return api.saveSponsor(sponsorId, nickname, phone, smsCode, avatar, description)
                .compose(DataTransformer.<Sponsor>create());
    }

    /**
     * 获取热搜列表
     */
    public Observable<List<String>> getHotSearches() {

        // Reads the same "city-current" entry as the searches; with no saved city, both ids are
        // null.
        City city = PreferencesHelper.getInstance().getObject("city-current", City.class);
        return api.getHotSearches(city != null ? city.provinceId : null, city != null ? city.cityId : null)
                .compose(DataTransformer.<List<String>>create());
    }

    public Observable<ThirdNickname> bindThirdAccount(int platform, String thirdId, String thirdToken) {
        // Returns the bound account's nickname as ThirdNickname.
        return api.bindThirdAccount(platform, thirdId, thirdToken)
                .compose(DataTransformer.<ThirdNickname>create());
    }

    /**
     * 获取搜索结果，把返回的活动包装成搜索条目
     */
    public Observable<Response<List<SearchItem>>> searchItems(String keyword,
                                                              SimpleModel categoryTag,
                                                              SimpleModel rangeTag,
                                                              SimpleModel dateTag,
                                                              SimpleModel priceTag,
                                                              JingWeiDu jingWeiDu,
                                                              int page, final String lastId) {
        // Logs the paging cursor and page before the request is built.
        Logger.debug("getSearchKeyword  step: " + lastId + ", pageId: " + page);
        // Same date handling as searchActivities: a special tag's id is parsed as CustomTime JSON,
        // and any other tag id is sent as dateId.
        String dateId = dateTag != null && !dateTag.isSpecial ? dateTag.id : null;
        String startTime = null, endTime = null;
        if (dateTag != null && dateTag.isSpecial) {
            startTime = new Gson().fromJson(dateTag.id, CustomTime.class).startTime + "";
            endTime = new Gson().fromJson(dateTag.id, CustomTime.class).endTime + "";
        }

        // Coordinates are sent only for a JingWeiDu that has not timed out.
        String longitude = null, latitude = null;
        if (jingWeiDu != null && !jingWeiDu.timeOut()) {
            longitude = jingWeiDu.longitude;
            latitude = jingWeiDu.latitude;
        }

        // 0 only when no filter tag is set; the keyword does not affect it.
        int status = rangeTag == null && dateTag == null && priceTag == null && categoryTag == null ? 0 : 1;
        // Adds lastId as the final argument, which searchActivities does not send.
        City city = PreferencesHelper.getInstance().getObject("city-current", City.class);

        return api.searchActivities(status,
                categoryTag != null ? categoryTag.id : null,
                rangeTag != null ? rangeTag.id : null,
                city != null ? city.locationFrom : City.LOCATION_IP,
                longitude, latitude, dateId, startTime, endTime, priceTag != null ? priceTag.id : null,
                city != null ? city.provinceId : null, city != null ? city.cityId : null,
                keyword, page, lastId)
                .flatMap(new Func1<Response<SearchModel>, Observable<Response<List<SearchItem>>>>() {
                    // Turns the SearchModel reply into a flat list of activity entries before
                    // ResponseTransformer runs.
                    @Override
                    public Observable<Response<List<SearchItem>>> call(Response<SearchModel> searchModelResponse) {
                        // An empty list is the fallback for a null response, null data, or a null
                        // or empty activity list, so callers never receive a null list.
                        List<SearchItem> itemList = new ArrayList<>();
                        if (searchModelResponse != null && searchModelResponse.data != null
                                && searchModelResponse.data.mActivityItems != null && !searchModelResponse.data.mActivityItems.isEmpty()) {
                            // Every entry is typed TYPE_ITEM_ACTIVITY and copies step and page
                            // from the response data. For example, a reply with step "s2", page 3
                            // and five activities gives five items, each holding step "s2" and
                            // pageId 3.
                            for (ActivityItem item : searchModelResponse.data.mActivityItems) {
                                SearchItem searchitem = new SearchItem(SearchItem.TYPE_ITEM_ACTIVITY);
                                searchitem.activityItem = item;
                                searchitem.step = searchModelResponse.data.step;
                                searchitem.pageId = searchModelResponse.data.page;
                                itemList.add(searchitem);
                            }
                        }

                        // The wrapper is always rebuilt with 1, null and the item list, so
                        // ResponseTransformer sees this constructed response and not the server's
                        // own fields.
                        return Observable.just(new Response<List<SearchItem>>(1, null, itemList));
                    }
                })
                .compose(ResponseTransformer.<List<SearchItem>>create());
    }

    /**
     * 注册时添加保存联系方式
     */

    public Observable<Object> bindPhone(String phone, String smsCode) {
        // The two-argument form sends a null password; the three-argument overload below passes
        // one through.
        return api.bindPhone(phone, smsCode, null)
                .compose(DataTransformer.<Object>create());
    }

    /**
     * 关键词智能搜索
     */
    public Observable<SearchLink> getSearchLink(String keyword) {

        City city = PreferencesHelper.getInstance().getObject("city-current", City.class);
        // Sends the keyword with the cached city's province and city ids, or nulls when no city is
        // saved.
        return api.searchKeywordLink(
                keyword, city != null ? city.provinceId : null, city != null ? city.cityId : null
        ).compose(DataTransformer.<SearchLink>create());
    }

    /**
     * Same endpoint as the two-argument bindPhone, with the password included.
     */
    public Observable<Object> bindPhone(String phone, String smsCode, String password) {
        return api.bindPhone(phone, smsCode, password)
                .compose(DataTransformer.<Object>create());
    }

    /**
     * 搜索地点
     */

    public Observable<Response<List<Place>>> searchPlaces(String keyword, int page) {
        // Keyword and page are passed unchanged.
        return api.searchPlaces(keyword, page)
                .compose(ListDataTransformer.<Place>create());
    }

    public Observable<AddressModel> checkAreaVersion(String areaVersion) {
        // Sends the local area-data version; AddressModel is unwrapped.
        return api.checkAreaVersion(areaVersion)
                .compose(DataTransformer.<AddressModel>create());
    }

    /**
     * 搜索主办方
     */

    public Observable<Response<List<Sponsor>>> searchSponsors(String keyword, int page) {
        // Keyword and page are passed unchanged.
        return api.searchSponsors(keyword, page)
                .compose(ListDataTransformer.<Sponsor>create());
    }

    public Observable<Object> changeBindingPhone(String oldPhone, final String oldSmsCode, String newPhone, String newSmsCode) {
        // Needs SMS codes for both the old and the new phone in a single request.
        return api.changeBindingPhone(oldPhone, oldSmsCode, newPhone, newSmsCode)
                .compose(DataTransformer.<Object>create());


    }

    /**
     * 搜索标签
     */
    public Observable<Response<List<Tag>>> searchTags(String keyword, int page) {
        // Keyword and page are passed unchanged.
        return api.searchTags(keyword, page)
                .compose(ListDataTransformer.<Tag>create());

    }

    /**
     * 检查app更新
     */
    public Observable<UpdateInfo> checkAppUpdate(int type) {
        // Sends the log tag from SystemUtils, a null second argument, the OS release, the device
        // model and type.
        return api.checkVersion(SystemUtils.getLogTag(), null, Build.VERSION.RELEASE, Build.MODEL, type)
                .compose(DataTransformer.<UpdateInfo>create());
    }

    /**
     * 获取门票的组件
     */
    public Observable<List<TicketComponent>> getTicketComponents(String activityId) {
        // Unwraps the ticket components of the activity.
        return api.getTicketList(activityId)
                .compose(DataTransformer.<List<TicketComponent>>create());
    }

    public Observable<Object> commentActivity(String activityId, String content) {
        // The content is sent as given.
        return api.commentActivity(activityId, content)
                .compose(DataTransformer.<Object>create());
    }

    /**
     * 获取分润详情
     */
    public Observable<RecordInfo> getSettleDetail(String id) {
        // Unwraps one RecordInfo.
        return api.getSettleDetail(id)
                .compose(DataTransformer.<RecordInfo>create());
    }

    /**
     * 主办方验证门票
     */
    public Observable<ConfirmTicket> confirmTicket(String id, String field1) {
        // id and field1 are passed unchanged.
        return api.confirmTicket(id, field1)
                .compose(DataTransformer.<ConfirmTicket>create());
    }


    /**
     * 分润账单
     */
    public Observable<Response<List<RecordInfo>>> getSettleList(String activityId, int page) {
        // Paged list for the given activity.
        return api.getSettleList(activityId, page)
                .compose(ListDataTransformer.<RecordInfo>create());
    }

    public Observable<Object> deleteSponsor(String sponsorId) {
        // Only the sponsor id is sent.
        return api.deleteSponsor(sponsorId)
                .compose(DataTransformer.<Object>create());
    }


    /**
     * 获取报名信息
     */
    public Observable<ResponseMore<List<SignForm>, SignFormJs>> getSignForms(String pId) {

        // createDefault yields the sign form list plus a SignFormJs extra.
        return api.getSignInfo(pId)
                .compose(ResponseMoreTransformer.<List<SignForm>, SignFormJs>createDefault());


    }

    /**
     * 注销账号
     */
    public Observable<UserInfo> deleteAccount() {
        // Always sends the fixed string "test" as the argument.
        return api.deleteAccount("test")
                .compose(DataTransformer.<UserInfo>create());
    }

    /**
     * 主办方详情
     */
    public Observable<Response<DetailSponsor>> getSponsorDetail(String id) {
        // A single DetailSponsor is kept in the Response wrapper by ListDataTransformer.
        return api.getSponsorDetail(id)
                .compose(ListDataTransformer.<DetailSponsor>create());
    }

    public Observable<Response<Object>> deleteComment(String activityId, String commentId, String parentId, String type) {
        // All four identifiers are strings passed unchanged; the Response wrapper is kept.
        return api.deleteComment(activityId, commentId, parentId, type)
                .compose(ResponseTransformer.<Object>create());
    }

    /**
     * 主办方
     */
    public Observable<Response<List<Sponsor>>> getSponsorList() {
        // The fixed argument 1 is sent.
        return api.getSponsorList(1)
                .compose(ListDataTransformer.<Sponsor>create());
    }

    /**
     * 下载文件
     */
    public Observable<ResponseBody> downloadFile(String url) {
        // The only call with no transformer or scheduler, so the caller gets the raw ResponseBody
        // and must choose threads and handle errors itself.
        return api.downloadUrl(url);
    }

    /**
     * 获取活动列表
     */
    public Observable<Response<List<ActivityItem>>> getSubActivities(String id, int type, final int page) {
        City city = PreferencesHelper.getInstance().getObject("city-current", City.class);
        // Scopes the sub-list to the cached city's province and city ids when a city is saved.
        return api.getSubActivityList(id, type, city != null ? city.provinceId : null, city != null ? city.cityId : null, page)
                .compose(ListDataTransformer.<ActivityItem>create());
    }

    /**
     * 获取标签详情
     */
    public Observable<Response<DetailTag>> getTagDetail(String tagName) {
        // Looks the tag up by name, not by id, and keeps the Response wrapper.
        return api.getTagDetail(tagName)
                .compose(ListDataTransformer.<DetailTag>create());
    }

    /**
     * 关注，取消关注
     */
    public Observable<Object> follow(boolean follow, int type, String id) {
        // follow maps to 1 for follow and 0 for unfollow. type picks the kind of target.
        return api.follow(follow ? 1 : 0, type, id)
                .compose(DataTransformer.<Object>create());
    }

    /**
     * 门票详情
     */
    public Observable<TicketDetail> getTicketDetail(String activityId) {
        // Unwraps TicketDetail for the activity.
        return api.getTicketDetail(activityId)
                .compose(DataTransformer.<TicketDetail>create());
    }

    /**
     * 评论列表
     */
    public Observable<Response<List<Comment>>> getActivityComments(String activityId, int page) {
        // Paged comment list kept in the Response wrapper.
        return api.getActivityComments(activityId, page)
                .compose(ListDataTransformer.<Comment>create());
    }

    /**
     * 扫描二维码
     */
    public Observable<ScanTicket> scanTicket(boolean isInput, String code) {
        // isInput is sent as 1 or 0.
        return api.getQrCodeInfo(isInput ? 1 : 0, code)
                .compose(DataTransformer.<ScanTicket>create());
    }

    /**
     * 活动详情
     */
    public Observable<ActivityDetail> getActivityDetail(String activityId) {
        // Unwraps ActivityDetail.
        return api.getActivityDetail(activityId)
                .compose(DataTransformer.<ActivityDetail>create());
    }

    /**
     * 获取当前用户信息并且缓存
     */
    public Observable<UserInfo> getCurrentUser() {
        // 获取登录信息，并刷新本地用户信息缓存
        return api.getUserInfo(1)
                .doOnNext(user -> UserSession.getInstance()
                        .updateUser(user))
                .compose(DataTransformer.<UserInfo>create());
    }

    /**
     * 获取项目入口，非空时缓存到本地
     */
    public Observable<Response<List<ActivityEntryItem>>> getActivityEntries(int module) {
        // The raw response is cached under "activity_entry" plus the module, so module 3 uses
        // "activity_entry3". A null or empty list skips the write and leaves the previous cache in
        // place.
        return api.getEntranceList(module)
                .doOnNext(listResponse -> {
                    if (listResponse != null && !listResponse.isListEmpty()) {
                        PreferencesHelper.getInstance().putObject("activity_entry" + module, listResponse);
                    }
                })
                .compose(ListDataTransformer.<ActivityEntryItem>create());
    }

    public Observable<WithdrawalsInfo> getWithdrawalsInfo() {
        // The fixed argument 1 is sent.
        return api.getWithdrawalsInfo(1).compose(DataTransformer.<WithdrawalsInfo>create());
    }

    public Observable<Response<List<Comment>>> getMyMessages(String activityId, int type, int page) {
        // activityId, type and page are passed unchanged.
        return api.getMyMessages(activityId, type, page)
                .compose(ListDataTransformer.<Comment>create());
    }

    //|      获取活动标签列表
    public Observable<TypeList> getTypeList() {
        // Always sends null to getTypeList.
        return api.getTypeList(null)
                .compose(DataTransformer.<TypeList>create());
    }

    public Observable<RecordInfo> getBalanceDetail(String id) {
        // Unwraps one RecordInfo for the id.
        return api.getBalanceDetail(id)
                .compose(DataTransformer.<RecordInfo>create());
    }

    public Observable<Response<List<RecordInfo>>> getBalanceList(int page) {
        // Paged balance records kept in the Response wrapper.
        return api.getBalanceList(page)
                .compose(ListDataTransformer.<RecordInfo>create());
    }

    /**
     * 全部退款列表
     */
    public Observable<Response<List<Roster>>> getAllRefundList(int page) {
        // Paged refund roster, not limited to one activity.
        return api.getAllRefundList(page)
                .compose(ListDataTransformer.<Roster>create());
    }

    public Observable<Response<List<Roster>>> getAllJoinList(int page) {
        // Paged join roster, not limited to one activity.
        return api.getAllJoinList(page).compose(ListDataTransformer.<Roster>create());
    }
}
