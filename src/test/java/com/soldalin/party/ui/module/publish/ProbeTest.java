package com.soldalin.party.ui.module.publish;

import com.soldalin.party.FreshApp;
import com.soldalin.party.Given;
import com.soldalin.party.ServerRule;

import org.junit.ClassRule;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import phone.Phone;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp")
public class ProbeTest {
    @ClassRule
    public static final ServerRule SERVER = new ServerRule();
    @Rule
    public final FreshApp freshApp = new FreshApp();

    @Test
    public void probe() throws Exception {
        Phone phone = new Phone();
        Given.loginSeedUser();
        Given.open(phone, PublishEntryActivity.class, null);
        for (String c : System.getProperty("cmds").split(";")) {
            System.out.println("> " + c);
            try { phone.command(c); } catch (Exception e) { System.out.println("!! " + e); }
            System.out.print(phone.screen());
        }
    }
}
