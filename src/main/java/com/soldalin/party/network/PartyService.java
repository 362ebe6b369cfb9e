/*
 * Declares the app's server API as a Retrofit interface. Retrofit generates an implementation
 * whose methods each describe one HTTP request and return an RxJava Observable of the decoded
 * reply. All but one method are form-encoded POSTs, and each @Field argument becomes one
 * name=value pair in the body; downloadUrl is the exception, a streaming GET. A request is sent
 * only when its Observable is subscribed, and each new subscription sends it again. Replies are
 * decoded into the declared return type by the converter the Retrofit instance was built with.
 */
package com.soldalin.party.network;

import com.soldalin.party.model.ActivityDetail;
import com.soldalin.party.model.ActivityEntryItem;
import com.soldalin.party.model.ActivityItem;
import com.soldalin.party.model.ActivityManagerModel;
import com.soldalin.party.model.AddressModel;
import com.soldalin.party.model.CacheMore;
import com.soldalin.party.model.City;
import com.soldalin.party.model.Comment;
import com.soldalin.party.model.ConfirmTicket;
import com.soldalin.party.model.DetailPlace;
import com.soldalin.party.model.DetailSponsor;
import com.soldalin.party.model.DetailTag;
import com.soldalin.party.model.EnrollMsg;
import com.soldalin.party.model.HomeRecommend;
import com.soldalin.party.model.IncomeInfo;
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
import com.soldalin.party.model.SearchLink;
import com.soldalin.party.model.SearchModel;
import com.soldalin.party.model.SignForm;
import com.soldalin.party.model.SignFormJs;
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

import java.util.List;

import okhttp3.ResponseBody;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.Headers;
import retrofit2.http.POST;
import retrofit2.http.Streaming;
import retrofit2.http.Url;

import rx.Observable;

public interface PartyService {
    /**
     * Returns the raw ResponseBody rather than a decoded model, so the caller reads the bytes
     * itself and must close the body.
     */
    @FormUrlEncoded
    @POST("user/getImgCode")
    Observable<ResponseBody> getImgCode(@Field("uuid") String uuid);

    @FormUrlEncoded
    @POST("User/getSmsCode")
    Observable<Response> getSmsCode(@Field("phoneNum") String phoneNum, @Field("type") int type, @Field("code") String imgCode, @Field("uuid") String uuid);

    /**
     * The pwd argument goes out as password, and the reply's data is decoded as UserInfo, the same
     * type login uses.
     */
    @FormUrlEncoded
    @POST("user/register")
    Observable<Response<UserInfo>> register(@Field("phoneNum") String phoneNum, @Field("smsCode") String smsCode, @Field("password") String pwd);

    /**
     * This endpoint names the number field phone, not phoneNum as in register and getSmsCode, so
     * the Java argument is sent as phone=<value>.
     */
    @FormUrlEncoded
    @POST("User/resetPwdPhone")
    Observable<Response> resetPassword(@Field("phone") String phoneNum, @Field("smsCode") String smsCode, @Field("password") String pwd);

    /**
     * Null String arguments are dropped. So a call that passes null for thirdId and thirdToken
     * sends only platform, number and password; an int such as platform is always sent.
     */
    @FormUrlEncoded
    @POST("user/login")
    Observable<Response<UserInfo>> login(@Field("platform") int platform, @Field("number") String number, @Field("password") String pwd, @Field("thirdId") String thirdId, @Field("thirdToken") String thirdToken);

    @FormUrlEncoded
    @POST("user/bindingPhone")
    Observable<Response<Object>> bindPhone(@Field("phoneNum") String phoneNum, @Field("smsCode") String smsCode, @Field("password") String pwd);

    /**
     * Sends four pairs: oldPhoneNum, oldSmsCode, newPhoneNum and newSmsCode, in that order.
     */
    @FormUrlEncoded
    @POST("User/changeBindingPhone")
    Observable<Response<Object>> changeBindingPhone(@Field("oldPhoneNum") String phoneNum, @Field("oldSmsCode") String oldSmsCode, @Field("newPhoneNum") String newPhoneNum, @Field("newSmsCode") String newSmsCode);

    @FormUrlEncoded
    @POST("User/bindingAccount")
    Observable<Response<ThirdNickname>> bindThirdAccount(@Field("platform") int platform, @Field("thirdId") String thirdId, @Field("thirdToken") String thirdToken);

    /**
     * Only platform is sent, as decimal text; for example 2 becomes platform=2.
     */
    @FormUrlEncoded
    @POST("User/unbindingAccount")
    Observable<Response<Object>> unbindAccount(@Field("platform") int platform);

    /**
     * The int goes out as its decimal text under the name private, so 1 is sent as private=1.
     */
    @FormUrlEncoded
    @POST("Tool/uploadToken")
    Observable<Response<QinNiuToken>> getUploadToken(@Field("private") int isPrivate);

    @FormUrlEncoded
    @POST("User/getUserInfo")
    Observable<Response<UserInfo>> getUserInfo(@Field("test") int test);

    /**
     * Any of the six arguments passed as null is left out, so the body carries only the non-null
     * fields.
     */
    @FormUrlEncoded
    @POST("User/uploadUserInfo")
    Observable<Response<UserInfo>> uploadUserInfo(@Field("avatar") String avatar, @Field("nickname") String nickname, @Field("sex") String sex, @Field("birth") String birth, @Field("phoneNum") String phoneNum, @Field("email") String email);


    @FormUrlEncoded
    @POST("Index/getHotCityList")
    Observable<Response<List<City>>> getHotCities(@Field("test") int test);

    /**
     * netType is the only field, sent as decimal text.
     */
    @FormUrlEncoded
    @POST("User/getIpCity")
    Observable<Response<City>> getIpCity(@Field("netType") int netType);

    /**
     * Both ids are Strings, so a null province or city is simply omitted from the body.
     */
    @FormUrlEncoded
    @POST("IndexSearch/getHotSearches")
    Observable<Response<List<String>>> getHotSearches(@Field("provinceId") String provinceId, @Field("cityId") String cityId);

    @FormUrlEncoded
    @POST("Index/getTypeList")
    Observable<Response<TypeList>> getTypeList(@Field("keyword") String keyword);

    /**
     * pageId is sent as a decimal number and type as the given String.
     */
    @FormUrlEncoded
    @POST("myTicket/getMyTicketList")
    Observable<Response<List<Ticket>>> getMyTicketList(@Field("pageId") int pageId, @Field("type") String type);


    @FormUrlEncoded
    @POST("version/checkAreaVersion")
    Observable<Response<AddressModel>> checkAreaVersion(@Field("areaVer") String areaVer);

    /**
     * The leading slash makes Retrofit resolve this path from the host root and drop any path in
     * the base URL, while every other path here is relative. With a base URL ending in /api/, this
     * goes to /activity/getEntranceList, but Index/getTypeList goes to /api/Index/getTypeList.
     */
    @FormUrlEncoded
    @POST("/activity/getEntranceList")
    Observable<Response<List<ActivityEntryItem>>> getEntranceList(@Field("type") int type);

    @FormUrlEncoded
    @POST("myTicket/getMyOrderList")
    Observable<Response<List<OrderModel>>> getMyOrderList(@Field("pageId") int pageId);

    /**
     * userName is sent as name, phoneNum as userInfo and content as message.
     */
    @FormUrlEncoded
    @POST("User/feedback")
    Observable<Response<Object>> submitFeedback(@Field("phoneSys") String phoneSys, @Field("phoneModel") String phoneModel,
                                                @Field("name") String userName, @Field("userInfo") String phoneNum, @Field("message") String content);

    @FormUrlEncoded
    @POST("Activity/getTicketList")
    Observable<Response<List<TicketComponent>>> getTicketList(@Field("id") String id);

    /**
     * The reply is decoded into ResponseMore with List<SignForm> and SignFormJs as its two type
     * arguments.
     */
    @FormUrlEncoded
    @POST("Activity/getSignInfo")
    Observable<ResponseMore<List<SignForm>, SignFormJs>> getSignInfo(@Field("id") String id);

    @FormUrlEncoded
    @POST("Tag/getTagDetail")
    Observable<Response<DetailTag>> getTagDetail(@Field("id") String id);

    /**
     * 查询子活动
     *
     * @param id 活动 ID
     */
    @FormUrlEncoded
    @POST("Index/getSubActivityList")
    Observable<Response<List<ActivityItem>>> getSubActivityList(@Field("id") String id, @Field("type") int type,
                                                                @Field("provinceId") String provinceId, @Field("cityId") String cityId, @Field("pageId") int pageId);

    /**
     * Sends Cache-Control with max-age 36000 seconds, which is 10 hours (36000 / 3600). It takes
     * the same fourteen fields as getHomeActivityList plus step. categoryId is sent as cId, dateId
     * as tId, priceId as pId, and startTime and endTime as sTime and eTime.
     */
    @FormUrlEncoded
    @Headers("Cache-Control: public, max-age=36000")
    @POST("IndexSearch/getActivityList")
    Observable<Response<SearchModel>> searchActivities(@Field("filter") int filter, @Field("cId") String categoryId, @Field("rangeId") String rangeId,
                                                       @Field("locationFrom") int locationFrom, @Field("lng") String lng, @Field("lat") String lat,
                                                       @Field("tId") String dateId, @Field("sTime") String startTime, @Field("eTime") String endTime,
                                                       @Field("pId") String priceId, @Field("provinceId") String province,
                                                       @Field("cityId") String city, @Field("keyword") String keyword, @Field("pageId") int pageId,
                                                       @Field("step") String step);

    @FormUrlEncoded
    @POST("Place/getPlaceDetail")
    Observable<Response<DetailPlace>> getPlaceDetail(@Field("id") String id);

    @FormUrlEncoded
    @POST("Organizer/getSponsorDetail")
    Observable<Response<DetailSponsor>> getSponsorDetail(@Field("id") String id);

    /**
     * searchSponsors, searchPlaces and searchTags share the keyword and pageId fields and differ
     * only in path and list element type.
     */
    @FormUrlEncoded
    @POST("IndexSearch/searchSponsor")
    Observable<Response<List<Sponsor>>> searchSponsors(@Field("keyword") String keyword, @Field("pageId") int pageId);

    @FormUrlEncoded
    @POST("IndexSearch/searchPlace")
    Observable<Response<List<Place>>> searchPlaces(@Field("keyword") String keyword, @Field("pageId") int pageId);

    @FormUrlEncoded
    @POST("IndexSearch/searchTag")
    Observable<Response<List<Tag>>> searchTags(@Field("keyword") String keyword, @Field("pageId") int pageId);

    @FormUrlEncoded
    @POST("IndexSearch/searchKeywordLink")
    Observable<Response<SearchLink>> searchKeywordLink(@Field("keyword") String keyword, @Field("provinceId") String provinceId, @Field("cityId") String cityId);

    /**
     * The activity id is sent as id and the page number as pageId.
     */
    @FormUrlEncoded
    @POST("Message/getActivityCommentList")
    Observable<Response<List<Comment>>> getActivityComments(@Field("id") String id, @Field("pageId") int pageId);

    /**
     * aid is sent as id, commentId as cid, parentId as pid and status as type.
     */
    @FormUrlEncoded
    @POST("Message/deleteComment")
    Observable<Response<Object>> deleteComment(@Field("id") String aid, @Field("cid") String commentId, @Field("pid") String parentId, @Field("type") String status);

    @FormUrlEncoded
    @POST("Message/commentActivity")
    Observable<Response<Object>> commentActivity(@Field("id") String aid, @Field("content") String content);

    /**
     * addToSelect is an int and is always sent, unlike the String fields, which are dropped when
     * null.
     */
    @FormUrlEncoded
    @POST("Message/replyComment")
    Observable<Response<Object>> replyComment(@Field("id") String aid, @Field("cid") String commentId, @Field("content") String content, @Field("addToSelect") int addToSelect);

    /**
     * status is sent as type, with id and commentId as cid.
     */
    @FormUrlEncoded
    @POST("Message/setMessageSelect")
    Observable<Response<Object>> setMessageSelect(@Field("type") String status, @Field("id") String id, @Field("cid") String commentId);

    @FormUrlEncoded
    @POST("MyActivity/getMyActivityManager")
    Observable<Response<ActivityManagerModel>> getMyActivityManager(@Field("id") String activityId);

    @FormUrlEncoded
    @POST("MyActivity/openMessagePush")
    Observable<Response<Object>> openMessagePush(@Field("id") String activityId, @Field("type") int type);

    @FormUrlEncoded
    @POST("myTicket/getTicketDetail")
    Observable<Response<TicketDetail>> getTicketDetail(@Field("id") String id);

    @FormUrlEncoded
    @POST("myTicket/getRefundReasonList")
    Observable<Response<List<RefundReason>>> getRefundReasonList(@Field("test") int test);

    /**
     * activityId is sent as aid, ticketId as id, reasonId as rid and dissatisfaction as msg.
     */
    @FormUrlEncoded
    @POST("myTicket/refundTicket")
    Observable<Response<RefundCallback>> refundTicket(@Field("aid") String activityId, @Field("id") String ticketId, @Field("rid") String reasonId, @Field("msg") String dissatisfaction);

    /**
     * All three fields are sent: opt and type as decimal text, and id as given.
     */
    @FormUrlEncoded
    @POST("UserFollow/follow")
    Observable<Response<Object>> follow(@Field("opt") int opt, @Field("type") int type, @Field("id") String id);

    /**
     * The four getFollow* methods post the same fields to the same path and differ only in the
     * declared list element type. The caller must pick the one whose type matches the reply the
     * server gives for the type value sent.
     */
    @FormUrlEncoded
    @POST("UserFollow/getFollowList")
    Observable<Response<List<Place>>> getFollowPlaces(@Field("pageId") int pageId, @Field("type") int type);

    @FormUrlEncoded
    @POST("UserFollow/getFollowList")
    Observable<Response<List<Sponsor>>> getFollowSponsors(@Field("pageId") int pageId, @Field("type") int type);

    @FormUrlEncoded
    @POST("UserFollow/getFollowList")
    Observable<Response<List<Tag>>> getFollowTags(@Field("pageId") int pageId, @Field("type") int type);

    @FormUrlEncoded
    @POST("UserFollow/getFollowList")
    Observable<Response<List<ActivityItem>>> getFollowActivities(@Field("pageId") int pageId, @Field("type") int type);

    /**
     * The id argument goes out as orderNo.
     */
    @FormUrlEncoded
    @POST("Activity/paySuccess")
    Observable<Response<PaySuccessModel>> paySuccess(@Field("orderNo") String id);

    @FormUrlEncoded
    @POST("Funds/getIncomeInfo")
    Observable<Response<IncomeInfo>> getIncomeInfo(@Field("aid") String aid);

    @FormUrlEncoded
    @POST("Funds/getBalanceDetail")
    Observable<Response<RecordInfo>> getBalanceDetail(@Field("id") String id);

    @FormUrlEncoded
    @POST("Funds/getBalanceList")
    Observable<Response<List<RecordInfo>>> getBalanceList(@Field("pageId") int pageId);

    /**
     * aid and pageId are both sent; getBalanceList sends only pageId.
     */
    @FormUrlEncoded
    @POST("Funds/getSettleList")
    Observable<Response<List<RecordInfo>>> getSettleList(@Field("aid") String aid, @Field("pageId") int pageId);

    @FormUrlEncoded
    @POST("Funds/getSettleDetail")
    Observable<Response<RecordInfo>> getSettleDetail(@Field("id") String id);

    /**
     * This and submitActivity post identical fields to the same path. They differ only in whether
     * the reply's data is decoded as OrderWechat or left as Object.
     */
    @FormUrlEncoded
    @POST("Activity/submitActivity")
    Observable<Response<Object>> submitActivityResult(@Field("id") String aid, @Field("signInfo") String signInfo, @Field("ticketInfos") String ticketInfos, @Field("payType") int payType);

    /**
     * The single int field is named t; the reply is decoded into ResponseMore with Sponsor and
     * String as its type arguments.
     */
    @FormUrlEncoded
    @POST("Publish/getLastSponsor")
    Observable<ResponseMore<Sponsor, String>> getLastSponsor(@Field("t") int t);

    /**
     * Sends the same 10-hour Cache-Control header as searchActivities and the same field names
     * without step. The reply is decoded as a list of ActivityItem plus a HomeRecommend.
     */
    @FormUrlEncoded
    @Headers("Cache-Control: public, max-age=36000")
    @POST("Index/getActivityList")
    Observable<ResponseMore<List<ActivityItem>, HomeRecommend>> getHomeActivityList(@Field("filter") int filter, @Field("cId") String categoryId, @Field("rangeId") String rangeId,
                                                                                    @Field("locationFrom") int locationFrom, @Field("lng") String lng, @Field("lat") String lat,
                                                                                    @Field("tId") String dateId, @Field("sTime") String startTime, @Field("eTime") String endTime,
                                                                                    @Field("pId") String priceId, @Field("provinceId") String province,
                                                                                    @Field("cityId") String city, @Field("keyword") String keyword, @Field("pageId") int pageId);

    @FormUrlEncoded
    @POST("Activity/getActivityDetail")
    Observable<Response<ActivityDetail>> getActivityDetail(@Field("id") String id);

    @FormUrlEncoded
    @POST("Activity/submitActivity")
    Observable<Response<OrderWechat>> submitActivity(@Field("id") String aid, @Field("signInfo") String signInfo, @Field("ticketInfos") String ticketInfos, @Field("payType") int payType);

    @FormUrlEncoded
    @POST("MyActivity/activitySignOpt")
    Observable<Response<Object>> optActivitySign(@Field("id") String id, @Field("type") int type);

    /**
     * optActivityJoin and applyRefundTicket below send type, id and mid alike, but the text goes
     * under msg here and under reason there.
     */
    @FormUrlEncoded
    @POST("MyActivity/activityJoinOpt")
    Observable<Response<Object>> optActivityJoin(@Field("type") int type, @Field("id") String aid, @Field("mid") String memberId, @Field("msg") String msg);

    @FormUrlEncoded
    @POST("MyActivity/toRefundTicket")
    Observable<Response<Object>> applyRefundTicket(@Field("type") int type, @Field("id") String aid, @Field("mid") String memberId, @Field("reason") String msg);

    /**
     * aid is sent as id and memberId as mid.
     */
    @FormUrlEncoded
    @POST("MyTicket/getRefundDetail")
    Observable<Response<TicketRefundDetail>> getRefundDetail(@Field("id") String aid, @Field("mid") String memberId);

    @FormUrlEncoded
    @POST("Message/myCommentList ")
    Observable<Response<List<Comment>>> getMyCommentList(@Field("type") int type, @Field("pageId") int pageId);

    @FormUrlEncoded
    @POST("Activity/reportActivity")
    Observable<Response<Object>> reportActivity(@Field("id") String aid, @Field("msg") String msg, @Field("type") int type);

    /**
     * aid is sent as id, alongside type and pageId.
     */
    @FormUrlEncoded
    @POST("Message/myMessages")
    Observable<Response<List<Comment>>> getMyMessages(@Field("id") String aid, @Field("type") int type, @Field("pageId") int pageId);

    @FormUrlEncoded
    @POST("Ticket/confirmTicket")
    Observable<Response<ConfirmTicket>> confirmTicket(@Field("id") String ticketId, @Field("extraData") String extraData);

    /**
     * type is sent as decimal text and code as given.
     */
    @FormUrlEncoded
    @POST("Ticket/getQRCodeInfo")
    Observable<Response<ScanTicket>> getQrCodeInfo(@Field("type") int type, @Field("code") String code);

    @FormUrlEncoded
    @POST("MyActivity/getMyActivityList")
    Observable<Response<List<ActivityItem>>> getMyActivityList(@Field("type") int type, @Field("pageId") int pageId);

    /**
     * memberId is sent as mid.
     */
    @FormUrlEncoded
    @POST("MyActivity/getPersonDetail")
    Observable<Response<Roster>> getPersonDetail(@Field("id") String id, @Field("mid") String memberId);

    @FormUrlEncoded
    @POST("MyActivity/getAllJoinList")
    Observable<Response<List<Roster>>> getAllJoinList(@Field("pageId") int pageId);

    @FormUrlEncoded
    @POST("MyActivity/getAllRefundList")
    Observable<Response<List<Roster>>> getAllRefundList(@Field("pageId") int pageId);

    /**
     * aid is sent as id, alongside pageId and type.
     */
    @FormUrlEncoded
    @POST("MyActivity/getJoinList")
    Observable<Response<List<Roster>>> getJoinList(@Field("pageId") int pageId, @Field("id") String aid, @Field("type") int type);

    @FormUrlEncoded
    @POST("Organizer/getSponsorList")
    Observable<Response<List<Sponsor>>> getSponsorList(@Field("test") int test);

    /**
     * sponsorId is sent as id, telephone as phone and description as desc. A null sponsorId is
     * left out of the body.
     */
    @FormUrlEncoded
    @POST("Organizer/optSponsor")
    Observable<Response<Sponsor>> saveSponsor(@Field("id") String sponsorId, @Field("nickname") String nickname, @Field("phone") String telephone, @Field("smsCode") String smsCode, @Field("avatar") String avatar, @Field("desc") String description);

    /**
     * sponsorId is the only field, sent as id.
     */
    @FormUrlEncoded
    @POST("Organizer/delSponsor")
    Observable<Response<Object>> deleteSponsor(@Field("id") String sponsorId);

    @GET
    @Streaming
    Observable<ResponseBody> downloadUrl(@Url String url);

    @FormUrlEncoded
    @POST("Funds/getWithdrawalsInfo")
    Observable<Response<WithdrawalsInfo>> getWithdrawalsInfo(@Field("test") int test);

    /**
     * money is a double and is formatted by Retrofit's default string conversion.
     */
    @FormUrlEncoded
    @POST("Funds/withdrawals")
    Observable<ResponseMore<Object, WithdrawalsMore>> withdraw(@Field("code") String code, @Field("money") double money, @Field("realName") String realName);

    /**
     * The five fields are channel, hotFixVer, phoneSys, phoneModel and an int type, which is
     * always sent.
     */
    @FormUrlEncoded
    @POST("Version/checkVersion")
    Observable<Response<UpdateInfo>> checkVersion(@Field("channel") String channel, @Field("hotFixVer") String hotFixVer, @Field("phoneSys") String phoneSys, @Field("phoneModel") String phoneModel, @Field("type") int type);

    /**
     * Unlike the int test fields elsewhere, this one is a String, so a null argument leaves the
     * body with no pairs.
     */
    @FormUrlEncoded
    @POST("NoticeMessage/getMsgCenter")
    Observable<Response<List<MessageCenter>>> getMsgCenter(@Field("test") String test);

    @FormUrlEncoded
    @POST("NoticeMessage/getMsgList")
    Observable<Response<List<MessageList>>> getMsgList(@Field("id") String id, @Field("pageId") int pageId);

    /**
     * The reply's data is decoded as UserInfo.
     */
    @FormUrlEncoded
    @POST("user/deleteAccount")
    Observable<Response<UserInfo>> deleteAccount(@Field("test") String test);

    /**
     * getPosterTypeList and getPosterList both send a lastTime string and decode CacheMore as the
     * second type argument.
     */
    @FormUrlEncoded
    @POST("Publish/getPosterTypeList")
    Observable<ResponseMore<List<PosterTitleItem>, CacheMore>> getPosterTypeList(@Field("lastTime") String lastTime);

    @FormUrlEncoded
    @POST("Publish/getPosterList")
    Observable<ResponseMore<List<String>, CacheMore>> getPosterList(@Field("id") String id, @Field("lastTime") String lastTime, @Field("pageId") int pageId);

    /**
     * Posts 24 fields. encoded = false is Retrofit's default, so signKeys, signTickets and details
     * are percent-encoded like every other value; a JSON value's braces go out as %7B and %7D.
     * signEndTime is a long sent as decimal text. Location ids go out as province, city and area,
     * not provinceId and cityId as in the search calls.
     */
    @FormUrlEncoded
    @POST("Publish/pulishActivity")
    Observable<Response<PublishPartySuccess>> publishActivity(@Field("type") int type, @Field("id") String aid, @Field("poster") String posterUrl, @Field("title") String activityTitle,
                                                              @Field("sponsorId") String sponsorId, @Field("sTime") String startTime, @Field("eTime") String endTime,
                                                              @Field("signType") int signType, @Field(value = "signKeys", encoded = false) String signKeys, @Field(value = "signTickets", encoded = false) String signTickets,
                                                              @Field("signOther") String signOther, @Field("feeOption") int feeOption, @Field("online") int online, @Field("lng") String longitude,
                                                              @Field("lat") String latitude, @Field("province") String provinceId, @Field("city") String cityId, @Field("area") String areaId, @Field("street") String street,
                                                              @Field("from") String locationFrom, @Field("extraData") String extraData, @Field("canSign") int canSign, @Field("signEndTime") long signEndTime,
                                                              @Field(value = "details", encoded = false) String componentGson);

    /**
     * The reply's data is decoded as a list of the nested type UiComponent.DetailComponent.
     */
    @FormUrlEncoded
    @POST("Publish/getEditComponent")
    Observable<Response<List<UiComponent.DetailComponent>>> getEditComponents(@Field("test") int test);

    /**
     * id and type are both sent; the reply is decoded as PublishParty.
     */
    @FormUrlEncoded
    @POST("Publish/getEditActivityInfo")
    Observable<Response<PublishParty>> getEditActivityInfo(@Field("id") String id, @Field("type") int type);

    /**
     * Sends only test; the reply is decoded as EnrollMsg.
     */
    @FormUrlEncoded
    @POST("Publish/getSignType")
    Observable<Response<EnrollMsg>> getSignType(@Field("test") int test);
}
