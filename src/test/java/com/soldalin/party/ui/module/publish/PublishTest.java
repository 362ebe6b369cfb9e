/*
 * Walks the publish flow as the seed user from PublishEntryActivity: step 1 details, enrolment
 * settings, step 2 content blocks, preview and publish. baseStep fills step 1 with a template
 * poster, a title, online mode and default start and end times. Tests then add enrolment and
 * content and check the published result both on screen and through the repository. AppTest
 * supplies the phone field and run, so every test sets phone before its first run.
 */
package com.soldalin.party.ui.module.publish;

import com.soldalin.party.AppTest;
import com.soldalin.party.Given;
import com.soldalin.party.ServerRule;
import com.soldalin.party.model.ActivityItem;
import com.soldalin.party.model.City;
import com.soldalin.party.ui.module.detail.DetailActivity;
import com.soldalin.party.ui.module.detail.PreviewActivity;
import com.soldalin.party.ui.module.manager.ActivityManagerActivity;
import com.soldalin.party.ui.module.manager.MyPublishActivity;
import com.soldalin.party.utils.PreferencesHelper;

import org.junit.ClassRule;
import org.junit.Test;
import org.robolectric.annotation.GraphicsMode;

import java.util.List;

import phone.Phone;

import static com.soldalin.party.Rx.value;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** J29 the three publish steps (a poster and a photo from the phone uploaded), J30 poster templates, J31 the venue (the map's address needed), J32 enrolment settings, J33 preview, and their refusals. */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PublishTest extends AppTest {
    @ClassRule
    public static final ServerRule SERVER = new ServerRule();

    /** Step 1 from the publish entry: a template poster, the title, online, start and end times. */
    private void baseStep(String title) throws Exception {
        // baseStep replaces phone before opening the entry, so it must come before any other run
        // call in a test.
        phone = new Phone();
        Given.loginSeedUser();
        Given.open(phone, PublishEntryActivity.class, null);
        // Start and end are confirmed without moving the pickers, so both take the pickers'
        // defaults.
        run("tap 几步发布", "tap ivPoster", "tap 从模板选取", "tap 户外", "tap ivPoster@2", "tap 确定",
                "type etTitle " + title, "tap rlOnline", "tap 线上活动", "tap tvStartTime", "tap 确定", "tap tvEndTime", "tap 确定");
    }

    /**
     * Counts matches, restarting one character after each hit so that overlapping matches count
     * too: "aa" in "aaa" gives 2.
     */
    private static int count(String text, String part) {
        int n = 0;
        for (int i = text.indexOf(part); i >= 0; i = text.indexOf(part, i + 1)) n++;
        return n;
    }

    @Test
    public void builtActivityPreviewsPublishesOnceAndIsListed() throws Exception {
        baseStep("周末湖边徒步");
        // Replaces the template poster with a photo from the phone, which is uploaded; the wait
        // lets the upload finish.
        run("tap ivPoster", "tap 从相册选取", "allow", "tap ivPhoto@1", "tap title_right", "wait 1000");
        // Adds a paid adult ticket priced 20 and a second ticket, then confirms the enrolment
        // screen.
        run("tap llEnroll", "type etTitle 成人票", "tap tvCharge", "type etPrice 20", "tap 添加票种", "type etTitle 儿童票", "tap title_right");
        assertTrue(phone.screen().contains("在线报名"));
        run("tap 下一步", "tap 立即添加", "tap 图片", "tap ivPhoto", "tap tvRight");
        run("tap 预览");
        String preview = phone.screen();
        // The preview shows a sponsor name even though step 1 never chose one.
        assertTrue(preview, phone.top() instanceof PreviewActivity && preview.contains("周末湖边徒步")
                && preview.contains("线上活动") && preview.contains("城市活动社"));
        // Goes back from the preview to step 2, where the publish button is.
        run("back", "tap 发布");
        assertTrue(phone.screen().contains("发布成功"));

        Given.open(phone, MyPublishActivity.class, null);
        // Exactly one listing shows the flow did not publish twice.
        assertEquals(1, count(phone.screen(), "周末湖边徒步"));
        ActivityItem mine = value(Given.repository().getMyActivityList(1, 0)).data.get(0);
        // The poster address must be on the server's activity-file path, which shows the phone
        // photo was uploaded.
        assertTrue(mine.imgUrl, mine.imgUrl.startsWith("http://127.0.0.1:8765/file/activity/"));
        String id = mine.id;
        String page;
        // The \A delimiter makes Scanner return the whole page as one token.
        try (java.util.Scanner in = new java.util.Scanner(new java.net.URL(value(Given.repository().getActivityDetail(id)).contentUrl).openStream(), "UTF-8")) {
            page = in.useDelimiter("\\A").next();
        }
        // The content page refers to the image uploaded in the content block.
        assertTrue(page, page.contains("/file/activity/"));
        City city = new City();
        city.provinceId = "310000";
        city.cityId = "310100";
        // The home search below passes only null filters, so a current city is stored first, and
        // the new activity must then top that list.
        PreferencesHelper.getInstance().putObject("city-current", city);
        List<ActivityItem> home = value(Given.repository().searchActivities(null, null, null, null, null, null, 1)).data;
        assertEquals("周末湖边徒步", home.get(0).title);
    }

    @Test
    public void shortTitleAndPaidTicketWithoutPriceAreRefused() throws Exception {
        baseStep("湖边徒步");
        run("tap 下一步");
        // "湖边徒步" has 4 characters and is refused, while the 6-character title in the first test
        // passes, so the floor is 5.
        assertTrue(phone.screen().contains("活动标题不能少于5个字"));
        run("tap llEnroll", "type etTitle 成人票", "tap tvCharge", "tap title_right");
        // Choosing paid without typing a price is refused at the enrolment screen.
        assertTrue(phone.screen().contains("收费票的票价必须大于0"));
    }

    @Test
    public void aVenueWithATypedStreetAndNoMapPickIsRefused() throws Exception {
        phone = new Phone();
        Given.loginSeedUser();
        Given.open(phone, PublishEntryActivity.class, null);
        // Typing the detail line without picking a place on the map keeps PlaceActivity open with
        // a prompt.
        run("tap 几步发布", "tap rlOnline", "tap 线下活动", "type etDetail 三楼301室", "tap title_right");
        assertTrue(phone.top() instanceof PlaceActivity);
        assertTrue(phone.screen().contains("请填写详细地址"));
    }

    @Test
    public void otherSignUpMethodReachesThePublishedActivity() throws Exception {
        baseStep("加群报名的读书会");
        run("tap llEnroll", "tap 其他方式", "type etContent 加微信群报名", "tap 添加联系方式", "tap 微信", "type etValue party-reading", "tap title_right");
        run("tap 下一步", "tap 立即添加", "tap 文字", "type etContent 每月一本书", "tap title_right", "tap 发布", "tap 立即查看");
        assertTrue(phone.top() instanceof DetailActivity);
        run("tap 查看报名方式");
        String way = phone.screen();
        assertTrue(way, way.contains("加微信群报名") && way.contains("party-reading"));
    }

    @Test
    public void noSignUpReachesThePublishedActivity() throws Exception {
        baseStep("不用报名的草地市集");
        run("tap llEnroll", "tap 无需报名", "tap title_right");
        run("tap 下一步", "tap 立即添加", "tap 文字", "type etContent 直接来逛", "tap title_right", "tap 发布", "tap 立即查看");
        String detail = phone.screen();
        // The screen text pairs a view id with its text, so this checks that tvJoin itself reads
        // "无需报名".
        assertTrue(detail, phone.top() instanceof DetailActivity && detail.contains("#tvJoin \"无需报名\""));
    }

    @Test
    public void editingKeepsTheSignUpFields() throws Exception {
        phone = new Phone();
        Given.loginSeedUser();
        Given.open(phone, ActivityManagerActivity.class, ActivityManagerActivity.buildArgs("2"));
        // The wait lets step 2 load its saved content before publishing.
        run("tap 编辑活动", "type etTitle 城市设计展导览（加场）", "tap 下一步", "wait 800", "tap 发布");
        assertTrue(phone.screen().contains("发布成功"));
        assertEquals("城市设计展导览（加场）", value(Given.repository().getActivityDetail("2")).title);
        // Seed activity "2" still has its 4 sign-up fields after editing, so editing must carry
        // them through.
        assertEquals(4, value(Given.repository().getSignForms("2")).data.size());
    }

    @Test
    public void copyingMakesASecondActivity() throws Exception {
        phone = new Phone();
        Given.loginSeedUser();
        Given.open(phone, ActivityManagerActivity.class, ActivityManagerActivity.buildArgs("3"));
        run("tap rlCopy", "tap 下一步", "wait 800", "tap 发布");
        assertTrue(phone.screen().contains("发布成功"));
        int copies = 0;
        for (ActivityItem item : value(Given.repository().getMyActivityList(1, 0)).data) if (item.title.equals("滨江夜跑五公里")) copies++;
        // The seed activity plus its copy gives two activities with the same title.
        assertEquals(2, copies);
    }
}
