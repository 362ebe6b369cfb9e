/*
 * Turns detail models into share payloads: each static method fills a new ShareEntityBuilder with
 * a title and body built from string resources formatted with model fields, a share URL as target,
 * and an image URL. The methods share no state and do not modify their arguments; each call
 * returns a fresh builder. Model arguments and their nested objects are dereferenced without null
 * checks, so a null model or sub-object throws NullPointerException.
 */
package app.data;

import android.text.TextUtils;

import com.soldalin.party.R;
import com.soldalin.party.app.AppHolder;
import com.soldalin.party.model.DetailItem;
import com.soldalin.party.model.DetailPlace;
import com.soldalin.party.model.DetailSponsor;
import com.soldalin.party.model.DetailTag;
import com.soldalin.party.model.TicketDetail;
import com.soldalin.party.ui.module.detail.DetailActivity;
import com.soldalin.party.ui.module.detail.DetailPlaceActivity;
import com.soldalin.party.ui.module.detail.DetailSponsorActivity;
import com.soldalin.party.ui.module.detail.DetailTagActivity;
import com.soldalin.party.ui.module.ticket.TicketDetailActivity;
import com.soldalin.party.ui.webgroup.InviteWebActivity;
import com.soldalin.party.utils.TimeFormatUtils;
import com.soldalin.socialshare.model.ShareEntityBuilder;

/**
 * Builds the share payload for each detail screen. Each builder stores the simple name of its
 * screen class in pageName, and most fall back to the fixed logo image when the source image is empty.
 */
public class ShareFactory {

    /**
     * The tag name fills both the title and the body, through two different string resources.
     */
    public static ShareEntityBuilder shareTag(DetailTag tag) {
        ShareEntityBuilder shareEntity = new ShareEntityBuilder();
        shareEntity.setTitle(String.format(AppHolder.getString2(R.string.share_tag_join), tag.name));
        shareEntity.setContent(String.format(AppHolder.getString2(R.string.share_tag_look), tag.name));
        shareEntity.setTargetUrl(tag.shareUrl);
        // An empty or null imgUrl falls back to the fixed logo, since TextUtils.isEmpty treats
        // both alike.
        shareEntity.setImageUrl(TextUtils.isEmpty(tag.imgUrl)?"http://img.events-app.example/sys/banner/app-logo.png":tag.imgUrl);
        // Only shareTag, shareActivity and shareInvite call setShareType, each with a different value; the
        // other builders never call it.
        shareEntity.setShareType(1);
        shareEntity.pageName=DetailTagActivity.class.getSimpleName();
        return shareEntity;
    }

    /**
     * Invites friends to enroll: the body carries the activity's end time formatted to the minute,
     * and the image comes from the sponsor, so activityItem.sponsor must be non-null.
     */
    public static ShareEntityBuilder shareActivityEnroll(DetailItem mItem) {
        ShareEntityBuilder shareEntity = new ShareEntityBuilder();
        shareEntity.setTitle(String.format(AppHolder.getString2(R.string.share_friend_enroll), mItem.activityItem.title));
        shareEntity.setContent(String.format(AppHolder.getString2(R.string.share_friend_join), TimeFormatUtils.formatDateMinute(mItem.activityItem.endTime)));
        shareEntity.setTargetUrl(mItem.activityItem.shareUrl);
        shareEntity.setImageUrl(TextUtils.isEmpty(mItem.activityItem.sponsor.imgUrl)?"http://img.events-app.example/sys/banner/app-logo.png":mItem.activityItem.sponsor.imgUrl);
        shareEntity.pageName=DetailActivity.class.getSimpleName();
        return shareEntity;
    }

    /**
     * Unlike shareActivityEnroll, the title is the raw activity title and the body is the
     * activity's own shareContent, falling back to the default detail text when that is empty.
     */
    public static ShareEntityBuilder shareActivity(DetailItem mItem) {
        ShareEntityBuilder shareEntity = new ShareEntityBuilder();
        shareEntity.setTitle(mItem.activityItem.title);
        shareEntity.setContent(TextUtils.isEmpty(mItem.activityItem.shareContent) ? AppHolder.getString2(R.string.share_detail_default) : mItem.activityItem.shareContent);
        shareEntity.setTargetUrl(mItem.activityItem.shareUrl);
        shareEntity.setImageUrl(TextUtils.isEmpty(mItem.activityItem.sponsor.imgUrl)?"http://img.events-app.example/sys/banner/app-logo.png":mItem.activityItem.sponsor.imgUrl);
        shareEntity.setShareType(2);
        shareEntity.pageName=DetailActivity.class.getSimpleName();
        return shareEntity;
    }

    /**
     * The body is a fixed string resource; only the title, target and image depend on the place.
     */
    public static ShareEntityBuilder sharePlace(DetailPlace mDPlace) {
        ShareEntityBuilder shareEntity = new ShareEntityBuilder();
        shareEntity.setTitle(String.format(AppHolder.getString2(R.string.share_place_activity), mDPlace.name));
        shareEntity.setContent(AppHolder.getString2(R.string.share_place_go));
        shareEntity.setTargetUrl(mDPlace.shareUrl);
        shareEntity.setImageUrl(TextUtils.isEmpty(mDPlace.imgUrl)?"http://img.events-app.example/sys/banner/app-logo.png":mDPlace.imgUrl);
        shareEntity.pageName=DetailPlaceActivity.class.getSimpleName();
        return shareEntity;
    }

    /**
     * The sponsor's shareContent is used as the body as is, with no fallback when it is null or
     * empty.
     */
    public static ShareEntityBuilder shareSponsor(DetailSponsor mItem) {
        ShareEntityBuilder shareEntity = new ShareEntityBuilder();
        shareEntity.setTitle(String.format(AppHolder.getString2(R.string.share_sponsor_publish), mItem.name));
        shareEntity.setContent(mItem.shareContent);
        shareEntity.setTargetUrl(mItem.shareUrl);
        shareEntity.setImageUrl(TextUtils.isEmpty(mItem.imgUrl)?"http://img.events-app.example/sys/banner/app-logo.png":mItem.imgUrl);
        shareEntity.pageName=DetailSponsorActivity.class.getSimpleName();
        return shareEntity;
    }

    /**
     * Reuses the enroll strings from shareActivityEnroll, but formats eTime as a full date and
     * time and takes the image from shareIcon.
     */
    public static ShareEntityBuilder shareTicket(TicketDetail ticketDetail) {
        ShareEntityBuilder shareEntity = new ShareEntityBuilder();
        shareEntity.setTitle(String.format(AppHolder.getString2(R.string.share_friend_enroll), ticketDetail.title));
        shareEntity.setContent(String.format(AppHolder.getString2(R.string.share_friend_join), TimeFormatUtils.formatFullDateTime(ticketDetail.eTime)));
        shareEntity.setTargetUrl(ticketDetail.shareUrl);
        shareEntity.setImageUrl(TextUtils.isEmpty(ticketDetail.shareIcon)?"http://img.events-app.example/sys/banner/app-logo.png":ticketDetail.shareIcon);
        shareEntity.pageName=TicketDetailActivity.class.getSimpleName();
        return shareEntity;
    }

    /**
     * The ticket code goes to setImagePath rather than into the text, the image URL is always the
     * fixed logo with no emptiness check, and the invite URL becomes the target.
     */
    public static ShareEntityBuilder shareInvite(String ticketCode, String activityName, String name, String inviteUrl) {
        ShareEntityBuilder shareEntity = new ShareEntityBuilder();
        shareEntity.setTitle(String.format(AppHolder.getString2(R.string.share_invite_my), activityName));
        shareEntity.setContent(String.format(AppHolder.getString2(R.string.share_invite), name));
        shareEntity.setImagePath(ticketCode);
        shareEntity.setImageUrl("http://img.events-app.example/sys/banner/app-logo.png");
        shareEntity.setTargetUrl(inviteUrl);
        shareEntity.setShareType(3);
        shareEntity.pageName=InviteWebActivity.class.getSimpleName();
        return shareEntity;
    }

}
