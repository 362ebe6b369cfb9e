/*
 * Exercises the message centre and a message detail screen under Robolectric, against one server
 * shared by the class and a fresh app for each test. answeredComment builds the one message both
 * tests need. The user comments on activity "1", the seed organiser replies, and the session ends
 * back on the user. The first test compares the centre's groups before and after that reply. The
 * second follows the group into its newest message and on to the activity.
 */
package com.soldalin.party.ui.module.message;

import com.soldalin.party.FreshApp;
import com.soldalin.party.Person;
import com.soldalin.party.Rx;
import com.soldalin.party.ServerRule;
import com.soldalin.party.model.Comment;
import com.soldalin.party.ui.module.detail.DetailActivity;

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

/** J58 message centre, J59 a message list and its targets. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp")
public class MessageTest {
    /**
     * As a class rule it gives every test here one shared server, so each test registers its own
     * phone number.
     */
    @ClassRule
    public static final ServerRule SERVER = new ServerRule();
    @Rule
    public final FreshApp freshApp = new FreshApp();

    private final Person me = new Person();

    /** The user comments on the seed activity and its organiser answers: a message for the user. */
    private void answeredComment(String phone, String question, String answer) {
        me.register(SERVER.server, phone, "pass-" + phone);
        Rx.value(Person.repo().commentActivity("1", question));
        UserSession.getInstance().logout();
        me.loginAs("13900000001", "seed-pass-10001");
        // Comments come newest first, so entry 0 of page 1 is the question just posted.
        List<Comment> comments = Rx.value(Person.repo().getActivityComments("1", 1)).data;
        Rx.value(Person.repo().replyComment("1", comments.get(0).id, answer, 0));
        UserSession.getInstance().logout();
        // Ending on the user's own login lets callers open the centre and see the reply as their
        // message.
        me.loginAs(phone, "pass-" + phone);
    }

    @Test
    public void centreShowsTheFixedGroupsAndOnesWithMessages() throws Exception {
        me.open(MessageActivity.class, null);
        assertTrue(me.shows("系统通知"));
        assertTrue(me.shows("活动消息"));
        // With no answered comment yet, the interaction group is absent and only the two fixed
        // groups show.
        assertFalse(me.shows("互动消息"));
        // Closing the centre means the later open builds a new one, which loads after the reply
        // exists.
        me.run("back");

        answeredComment("13900000058", "几点入场", "下午两点入场");
        me.open(MessageActivity.class, null);
        assertTrue(me.shows("互动消息"));
        assertTrue(me.shows("下午两点入场"));
    }

    @Test
    public void aListShowsItsNewestMessageWhichOpensItsTarget() throws Exception {
        answeredComment("13900000059", "要带身份证吗", "不用带");
        me.open(MessageActivity.class, null).run("tap 互动消息");
        assertTrue(me.top() instanceof MessageDetailActivity);
        assertTrue(me.shows("主办方回复了你"));
        assertTrue(me.shows("不用带"));
        // The link goes to activity "1", the one commented on, which is checked by its seed title.
        me.run("tap 查看活动");
        assertTrue(me.top() instanceof DetailActivity);
        assertTrue(me.shows("周末草坪音乐会"));
    }
}
