/*
 * Checks the avatar flow end to end. Tapping the avatar on PersonalActivity opens the gallery
 * picker, and the chosen photo goes through CropActivity. Confirming the crop uploads it, and the
 * returned address is kept both in the session and on the server.
 */
package com.soldalin.party.ui.module.mine;

import com.soldalin.party.FreshApp;
import com.soldalin.party.Person;
import com.soldalin.party.ServerRule;
import com.soldalin.party.ui.module.album.GalleryPickActivity;
import com.soldalin.party.ui.module.album.crop.CropActivity;

import org.junit.ClassRule;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import app.data.UserSession;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** J51 avatar, through J76 picking a photo from the phone's store and J77 cropping it. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AvatarTest {
    @ClassRule
    public static final ServerRule SERVER = new ServerRule();
    @Rule
    public final FreshApp freshApp = new FreshApp();

    private final Person me = new Person();

    @Test
    public void aPickedAndCroppedPhotoIsUploadedAndKeptAsTheAvatar() throws Exception {
        // register returns the same Person, so the open and the taps chain; "allow" grants the
        // permission prompt that comes before the gallery.
        me.register(SERVER.server, "13900000076", "pass-76").open(PersonalActivity.class, null).run("tap rlAvatar", "allow");
        assertTrue(me.top() instanceof GalleryPickActivity);
        // The @ suffix picks one of several views that share an id.
        me.run("tap ivPhoto@2");
        assertTrue(me.top() instanceof CropActivity);
        // The wait covers the upload before the return to PersonalActivity is checked.
        me.run("tap title_right", "wait 1000");
        assertTrue(me.top() instanceof PersonalActivity);
        String avatar = UserSession.getInstance().getUser().avatar;
        // Only the server's user-file prefix is checked, because the file name is the server's
        // choice.
        assertTrue(avatar, avatar.startsWith("http://127.0.0.1:8765/file/user/"));

        // A fresh login reloads the user, so an equal avatar shows it was saved on the server and
        // not only in the session.
        UserSession.getInstance().logout();
        me.loginAs("13900000076", "pass-76");
        assertEquals(avatar, UserSession.getInstance().getUser().avatar);
    }
}
