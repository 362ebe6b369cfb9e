/*
 * Checks the two tabbed lists under "mine": followed items and the user's own comments. The data
 * is set up through the repository rather than the UI. The comment case switches sessions so the
 * seed organiser can answer one question before the user opens the list.
 */
package com.soldalin.party.ui.module.mine;

import com.soldalin.party.FreshApp;
import com.soldalin.party.Person;
import com.soldalin.party.Rx;
import com.soldalin.party.ServerRule;
import com.soldalin.party.model.Comment;

import org.junit.ClassRule;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.List;

import app.data.UserSession;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** J56 my follows, J57 my comments by tab. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp")
public class FollowsAndCommentsTest {
    @ClassRule
    public static final ServerRule SERVER = new ServerRule();
    @Rule
    public final FreshApp freshApp = new FreshApp();

    private final Person me = new Person();

    @Test
    public void followsListFollowedActivitiesAndSponsorsByTab() throws Exception {
        me.register(SERVER.server, "13900000056", "pass-56");
        // The two follow calls differ only in their second argument; the tab checks below show
        // that one adds activity "1" and the other adds its sponsor.
        Rx.value(Person.repo().follow(true, 1, "1"));
        Rx.value(Person.repo().follow(true, 2, "1"));
        me.open(MyAttentionActivity.class, null);
        assertTrue(me.shows("周末草坪音乐会"));
        // The first tab lists activities only, so the sponsor's name stays absent until tvSponsor
        // is tapped.
        assertFalse(me.shows("城市活动社"));
        me.run("tap tvSponsor");
        assertTrue(me.shows("城市活动社"));
        assertFalse(me.shows("周末草坪音乐会"));
    }

    @Test
    public void myCommentsShowNewestAndAnsweredByTab() throws Exception {
        me.register(SERVER.server, "13900000057", "pass-57");
        Rx.value(Person.repo().commentActivity("1", "草坪上有停车位吗"));
        Rx.value(Person.repo().commentActivity("1", "可以带狗狗吗"));
        UserSession.getInstance().logout();
        me.loginAs("13900000001", "seed-pass-10001");
        List<Comment> comments = Rx.value(Person.repo().getActivityComments("1", 1)).data;
        // Comments come newest first, so index 1 is the earlier parking question, and the tab
        // check below confirms that this is the answered one.
        Rx.value(Person.repo().replyComment("1", comments.get(1).id, "东门有停车场", 0));
        UserSession.getInstance().logout();
        me.loginAs("13900000057", "pass-57").open(MyCommentActivity.class, null);
        assertTrue(me.shows("可以带狗狗吗"));
        assertTrue(me.shows("草坪上有停车位吗"));
        // After tvNoReply is tapped, only the answered question and its answer remain.
        me.run("tap tvNoReply");
        assertTrue(me.shows("草坪上有停车位吗"));
        assertTrue(me.shows("东门有停车场"));
        assertFalse(me.shows("可以带狗狗吗"));
    }
}
