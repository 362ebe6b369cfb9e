/*
 * Drives the activity, place and follow screens through AppTest's open and run helpers against a
 * local server, then checks the rendered screen as text. Each test opens a screen by id, taps or
 * types, and asserts on the screen dump, on the top activity, or on the follow list opened
 * afterwards. The follow and comment tests log in the seed user first, because a logged-out follow
 * goes to the login screen instead.
 */
package com.soldalin.party.ui.module.detail;

import android.support.v7.widget.RecyclerView;

import com.soldalin.party.AppTest;
import com.soldalin.party.R;
import com.soldalin.party.ServerRule;
import com.soldalin.party.ui.module.login.LoginActivity;
import com.soldalin.party.ui.module.mine.MyAttentionActivity;

import org.junit.ClassRule;
import org.junit.Test;

import static org.junit.Assert.assertTrue;

/** J12 activity detail (facts, follow, comment), J13 place / sponsor / tag pages (follow). */
public class DetailTest extends AppTest {
    /**
     * The rule is static, so one server is started for the whole class and every test sees the
     * same seeded data.
     */
    @ClassRule
    public static final ServerRule SERVER = new ServerRule();

    @Test
    public void detailShowsTheActivitysOwnFacts() throws Exception {
        open(DetailActivity.class, DetailActivity.createArgs("2"));
        assertTrue(phone.screen().contains("#tvTitle \"城市设计展导览\""));
        assertTrue(phone.screen().contains("#tvPrice \"29起\""));   // the lowest of its tickets
        assertTrue(phone.screen().contains("#tvPlace \"798艺术区\""));
    }

    @Test
    public void loggedOutFollowOpensLogin() throws Exception {
        open(DetailActivity.class, DetailActivity.createArgs("1"));
        run("tap rlAttention");
        assertTrue(top() instanceof LoginActivity);
    }

    @Test
    public void aFollowedActivityShowsUnderMyFollows() throws Exception {
        logInSeedUser();
        open(DetailActivity.class, DetailActivity.createArgs("3"));
        // The wait gives the follow request time to reach the server before the follow list is
        // opened and loaded from it.
        run("tap rlAttention", "wait 300");
        open(MyAttentionActivity.class, null);
        assertTrue(shows("滨江夜跑五公里"));
    }

    @Test
    public void aCommentPostedShowsOnTheActivity() throws Exception {
        logInSeedUser();
        open(DetailActivity.class, DetailActivity.createArgs("1"));
        run("tap rlComment", "type etContent 草坪上见", "tap tvCommit", "wait 300");

        // Reopening the detail page makes it load the comments again from the server, so the check
        // sees the stored comment and not text still held by the old screen.
        open(DetailActivity.class, DetailActivity.createArgs("1"));
        RecyclerView list = top().findViewById(R.id.rvList);
        // Rows are only in the screen dump once they are bound, so the list is scrolled to its
        // last item, where the new comment is expected, and given a moment to lay out.
        list.scrollToPosition(list.getAdapter().getItemCount() - 1);
        run("wait 100");
        assertTrue(phone.screen().contains("#tvContent \"草坪上见\""));
    }

    @Test
    public void aFollowedPlaceShowsUnderMyFollows() throws Exception {
        logInSeedUser();
        open(DetailPlaceActivity.class, BaseHeaderAndListActivity.idBundle("4"));
        run("tap tvState", "wait 300");
        open(MyAttentionActivity.class, null);
        // Follows are listed by kind, so the place tab must be chosen before the place name can
        // appear.
        run("tap 场地");
        assertTrue(shows("西湖文化广场"));
    }
}
