/*
 * Tests the organiser's comment management. Other users post comments through the repository, then
 * the seed user opens either one activity's manager or the manager for all activities, and replies
 * to, features and deletes a comment. Tap commands act on the first match on screen, so which
 * comment each action reaches depends on the list order.
 */
package com.soldalin.party.ui.module.manager;

import com.soldalin.party.AppTest;
import com.soldalin.party.Given;
import com.soldalin.party.ServerRule;

import org.junit.ClassRule;
import org.junit.Test;

import phone.Phone;

import static com.soldalin.party.Rx.value;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** J40 comments on one activity, J41 comments across my activities: reply, feature, delete. */
public class CommentManagerTest extends AppTest {
    @ClassRule
    public static final ServerRule SERVER = new ServerRule();

    /**
     * Posts as the given user through the app's repository instead of the screen, so the comment
     * exists before the manager opens.
     */
    private void comment(String userPhone, String activityId, String content) {
        Given.user(SERVER.server, userPhone);
        value(Given.repository().commentActivity(activityId, content));
    }

    @Test
    public void oneActivitysCommentsAreRepliedFeaturedAndDeleted() throws Exception {
        phone = new Phone();
        comment("13800000061", "1", "草坪上可以带狗吗");
        comment("13800000062", "1", "几点开始入场");
        Given.loginSeedUser();
        Given.open(phone, CommentManagerActivity.class, CommentManagerActivity.createArguments("1"));
        phone.command("tap tvReply");
        phone.command("type etContent 九点入场");
        phone.command("tap tvCommit");
        String replied = phone.screen();
        assertTrue(replied, replied.contains("九点入场") && replied.contains("已回复"));
        phone.command("tap 设为精选");
        // After one comment is marked, the featured view shows only featured comments; the
        // later-posted one shows and the earlier does not, so the taps reached the newest comment
        // first.
        phone.command("tap tvSelected");
        String featured = phone.screen();
        assertTrue(featured, featured.contains("几点开始入场") && !featured.contains("草坪上可以带狗吗"));
        // Deleting from the featured view removes the comment completely, not just its featured
        // mark.
        phone.command("tap rlDelete");
        phone.command("tap tvSure");
        assertFalse(phone.screen().contains("几点开始入场"));
    }

    @Test
    public void allCommentsAreRepliedFeaturedAndDeleted() throws Exception {
        phone = new Phone();
        comment("13800000063", "2", "学生票怎么审核");
        comment("13800000064", "3", "下雨还跑吗");
        Given.loginSeedUser();
        // This list spans every activity, and the same order holds: the later comment, on activity
        // 3, is the one acted on.
        Given.open(phone, AllCommentManagerActivity.class, null);
        phone.command("tap tvReply");
        phone.command("type etContent 下雨改期");
        phone.command("tap tvCommit");
        String replied = phone.screen();
        assertTrue(replied, replied.contains("下雨改期") && replied.contains("已回复"));
        phone.command("tap 设为精选");
        phone.command("tap tvSelected");
        String featured = phone.screen();
        assertTrue(featured, featured.contains("下雨还跑吗") && !featured.contains("学生票怎么审核"));
        phone.command("tap rlDelete");
        phone.command("tap tvSure");
        assertFalse(phone.screen().contains("下雨还跑吗"));
    }
}
