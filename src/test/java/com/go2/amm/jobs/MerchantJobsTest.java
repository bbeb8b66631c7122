/*
 * Drives the merchant-side screens under Robolectric the way a user would. Each test signs in an
 * account, launches an activity or hosts a fragment through openFragment, and taps views. It then
 * checks both what the screen shows and what the backend returns from post. Content loads
 * asynchronously, so checks wait through await or AppDriver.waitUntil, and await adds the visible
 * texts and the last toast to a timeout message. The row, find and productField helpers turn
 * visible text and JSON replies into the views and values the assertions need. The very tall
 * screen qualifier lets long lists lay out more rows, so rows can be found by text without
 * scrolling.
 */
package com.go2.amm.jobs;

import static com.go2.amm.AppDriver.click;
import static com.go2.amm.AppDriver.openFragment;
import static com.go2.amm.AppDriver.post;
import static com.go2.amm.AppDriver.signIn;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.go2.amm.AppDriver;
import com.go2.amm.R;
import com.go2.amm.entity.AppFun;
import com.go2.amm.event.EventObject;
import com.go2.amm.ui.activity.MainActivity;
import com.go2.amm.ui.activity.b1.CommonActivity1B;
import com.go2.amm.ui.activity.b1.ComplainListActivity;
import com.go2.amm.ui.activity.b1.MaterialManagerActivity;
import com.go2.amm.ui.activity.b1.category.CategoryListActivity;
import com.go2.amm.ui.activity.b1.category.RentDetailActivity;
import com.go2.amm.ui.activity.b1.merchant.MerchantHomeActivity;
import com.go2.amm.ui.activity.b1.merchant.MerchantRankingActivity;
import com.go2.amm.ui.activity.b1.merchant.SourceMerchantActivity;
import com.go2.amm.ui.activity.b2.CommonActivity2B;
import com.go2.amm.ui.activity.rongcloud.MsgListActivity;
import com.go2.amm.ui.fragment.b1.FunctionManagerFragment;
import com.go2.amm.ui.fragment.b1.SettingFragment1B;
import com.go2.amm.ui.fragment.b1.merchant.MerchantAuthFragment;
import com.go2.amm.ui.fragment.b1.newstyle.NewStyleFragment1B;
import com.go2.amm.ui.fragment.b1.product.DelProductFragment;
import com.go2.amm.ui.fragment.b1.product.DownProductFragment;
import com.go2.amm.ui.fragment.b1.product.ProductDownLogFragment1B;
import com.go2.amm.ui.fragment.b1.product.ProductListFragment;
import com.go2.amm.ui.fragment.b1.product.ProductPublishLogFragment1B;
import com.go2.amm.ui.fragment.b1.product.ViolationProductFragment;
import com.go2.amm.ui.fragment.b1.vip.VipDownLogFragment1B;
import com.go2.amm.ui.fragment.b1.vip.VipListFragment1B;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.litepal.crud.DataSupport;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The merchant (1B) jobs: store dashboard, tools, products, members, store pages and classified info. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w480dp-h4000dp")
public class MerchantJobsTest {
    /**
     * JUnit builds a new test-class instance for each test method, so each test gets its own
     * Backend rule object.
     */
    @Rule
    public final AppDriver.Backend server = new AppDriver.Backend();

    // ---- store dashboard

    @Test
    public void dashboardShowsStoreStatsToolsAndProducts() throws Exception {
        // This is the merchant account whose store, products and stats the checks below expect;
        // its supplier user id is 1001, as the tool and store-home checks assert.
        signIn("13800000001");
        MainActivity main = AppDriver.launch(MainActivity.class);
        // Tab index 4 is the account tab; for a merchant it shows the store dashboard, as the tab
        // test in ProductJobsTest also asserts.
        click(AppDriver.tab(main, 4));
        View root = main.getWindow().getDecorView();
        // Waits on a product article number and the profile prompt together, so the assertions
        // below run only after both the store header and the product list are on screen.
        await("store, stats and products", main, () -> AppDriver.findText(root, "HQ-8802") != null
                && AppDriver.findText(root, "完善店铺资料") != null);
        assertNotNull(AppDriver.findText(root, "温岭红蜻蜓鞋业"));
        assertNotNull(AppDriver.findText(root, "实力商家"));
        assertNotNull(AppDriver.findText(root, "刷新排名"));
        assertNotNull(AppDriver.findText(root, "213单"));
        // growth over the period before: page views 1240 against 1000, active buyers 1 against 2, followers unchanged
        assertEquals("24.0%", ((TextView) main.findViewById(R.id.tv_pv_rate)).getText().toString());
        assertEquals("-50.0%", ((TextView) main.findViewById(R.id.tv_active_users_rate)).getText().toString());
        // With no change the expected text is this placeholder, not 0.0%.
        assertEquals("- -", ((TextView) main.findViewById(R.id.tv_follow_rate)).getText().toString());

        // delete from the list: the product goes to the recycle bin
        click(row(main, "HQ-8802").findViewById(R.id.tvDelete));
        AppDriver.waitUntil("row removed", () -> row(main, "HQ-8802") == null);
        // Product 102 is the one with article number HQ-8802 here. State -1 is the value this
        // class treats as the recycle bin, as posting state -1 for product 104 further down puts
        // it in the bin.
        assertEquals("-1", productField("102", "state"));
    }

    // ---- home-tool editor, tool dispatcher

    @Test
    public void toolEditorMovesToolsAndEveryToolOpensItsScreen() throws Exception {
        signIn("13800000001");
        // openFragment hosts the tool editor fragment in CommonActivity1B, whose shadow then
        // records what each tap starts.
        CommonActivity1B editor = openFragment(FunctionManagerFragment.class);
        await("tools", editor, () -> row(editor, "分类信息") != null);
        // Each pair is a tool label and the simple class name of the screen it must open; 刷新排名 and
        // 商品管理 both expect ProductListFragment.
        String[][] tools = {{"上新", "NewStyleFragment1B"}, {"会员管理", "VipListFragment1B"}, {"订购广告", "AdOrderMainActivity"},
                {"已订广告", "AdOrderFinishMainActivity"}, {"刷新排名", "ProductListFragment"}, {"活动报名", "ActiveListMainActivity"},
                {"询价单", "EnquiryMsgListActivity"}, {"商品管理", "ProductListFragment"}, {"回收站", "DelProductFragment"},
                {"违规商品", "ViolationProductFragment"}, {"投诉列表", "ComplainListActivity"}, {"下架商品", "DownProductFragment"},
                {"店铺主页", "MerchantHomeActivity"}, {"物料申请", "MaterialManagerActivity"}, {"厂家认证", "MerchantAuthFragment"},
                {"展示套餐", "AdPackageFragment"}, {"商家排行榜", "MerchantRankingActivity"}, {"下载记录", "ProductDownLogFragment1B"},
                {"发布记录", "ProductPublishLogFragment1B"}, {"会员下载统计", "VipDownLogFragment1B"}, {"分类信息", "CategoryListActivity"}};
        // getNextStartedActivity removes the intent it returns, so each pass sees only the start
        // caused by its own tap; a tap that starts nothing fails the null check, labelled with the
        // tool's name.
        for (String[] tool : tools) {
            click(row(editor, tool[0]));
            Intent next = shadowOf(editor).getNextStartedActivity();
            assertNotNull(tool[0], next);
            // Screens shown through a generic host activity carry their fragment's class name in
            // key_fragment_class; others are named by the intent's component. Matching with a
            // leading dot stops a name from matching a longer one that merely ends with it, e.g.
            // ProductListFragment against XProductListFragment.
            String target = next.hasExtra("key_fragment_class") ? next.getStringExtra("key_fragment_class") : next.getComponent().getClassName();
            assertTrue(tool[0] + " opened " + target, target.endsWith("." + tool[1]));
            if ("店铺主页".equals(tool[0])) {
                // The store-home tool must pass the signed-in merchant's own supplier user id.
                assertEquals("1001", next.getStringExtra("key_supplier_user_id"));
            }
        }

        // edit: move 上新 off the home grid, save; the dashboard's grid hears it and the rows are stored
        EventCatcher catcher = new EventCatcher();
        EventBus.getDefault().register(catcher);
        // The first menu click and the second bracket the edit: the tool-row tap between them
        // moves 上新, and the second click saves.
        shadowOf(editor).clickMenuItem(R.id.menuItem);
        click(row(editor, "上新"));
        shadowOf(editor).clickMenuItem(R.id.menuItem);
        EventBus.getDefault().unregister(catcher);
        // The caught event is expected to carry 7 entries; event stays null if no
        // action_edit_utils event was posted.
        assertEquals(7, catcher.event.size());
        // The stored rows are polled rather than asserted once because they may be written after
        // the click returns. User 1001 must have 7 rows with status_delete, and the moved tool
        // alone must have status_add.
        AppDriver.waitUntil("tools saved", () -> DataSupport.where("userid=? and status=?", "1001", "status_delete").count(AppFun.class) == 7);
        assertEquals(1, DataSupport.where("userid=? and status=? and name=?", "1001", "status_add", "上新").count(AppFun.class));
    }

    // ---- quick-publish a new style

    @Test
    public void quickPublishNewStyle() throws Exception {
        signIn("13800000001");
        CommonActivity1B form = openFragment(NewStyleFragment1B.class);
        click(form.findViewById(R.id.tvPushNewStyle));
        // Publishing before a category is chosen only shows this toast and starts nothing.
        assertEquals("请选择分类", ShadowToast.getTextOfLatestToast());
        click(form.findViewById(R.id.rl_select));
        // followStart yields the screen the form started, here the category picker.
        Activity picker = AppDriver.followStart(form);
        await("categories", picker, () -> row(picker, "女鞋") != null);
        click(row(picker, "女鞋"));
        await("sub-categories", picker, () -> row(picker, "凉鞋") != null);
        click(row(picker, "凉鞋"));
        // Picking a second-level category closes the picker, and the form shows the choice without
        // any result being replayed through receiveResult, unlike the listing form later in this
        // class.
        assertTrue(picker.isFinishing());
        assertEquals("凉鞋", ((TextView) form.findViewById(R.id.tvFenlei)).getText().toString());
        ((TextView) form.findViewById(R.id.tvPrice)).setText("66");
        ((TextView) form.findViewById(R.id.tv_discount)).setText("HQ-9901");
        click(form.findViewById(R.id.tvPushNewStyle));
        // A successful publish finishes the form, so finishing is the signal to query the backend.
        await("published", form, form::isFinishing);
        // A page size of 50 is expected to hold all of this merchant's products; if HQ-9901 is not
        // among them, find fails with the whole reply in its message.
        JSONObject added = find(post("/api/supplier/products", "page", "1", "pageSize", "50"), "HQ-9901");
        // The price comes back as a number; 0.001 is the tolerance for comparing doubles.
        assertEquals(66.0, added.getDoubleValue("price"), 0.001);
    }

    // ---- product management list, refresh ranking

    @Test
    public void productListShowsChannelsAndRefreshesRank() throws Exception {
        signIn("13800000001");
        CommonActivity1B list = openFragment(ProductListFragment.class, "key_title", "商品管理");
        // The default channel is expected to list HQ-8801 and HQ-8804 but not the off-shelf
        // HQ-8803.
        await("products", list, () -> row(list, "HQ-8801") != null && row(list, "HQ-8804") != null);
        assertNull(row(list, "HQ-8803"));
        // the channel drawer: 已下架
        click(list.findViewById(R.id.tvFilter));
        await("channels", list, () -> drawn(list) && row(list, "已下架") != null);
        click(row(list, "已下架"));
        click(list.findViewById(R.id.tvConfirm));
        // The off-shelf channel must show HQ-8803 and drop HQ-8801; the drawer is then reopened to
        // switch back to the all channel.
        await("off-shelf channel", list, () -> row(list, "HQ-8803") != null && row(list, "HQ-8801") == null);
        click(list.findViewById(R.id.tvFilter));
        await("channels", list, () -> drawn(list) && row(list, "全部") != null);
        click(row(list, "全部"));
        click(list.findViewById(R.id.tvConfirm));
        await("all channel", list, () -> row(list, "HQ-8801") != null);

        // This is update_time before the tap; the refresh is detected only by this backend value
        // changing.
        String before = find(post("/api/supplier/products", "page", "1", "pageSize", "50"), "HQ-8801").getString("update_time");
        click(row(list, "HQ-8801").findViewById(R.id.tvRank));
        AppDriver.waitUntil("rank refreshed", () -> {
            // BooleanSupplier cannot throw checked exceptions, so a failed post is rethrown as an
            // AssertionError.
            try {
                return !before.equals(find(post("/api/supplier/products", "page", "1", "pageSize", "50"), "HQ-8801").getString("update_time"));
            } catch (Exception e) {
                throw new AssertionError(e);
            }
        });
    }

    @Test
    public void unauthenticatedMerchantIsAskedToCallServiceToRefreshRank() throws Exception {
        // This is a second merchant account; per the test's name it is not authenticated, so the
        // rank tap must show a dialog instead of refreshing.
        signIn("13800000002");
        CommonActivity1B list = openFragment(ProductListFragment.class);
        await("products", list, () -> row(list, "BB-2201") != null);
        click(row(list, "BB-2201").findViewById(R.id.tvRank));
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertNotNull(dialog);
        assertTrue(dialog.isShowing());
    }

    // ---- property menu, recycle bin, off-shelf

    @Test
    public void propertyMenuSetsTreasureAndTakesDown() throws Exception {
        signIn("13800000001");
        CommonActivity1B list = openFragment(ProductListFragment.class);
        await("products", list, () -> row(list, "HQ-8802") != null);
        // ivMore opens the property menu as a dialog, and the row lookup then runs against that
        // dialog's decor view instead of the activity.
        click(row(list, "HQ-8802").findViewById(R.id.ivMore));
        Dialog menu = ShadowDialog.getLatestDialog();
        click(row(menu.getWindow().getDecorView(), "设为尾货"));
        // This entry is expected only to show a toast sending the user to the PC side; nothing
        // changes on the backend.
        assertEquals("请到PC端设置", ShadowToast.getTextOfLatestToast());
        // The menu is reopened and the latest dialog fetched again before each pick, so each
        // lookup runs against a freshly shown menu.
        click(row(list, "HQ-8802").findViewById(R.id.ivMore));
        menu = ShadowDialog.getLatestDialog();
        click(row(menu.getWindow().getDecorView(), "设为镇店之宝"));
        // is_treasure becomes 1 for product 102 once the backend stores the change; the wait polls
        // the backend, not the screen.
        AppDriver.waitUntil("treasure set", () -> "1".equals(productField("102", "is_treasure")));
        click(row(list, "HQ-8802").findViewById(R.id.ivMore));
        menu = ShadowDialog.getLatestDialog();
        click(row(menu.getWindow().getDecorView(), "下架"));
        // In this class state 0 means off-shelf, 1 means on shelf and -1 means the recycle bin.
        AppDriver.waitUntil("taken down", () -> "0".equals(productField("102", "state")));
    }

    @Test
    public void offShelfProductsGoBackOnShelfOrToTheRecycleBin() throws Exception {
        signIn("13800000001");
        CommonActivity1B down = openFragment(DownProductFragment.class);
        await("off-shelf", down, () -> row(down, "HQ-8803") != null);
        // tv_up puts the off-shelf product back on shelf; product 103 is HQ-8803.
        click(row(down, "HQ-8803").findViewById(R.id.tv_up));
        AppDriver.waitUntil("on shelf", () -> "1".equals(productField("103", "state")));

        // This moves product 104 into the recycle bin directly through the API, so the bin is
        // expected to list HQ-8804 and its title to show a count of 1.
        post("/api/product/update-product", "productId", "104", "state", "-1");
        CommonActivity1B bin = openFragment(DelProductFragment.class);
        await("recycle bin", bin, () -> row(bin, "HQ-8804") != null);
        assertNotNull(AppDriver.findText(bin.getWindow().getDecorView(), "回收站(1)"));
    }

    // ---- complaints

    @Test
    public void complaintOpensTheProduct() throws Exception {
        signIn("13800000001");
        Activity complaints = AppDriver.launch(ComplainListActivity.class);
        await("complaints", complaints, () -> row(complaints, "图片与实物不符") != null);
        click(row(complaints, "图片与实物不符"));
        Intent detail = shadowOf(complaints).getNextStartedActivity();
        // The complaint row opens a page whose key_url names product 104, the product complained
        // about.
        assertTrue(detail.getStringExtra("key_url").contains("104"));
    }

    // ---- violations

    @Test
    public void violationListShowsTheReasonAndLeadsToService() throws Exception {
        // This is a third merchant account, whose violation list holds XJ-0199 with its reason
        // text but not XJ-0101.
        signIn("13800000003");
        CommonActivity1B violations = openFragment(ViolationProductFragment.class);
        await("violations", violations, () -> row(violations, "XJ-0199") != null);
        assertNotNull(AppDriver.findText(violations.getWindow().getDecorView(), "涉嫌仿冒他人款式"));
        assertNull(row(violations, "XJ-0101"));
        click(row(violations, "XJ-0199").findViewById(R.id.tv_link_kehu));
        // ACTION_DIAL opens the dialer with the number filled in and needs no call permission,
        // unlike ACTION_CALL.
        assertEquals(Intent.ACTION_DIAL, shadowOf(violations).getNextStartedActivity().getAction());
    }

    // ---- download log, publish log, member download statistics

    @Test
    public void downloadPublishAndMemberStatisticsLogs() throws Exception {
        signIn("13800000001");
        CommonActivity1B downs = openFragment(ProductDownLogFragment1B.class);
        await("download log", downs, () -> row(downs, "HQ-8801") != null);
        assertNotNull(AppDriver.findText(row(downs, "HQ-8801"), "小王网店"));

        CommonActivity1B pushes = openFragment(ProductPublishLogFragment1B.class);
        await("publish log", pushes, () -> row(pushes, "小王的淘宝店") != null);
        // Only the visible children of flLevel are counted; the expected 4 is the seller's shop
        // level shown as marks.
        ViewGroup level = row(pushes, "小王的淘宝店").findViewById(R.id.flLevel);
        int shown = 0;
        for (int i = 0; i < level.getChildCount(); i++) {
            shown += level.getChildAt(i).getVisibility() == View.VISIBLE ? 1 : 0;
        }
        assertEquals("the seller's shop level", 4, shown);
        click(row(pushes, "小王的淘宝店"));
        // Tapping the publish-log row opens a page for product 101, whose article number is
        // HQ-8801.
        assertTrue(shadowOf(pushes).getNextStartedActivity().getStringExtra("key_url").contains("101"));

        // Before the statistics screen loads, the member account withdraws its collection of
        // product 102 on the backend, so the row is expected to read followed and not collected.
        post(AppDriver.backendUser("13900000001"), "/seller/api/seller/cancel-product-collection", "product_id", "102");
        CommonActivity1B stats = openFragment(VipDownLogFragment1B.class);
        await("member statistics", stats, () -> row(stats, "小王网店") != null);
        // The two label texts are joined into one string, since a CharSequence plus a String
        // concatenates to a String, so the pair is compared in one assertion.
        assertEquals("followed, collects nothing", "已关注未收藏", ((TextView) row(stats, "小王网店").findViewById(R.id.tvAttention)).getText()
                + ((TextView) row(stats, "小王网店").findViewById(R.id.tvCollect)).getText().toString());
    }

    // ---- VIP members, applications

    @Test
    public void vipMembersCallDeleteAndApplicationsAgreeAndAdd() throws Exception {
        signIn("13800000001");
        CommonActivity1B members = openFragment(VipListFragment1B.class);
        await("members", members, () -> row(members, "小王网店") != null);
        click(row(members, "小王网店").findViewById(R.id.ivCall));
        // The call control starts an intent whose data is a tel: URI for the member's own number.
        assertEquals("tel:13900000001", shadowOf(members).getNextStartedActivity().getDataString());
        click(row(members, "小王网店").findViewById(R.id.tvDelete));
        // Deletion is checked only by the row disappearing from the list.
        await("member deleted", members, () -> row(members, "小王网店") == null);

        // The members screen's menu item opens the applications screen.
        shadowOf(members).clickMenuItem(R.id.menuItem);
        Activity applies = AppDriver.followStart(members);
        await("applications", applies, () -> row(applies, "李姐鞋店") != null);
        // tvAdd agrees to the application; success is read back from the VIP list on the backend,
        // not from the screen.
        click(row(applies, "李姐鞋店").findViewById(R.id.tvAdd));
        AppDriver.waitUntil("member added", () -> vips().contains("李姐鞋店"));

        // The applications screen's menu item opens a dialog that adds a member by account; the
        // typed account must then show up in the VIP list reply.
        shadowOf(applies).clickMenuItem(R.id.menuItem);
        Dialog add = ShadowDialog.getLatestDialog();
        ((TextView) add.findViewById(R.id.etInput)).setText("13900000001");
        click(add.findViewById(R.id.tvConfirm));
        AppDriver.waitUntil("member added by account", () -> vips().contains("13900000001"));
    }

    /**
     * Returns the whole VIP list reply as JSON text, so callers can test any field with contains.
     * Only the first 20 members are fetched. A failed post is rethrown as an AssertionError so the
     * helper can run inside a waitUntil condition.
     */
    private static String vips() {
        try {
            return post("/api/seller/vip-list", "page", "1", "pageSize", "20").toJSONString();
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    // ---- merchant home, merchant info, dynamics

    @Test
    public void merchantHomeFollowsAndOpensInfoAndDynamics() throws Exception {
        // A buyer account views the merchant's store home, which starts as not followed.
        signIn("13900000002");
        // The merchant to show is passed in key_supplier_user_id, the extra the store-home tool
        // was checked to send.
        Intent intent = new Intent(AppDriver.app(), MerchantHomeActivity.class).putExtra("key_supplier_user_id", "1001");
        Activity home = AppDriver.launch(MerchantHomeActivity.class, intent);
        await("store and products", home, () -> AppDriver.findText(home.getWindow().getDecorView(), "温岭红蜻蜓鞋业") != null
                && row(home, "HQ-8801") != null && AppDriver.findText(home.getWindow().getDecorView(), "未关注") != null);
        // The follow control toggles: each tap flips the label and the backend's follow flag
        // between 1 and 0, so three taps leave the store followed.
        click(home.findViewById(R.id.ll_follow));
        await("followed", home, () -> AppDriver.findText(home.getWindow().getDecorView(), "已关注") != null);
        assertEquals("1", post("/api/public/supplier-info", "supplier_user_id", "1001").getJSONObject("data").getString("follow"));
        click(home.findViewById(R.id.ll_follow));
        await("unfollowed", home, () -> AppDriver.findText(home.getWindow().getDecorView(), "未关注") != null);
        assertEquals("0", post("/api/public/supplier-info", "supplier_user_id", "1001").getJSONObject("data").getString("follow"));
        click(home.findViewById(R.id.ll_follow));
        await("followed again", home, () -> AppDriver.findText(home.getWindow().getDecorView(), "已关注") != null);

        // The introduction and news controls each start a screen, taken with followStart; the home
        // stays open throughout.
        click(home.findViewById(R.id.tvStoreIntroduce));
        Activity info = AppDriver.followStart(home);
        assertNotNull(AppDriver.findText(info.getWindow().getDecorView(), "七天无理由退换"));
        assertNotNull(AppDriver.findText(info.getWindow().getDecorView(), "实体认证"));

        click(home.findViewById(R.id.tvStoreNews));
        Activity news = AppDriver.followStart(home);
        await("dynamics", news, () -> row(news, "上新款：真皮尖头单鞋") != null);

        click(home.findViewById(R.id.rl_header));
        // A tap on the store header must not close the home, while flLeft acts as back and does.
        assertFalse("a tap on the store header stays", home.isFinishing());
        click(home.findViewById(R.id.flLeft));
        assertTrue("back closes the home", home.isFinishing());
    }

    // ---- source-merchant directory

    @Test
    public void sourceMerchantsListByTypeAndOpenTheirHome() throws Exception {
        // No one signs in here, since the directory needs no account. The default type lists one
        // merchant and must not list the other.
        Activity merchants = AppDriver.launch(SourceMerchantActivity.class);
        await("温岭 merchants", merchants, () -> row(merchants, "温岭红蜻蜓鞋业") != null);
        assertNull(row(merchants, "小脚丫童鞋"));
        click(row(merchants, "温岭红蜻蜓鞋业").findViewById(R.id.ivCall));
        // The call control shows a dialog listing the merchant's phone numbers;
        // performItemClick(1) picks the second one, whose tel: URI is then started.
        ListView phones = AppDriver.find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), ListView.class);
        shadowOf(phones).performItemClick(1);
        assertEquals("tel:0576-86000001", shadowOf(merchants).getNextStartedActivity().getDataString());
        click(row(merchants, "温岭红蜻蜓鞋业").findViewById(R.id.llName));
        // Tapping the name opens the store home with supplier user id 1001.
        assertEquals("1001", shadowOf(merchants).getNextStartedActivity().getStringExtra("key_supplier_user_id"));
    }

    // ---- ranking, auth page

    @Test
    public void rankingShowsOwnRankAndTheBoard() throws Exception {
        signIn("13800000001");
        Activity ranking = AppDriver.launch(MerchantRankingActivity.class);
        await("ranking", ranking, () -> AppDriver.findText(ranking.getWindow().getDecorView(), "您的排名") != null
                && row(ranking, "步步高") != null);
        // Board rows show their rank as text, and this row is expected second.
        assertEquals("排名：2名", ((TextView) row(ranking, "步步高").findViewById(R.id.tvRank)).getText().toString());
        // tvExpand reveals the detail list below the merchant's own rank.
        click(ranking.findViewById(R.id.tvExpand));
        assertEquals(View.VISIBLE, ranking.findViewById(R.id.mDetailRecycler).getVisibility());
    }

    @Test
    public void authPageShowsTheAuthLevel() throws Exception {
        signIn("13800000001");
        // The auth fragment is hosted in CommonActivity2B by its class name in key_fragment_class,
        // the same extra the tool check reads.
        Intent intent = new Intent(AppDriver.app(), CommonActivity2B.class).putExtra("key_fragment_class", MerchantAuthFragment.class.getName());
        Activity auth = AppDriver.launch(CommonActivity2B.class, intent);
        assertNotNull(AppDriver.findText(auth.getWindow().getDecorView(), "已认证"));
        // An already authenticated merchant sees 已认证, and the auth control is disabled.
        assertTrue(!auth.findViewById(R.id.llAuth).isEnabled());
    }

    // ---- store info: promise and introduction

    @Test
    public void storeInfoEditsThePromise() throws Exception {
        signIn("13800000001");
        CommonActivity1B settings = openFragment(SettingFragment1B.class);
        // The settings fragment's store-info control starts the store-info screen.
        click(settings.findViewById(R.id.tv_store_info));
        Activity store = AppDriver.followStart(settings);
        await("store info", store, () -> AppDriver.findText(store.getWindow().getDecorView(), "专注女鞋二十年") != null);
        click(store.findViewById(R.id.tvPromise));
        // peekNextStartedActivity leaves the intent queued for followStart, and this reference is
        // kept for receiveResult below.
        Intent edit = shadowOf(store).peekNextStartedActivity();
        Activity promise = AppDriver.followStart(store);
        assertEquals("七天无理由退换", ((TextView) promise.findViewById(R.id.et_account)).getText().toString());
        ((TextView) promise.findViewById(R.id.et_account)).setText("十五天无理由退换");
        click(promise.findViewById(R.id.tvSave));
        await("saved", promise, promise::isFinishing);
        // Robolectric does not deliver activity results by itself, so the promise screen's result
        // code and data are handed back to the store screen. Without this the store screen would
        // not get the new promise.
        shadowOf(store).receiveResult(edit, shadowOf(promise).getResultCode(), shadowOf(promise).getResultIntent());
        assertNotNull(AppDriver.findText(store.getWindow().getDecorView(), "十五天无理由退换"));
        // The saved text must also be the promise content the backend returns for the store.
        assertEquals("十五天无理由退换", post("/api/supplier/store-info").getJSONObject("data").getJSONObject("promise").getString("content"));
    }

    // ---- store notice

    @Test
    public void publishStoreNoticeFromTheNoticeList() throws Exception {
        // a merchant who has never posted a store notice still finds its row among the notice kinds
        signIn("13800000001");
        Activity centre = AppDriver.launch(MsgListActivity.class);
        // The 公告 tab is found by its text inside commonTab; its list of notice kinds must include
        // the store-notice row.
        click(AppDriver.findText(centre.findViewById(R.id.commonTab), "公告"));
        await("notice kinds", centre, () -> AppDriver.findText(centre.getWindow().getDecorView(), "店铺公告") != null);
        click(AppDriver.findText(centre.getWindow().getDecorView(), "店铺公告"));
        Activity notices = AppDriver.followStart(centre);
        // The notice list is opened with message type recent.
        assertEquals("recent", notices.getIntent().getStringExtra("key_message_type"));
        // The list's menu item opens the publish form.
        shadowOf(notices).clickMenuItem(R.id.menuItem);
        Activity publish = AppDriver.followStart(notices);
        ((TextView) publish.findViewById(R.id.et_service_promise)).setText("五一期间正常发货");
        click(publish.findViewById(R.id.tvPush));
        await("published", publish, publish::isFinishing);
        JSONObject info = post("/api/public/supplier-info", "supplier_user_id", "1001").getJSONObject("data");
        // The new notice is expected first in the notice array of the store info.
        assertEquals("五一期间正常发货", info.getJSONArray("notice").getJSONObject(0).getString("content"));
    }

    // ---- material application

    @Test
    public void applyForDoorplateAndSeeTheProgress() throws Exception {
        signIn("13800000001");
        Activity materials = AppDriver.launch(MaterialManagerActivity.class);
        // Both material kinds must be listed before their controls are tapped.
        await("materials", materials, () -> row(materials, "门牌申请") != null && row(materials, "其他物料") != null);
        // The doorplate application is submitted in one tap, and success shows a dialog with a
        // confirmation text, so the wait checks the latest dialog and its text together.
        click(row(materials, "门牌申请").findViewById(R.id.tvDeal));
        await("applied", materials, () -> ShadowDialog.getLatestDialog() != null
                && AppDriver.findText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "已经成功提交") != null);
        click(row(materials, "其他物料").findViewById(R.id.tvDeal));
        // Other materials are not applied for in the app; their control dials a service number.
        assertEquals("tel:400-000-0000", shadowOf(materials).getNextStartedActivity().getDataString());

        // tvPlan switches to the progress view, where the doorplate application is expected to
        // show as under review.
        click(materials.findViewById(R.id.tvPlan));
        await("progress", materials, () -> row(materials, "门牌申请") != null
                && AppDriver.findText(materials.getWindow().getDecorView(), "审核中") != null);
        // The row itself and its tvDetail control both open the records screen; each is taken with
        // followStart.
        click(row(materials, "门牌申请"));
        Activity log = AppDriver.followStart(materials);
        await("records", log, () -> row(log, "门牌申请") != null);
        click(row(materials, "门牌申请").findViewById(R.id.tvDetail));
        Activity detail = AppDriver.followStart(materials);
        await("records from the detail control", detail, () -> row(detail, "门牌申请") != null);
    }

    // ---- classified list, rent detail, publish a listing

    @Test
    public void publishAListingAndFindItInOwnList() throws Exception {
        signIn("13800000001");
        // By default the classified list shows only the signed-in merchant's own listings, so
        // another user's job post is absent.
        Activity list = AppDriver.launch(CategoryListActivity.class);
        await("own listings", list, () -> row(list, "鞋都一期档口转租") != null);
        assertNull(row(list, "招女鞋设计师一名"));
        // The left menu item opens the publish form.
        shadowOf(list).clickMenuItem(R.id.itemLeft);
        Activity form = AppDriver.followStart(list);

        click(form.findViewById(R.id.rlFenlei));
        // The category picker returns its choice as an activity result, so its start intent is
        // peeked for the receiveResult replay below.
        Intent pick = shadowOf(form).peekNextStartedActivity();
        Activity categories = AppDriver.followStart(form);
        await("categories", categories, () -> row(categories, "店铺转租") != null);
        click(row(categories, "店铺转租"));
        await("sub-categories", categories, () -> row(categories, "临街商铺") != null);
        click(row(categories, "临街商铺"));
        // Picking the sub-category ends the picker, and its result is replayed into the form,
        // which then shows the chosen category.
        shadowOf(form).receiveResult(pick, shadowOf(categories).getResultCode(), shadowOf(categories).getResultIntent());
        assertEquals("临街商铺", ((TextView) form.findViewById(R.id.tvCategory)).getText().toString());

        click(form.findViewById(R.id.rlDistrict));
        // The district dialog lists cities, and item 2 is expected to be 杭州; the time dialog's
        // first item is taken as it stands.
        shadowOf(AppDriver.find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), ListView.class)).performItemClick(2);
        assertEquals("杭州", ((TextView) form.findViewById(R.id.tvDistrict)).getText().toString());
        click(form.findViewById(R.id.rlTime));
        shadowOf(AppDriver.find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), ListView.class)).performItemClick(0);

        click(form.findViewById(R.id.rlDetail));
        // The detail editor also reports back by activity result, replayed the same way after
        // tvSave.
        Intent detailStart = shadowOf(form).peekNextStartedActivity();
        Activity detail = AppDriver.followStart(form);
        ((TextView) detail.findViewById(R.id.etInfo)).setText("临街旺铺，带装修");
        click(detail.findViewById(R.id.tvSave));
        shadowOf(form).receiveResult(detailStart, shadowOf(detail).getResultCode(), shadowOf(detail).getResultIntent());

        ((TextView) form.findViewById(R.id.tvInputTitle)).setText("四季青临街旺铺转让");
        ((TextView) form.findViewById(R.id.etAddress)).setText("杭州四季青1号");
        ((TextView) form.findViewById(R.id.etContact)).setText("陈先生");
        ((TextView) form.findViewById(R.id.etPhone)).setText("13800000001");
        click(form.findViewById(R.id.tvConfirm));
        // Confirming publishes the listing and finishes the form.
        await("published", form, form::isFinishing);

        // A fresh launch of the list reloads from the backend, where the new listing must now
        // appear; its row opens the rent detail screen showing the typed address.
        Activity again = AppDriver.launch(CategoryListActivity.class);
        await("new listing", again, () -> row(again, "四季青临街旺铺转让") != null);
        click(row(again, "四季青临街旺铺转让"));
        Activity rent = AppDriver.followStart(again);
        assertTrue(rent instanceof RentDetailActivity);
        assertNotNull(AppDriver.findText(rent.getWindow().getDecorView(), "杭州四季青1号"));
    }

    @Test
    public void classifiedListFiltersByCategory() throws Exception {
        // key_is_self false lists everyone's listings, so both the merchant's own shop-rental post
        // and another user's job post show.
        Intent intent = new Intent(AppDriver.app(), CategoryListActivity.class).putExtra("key_is_self", false);
        Activity list = AppDriver.launch(CategoryListActivity.class, intent);
        await("listings", list, () -> row(list, "鞋都一期档口转租") != null && row(list, "招女鞋设计师一名") != null);
        click(list.findViewById(R.id.tvFilter));
        View filter = list.findViewById(R.id.flFilter);
        // The filter drawer opens with an animation, advanced by drawn on each poll; choosing 招聘
        // and confirming keeps only job posts.
        await("categories", list, () -> drawn(list) && AppDriver.findText(filter, "招聘") != null);
        click(AppDriver.findText(filter, "招聘"));
        click(list.findViewById(R.id.tvConfirm));
        await("filtered", list, () -> row(list, "鞋都一期档口转租") == null && row(list, "招女鞋设计师一名") != null);
        // The chosen category's sub-categories, shown in subRecycleView, are expected to include
        // 设计师.
        assertNotNull(AppDriver.findText(list.findViewById(R.id.subRecycleView), "设计师"));
    }

    /** The product {@code id} of the signed-in merchant, whatever its state. */
    private static String productField(String id, String field) {
        try {
            // Asks the recycle-bin, off-shelf and all channels in that order and returns the field
            // of the first product whose id matches. It returns null when none lists the product,
            // so a waitUntil condition keeps polling. Any failure from post becomes an
            // AssertionError.
            for (String channel : new String[]{"del", "down", "all"}) {
                for (Object p : post("/api/supplier/products", "page", "1", "pageSize", "50", "channel", channel)
                        .getJSONObject("data").getJSONArray("products")) {
                    if (id.equals(((JSONObject) p).getString("id"))) {
                        return ((JSONObject) p).getString(field);
                    }
                }
            }
        } catch (Exception e) {
            throw new AssertionError(e);
        }
        return null;
    }

    /** The product with this article number in a products reply. */
    private static JSONObject find(JSONObject reply, String articleNumber) {
        // Matches on article_number, not id. When no product matches it throws an AssertionError
        // carrying the whole reply, so a caller never gets null.
        for (Object p : reply.getJSONObject("data").getJSONArray("products")) {
            if (articleNumber.equals(((JSONObject) p).getString("article_number"))) {
                return (JSONObject) p;
            }
        }
        throw new AssertionError(articleNumber + " not in " + reply);
    }

    /** Draws a frame of the screen, as the device does, so views that animate on draw (the drawer) move on. */
    private static boolean drawn(Activity screen) {
        // Draws the decor into a bitmap of its own size; the decor must already be laid out, since
        // createBitmap rejects a zero width or height.
        View decor = screen.getWindow().getDecorView();
        decor.draw(new android.graphics.Canvas(android.graphics.Bitmap.createBitmap(decor.getWidth(), decor.getHeight(),
                android.graphics.Bitmap.Config.ARGB_8888)));
        // Always true, so it can sit in an && condition purely for its drawing.
        return true;
    }

    /** Hears what the tool editor tells the dashboard. */
    public static class EventCatcher {
        /**
         * Stays null until an event with action action_edit_utils arrives; a later such event
         * replaces an earlier one.
         */
        EventObject event;

        @Subscribe
        public void onEvent(EventObject e) {
            if ("action_edit_utils".equals(e.getAction())) {
                event = e;
            }
        }
    }

    // ---- helpers

    /** Waits for the condition; on timeout tells the texts the screen shows. */
    private static void await(String what, Activity screen, java.util.function.BooleanSupplier condition) {
        // Only an AssertionError from the wait is caught; it is rethrown with the screen's visible
        // texts, each after a '|', and the latest toast appended.
        try {
            AppDriver.waitUntil(what, condition);
        } catch (AssertionError e) {
            StringBuilder texts = new StringBuilder();
            texts(screen.getWindow().getDecorView(), texts);
            throw new AssertionError(e.getMessage() + "; screen shows: " + texts + "; toast: " + ShadowToast.getTextOfLatestToast());
        }
    }

    private static void texts(View v, StringBuilder out) {
        // isShown also requires every ancestor to be visible, so texts in hidden views are left
        // out; EditText and other TextView subclasses are included.
        if (v instanceof android.widget.TextView && v.isShown()) {
            out.append('|').append(((android.widget.TextView) v).getText());
        }
        // Walks depth-first in child order, so texts appear in layout order.
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                texts(((ViewGroup) v).getChildAt(i), out);
            }
        }
    }

    /** The list row (on the screen) showing {@code text}, or null. */
    private static View row(Activity screen, String text) {
        return row(screen.getWindow().getDecorView(), text);
    }

    private static View row(View root, String text) {
        // AppDriver.rowOf is given the view findText found, and the tests treat a null result as
        // not on screen. This overload takes any root, such as a dialog's decor view.
        return AppDriver.rowOf(AppDriver.findText(root, text));
    }
}
