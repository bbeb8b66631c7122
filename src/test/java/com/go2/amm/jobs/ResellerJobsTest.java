/*
 * Runs the reseller screens end to end under Robolectric. Each test launches an activity, clicks
 * its views through the AppDriver helpers, and checks either the intent the screen starts or the
 * server state read back with post. A JUnit rule holds the backend that both the screens and post
 * talk to, and setUp signs in before every test, so each screen loads the signed-in account's
 * data. The helpers stand in for the device: drawFrames advances and draws frames so drawers
 * finish sliding, authorise plays the authorisation page's callback, and DeviceImages serves one
 * picture to the image picker. nextStart makes a missing start fail before any intent is read.
 */
package com.go2.amm.jobs;

import static com.go2.amm.AppDriver.click;
import static com.go2.amm.AppDriver.clickDialogButton;
import static com.go2.amm.AppDriver.find;
import static com.go2.amm.AppDriver.launch;
import static com.go2.amm.AppDriver.post;
import static com.go2.amm.AppDriver.row;
import static com.go2.amm.AppDriver.rowOf;
import static com.go2.amm.AppDriver.signIn;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.MediaStore;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.go2.amm.AppDriver;
import com.go2.amm.R;
import com.go2.amm.jsbridge.Go2Interface;
import com.go2.amm.server.BackendServer;
import com.go2.amm.ui.activity.MainActivity;
import com.go2.amm.ui.activity.WebActivity;
import com.go2.amm.ui.activity.b2.BindingShopActivity;
import com.go2.amm.ui.activity.b2.ChooseProductActivity;
import com.go2.amm.ui.activity.b2.ContactListActivity;
import com.go2.amm.ui.activity.b2.DownProductListActivity;
import com.go2.amm.ui.activity.b2.FollowProductActivity;
import com.go2.amm.ui.activity.b2.MySupplierActivity;
import com.go2.amm.ui.activity.b2.NecessaryToolsActivity;
import com.go2.amm.ui.activity.b2.PublishProductDetailActivity;
import com.go2.amm.ui.activity.b2.PublishProductListActivity;
import com.go2.amm.ui.activity.b2.SettingActivity2B;
import com.go2.amm.ui.activity.b2.ShopAuthActivity;
import com.go2.amm.ui.activity.b2.WebShopAuthActivity;
import com.go2.amm.ui.activity.b2.askprice.AskPriceActivity;
import com.go2.amm.ui.activity.b2.askprice.AskPriceListActivity;
import com.go2.amm.ui.activity.b2.askprice.AskPriceReplyListActivity;
import com.go2.amm.ui.dialog.MogujieTipDialog;
import com.lzy.imagepicker.ui.ImageGridActivity;

import org.junit.Rule;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;

import okhttp3.OkHttpClient;
import okhttp3.Request;

/** The reseller (2B) jobs, run through the app's screens as seed user 2001 (小王网店). */
@RunWith(RobolectricTestRunner.class)
public class ResellerJobsTest {
    /**
     * As a JUnit rule, the backend's lifecycle wraps each test method. The absolute totals
     * asserted below, such as 0 or 2, assume every test starts from the same server data.
     */
    @Rule
    public final AppDriver.Backend server = new AppDriver.Backend();

    @Before
    public void setUp() {
        // Runs before every test, so each launch finds a signed-in account.
        // expiredShopIsAuthorisedAgain signs in a second time, which replaces this account for
        // that test.
        signIn("13900000001");
    }

    @Test
    public void minePageShowsAccountAndLeadsToEachJob() throws Exception {
        MainActivity main = AppDriver.launch(MainActivity.class);
        // findText returns the tab's label, and the click goes to its parent because the parent is
        // the clickable tab view.
        click((View) AppDriver.findText(main.findViewById(R.id.tabLayout), "我的").getParent());
        View page = main.getWindow().getDecorView();
        // The balance comes from the signed-in account's data on the server, formatted with the
        // currency sign and two decimals.
        assertEquals("￥88.00", ((TextView) main.findViewById(R.id.tvAccountPrice)).getText().toString());

        // Pairs of row label and expected activity class name. item[0] also serves as the
        // assertion message, so a failure names the row that started the wrong screen.
        String[][] menu = {{"关注商品", FollowProductActivity.class.getName()}, {"已下载", DownProductListActivity.class.getName()},
                {"已发布", PublishProductListActivity.class.getName()}, {"我的供应商", MySupplierActivity.class.getName()},
                {"我的询价", AskPriceListActivity.class.getName()}, {"采购车", ChooseProductActivity.class.getName()},
                {"许愿池", WebActivity.class.getName()}};
        for (String[] item : menu) {
            // rowOf climbs from the label to the row that handles the click.
            click(rowOf(AppDriver.findText(page, item[0])));
            // nextStart takes the started intent off the shadow's queue. Each iteration therefore
            // sees only the start caused by its own click.
            assertEquals(item[0], item[1], nextStart(main).getComponent().getClassName());
        }
        click(rowOf(AppDriver.findText(page, "联系客服")));
        // The customer-service row opens the in-app chat, and the target's id travels as the
        // targetId query parameter of the intent's data URI.
        assertEquals("kefu", nextStart(main).getData().getQueryParameter("targetId"));

        // The search is limited to llRecords, so the same platform name elsewhere on the page
        // cannot be matched instead.
        click(AppDriver.findText(page.findViewById(R.id.llRecords), "淘宝"));
        Intent published = nextStart(main);
        assertEquals(PublishProductListActivity.class.getName(), published.getComponent().getClassName());
        // The platform filter is passed as a JSON string that maps the platform key to an array
        // holding one empty string.
        assertEquals("{\"taobao\":[\"\"]}", published.getStringExtra("key_platform"));
        // rows and targets are parallel arrays, so index i pairs each row's id with the activity
        // it must open.
        int[] rows = {R.id.rlBindShop, R.id.rlContact, R.id.rlTools, R.id.tvSetting};
        Class<?>[] targets = {BindingShopActivity.class, ContactListActivity.class, NecessaryToolsActivity.class, SettingActivity2B.class};
        for (int i = 0; i < rows.length; i++) {
            click(page.findViewById(rows[i]));
            assertEquals(targets[i].getName(), nextStart(main).getComponent().getClassName());
        }
        // below the header: the recommended products
        RecyclerView list = main.getSupportFragmentManager().findFragmentByTag("4").getView().findViewById(R.id.mRecyclerView);
        // Loading is asynchronous, so the test polls until the adapter holds more than two items
        // before it scrolls.
        AppDriver.waitUntil("recommended products", () -> list.getAdapter().getItemCount() > 2);
        // Only rows that have been laid out exist as child views. The scroll plus two steps brings
        // position 1 into the list before findText searches it.
        list.scrollToPosition(1);
        AppDriver.step(2);
        assertNotNull(AppDriver.findText(list, "小脚丫童鞋&XJ-0101"));
    }

    @Test
    public void followedProductsAddToPurchaseOrderAndUnfollow() throws Exception {
        FollowProductActivity screen = launch(FollowProductActivity.class);
        RecyclerView list = screen.findViewById(R.id.mRecyclerView);
        // row returns null until the adapter has bound a row with that text, so this waits for the
        // first load.
        AppDriver.waitUntil("the followed product", () -> row(list, "温岭红蜻蜓鞋业") != null);
        assertNotNull(AppDriver.findText(list, "一个月以前关注"));
        click(row(list, "温岭红蜻蜓鞋业").findViewById(R.id.tvAdd));
        // Adding is asynchronous, so the test polls the server rather than the UI. A total of 2
        // means the product was added on top of the one selection the account already had.
        AppDriver.waitUntil("added to the purchase order", () -> post("/seller/api/seller/selected-list", "type", "1")
                .getJSONObject("data").getIntValue("total") == 2);

        click(row(list, "温岭红蜻蜓鞋业").findViewById(R.id.tvCancelFollow));
        // Unfollowing removes the row first and shows its toast afterwards, so each is waited for
        // on its own.
        AppDriver.waitUntil("the row goes", () -> row(list, "温岭红蜻蜓鞋业") == null);
        AppDriver.waitUntil("the unfollow toast", () -> "取消产品关注成功".equals(ShadowToast.getTextOfLatestToast()));
        // Reads the followed-products list back, with collection type 2, to prove the unfollow
        // reached the server and not only the list.
        assertEquals(0, post("/seller/api/seller/collection", "collect_type", "2").getJSONObject("data").getIntValue("total"));
    }

    @Test
    public void mySuppliersCallAndChat() throws Exception {
        MySupplierActivity screen = launch(MySupplierActivity.class);
        RecyclerView list = screen.findViewById(R.id.mRecyclerView);
        AppDriver.waitUntil("the followed supplier", () -> row(list, "温岭红蜻蜓鞋业") != null);
        click(row(list, "温岭红蜻蜓鞋业").findViewById(R.id.ivCall));
        // The call button starts a dial intent with a tel: URI and does not place the call itself.
        Intent dial = nextStart(screen);
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:13800000001", dial.getDataString());
        // Installs an app that can handle the chat URI scheme before the click, so the screen has
        // something to start.
        AppDriver.installQq();
        click(row(list, "温岭红蜻蜓鞋业").findViewById(R.id.flChatQQ));
        // This start is read from the application's shadow, not the screen's, because the test
        // expects it to be recorded there.
        assertEquals("mqqwpa://im/chat?chat_type=wpa&uin=800001", shadowOf(AppDriver.app()).getNextStartedActivity().getDataString());
        click(row(list, "温岭红蜻蜓鞋业").findViewById(R.id.flChatRong));
        // The in-app chat button targets the supplier's id, not the screen's own user.
        assertEquals("1001", nextStart(screen).getData().getQueryParameter("targetId"));
    }

    @Test
    public void contactsListedByIndexLetterWithCallAndChat() throws Exception {
        ContactListActivity screen = launch(ContactListActivity.class);
        RecyclerView list = screen.findViewById(R.id.mRecyclerView);
        AppDriver.waitUntil("the merchants", () -> row(list, "小脚丫童鞋") != null);
        // ordered by their index letter: G 广州步步高女鞋, W 温岭红蜻蜓鞋业, X 小脚丫童鞋; the bar's last letter is X
        assertNotNull(AppDriver.findText(list.getChildAt(0), "广州步步高女鞋"));
        assertNotNull(AppDriver.findText(list.getChildAt(2), "小脚丫童鞋"));
        View bar = screen.findViewById(R.id.indexBar);
        // MotionEvent.obtain takes down time, event time, action, x, y and meta state. The y value
        // is one pixel above the bar's bottom, which lands on its last letter, and the hint view
        // then shows that letter.
        bar.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, bar.getWidth() / 2f, bar.getHeight() - 1f, 0));
        assertEquals("X", ((TextView) screen.findViewById(R.id.indexBarHint)).getText().toString());
        click(row(list, "小脚丫童鞋").findViewById(R.id.ivCall));
        assertEquals("tel:13800000003", nextStart(screen).getDataString());
        click(row(list, "小脚丫童鞋").findViewById(R.id.ll_chat));
        assertEquals("1003", nextStart(screen).getData().getQueryParameter("targetId"));
    }

    @Test
    public void downloadedProductsFilterAndDelete() throws Exception {
        DownProductListActivity screen = launch(DownProductListActivity.class);
        RecyclerView list = screen.findViewById(R.id.mRecyclerView);
        // Waits both for at least two items and for a specific row, because the item count alone
        // could also be met by placeholder rows.
        AppDriver.waitUntil("both downloads", () -> list.getAdapter().getItemCount() >= 2 && row(list, "2024-05-06") != null);

        // The menu item opens the filter drawer on the right. It slides only while frames are
        // drawn, which is why drawFrames runs before isDrawerOpen.
        shadowOf(screen).clickMenuItem(R.id.menuItem);
        DrawerLayout drawer = screen.findViewById(R.id.mDrawerLayout);
        drawFrames(screen, 30);
        assertTrue(drawer.isDrawerOpen(Gravity.RIGHT));
        View filter = screen.findViewById(R.id.flFilter);
        click(filter.findViewById(R.id.tvYear));
        // Tapping tvYear opens a dialog, and confirming it keeps the year it preselects.
        clickDialogButton("确定");
        click(filter.findViewById(R.id.tvConfirm));
        // Filtering by this year matches nothing, and the adapter then shows one empty-state row.
        AppDriver.waitUntil("nothing downloaded this year", () -> list.getAdapter().getItemCount() == 1 && row(list, "暂无数据") != null);
        // Reset clears the year filter first, so the keyword search that follows is not combined
        // with it.
        click(filter.findViewById(R.id.tvReset));
        ((EditText) filter.findViewById(R.id.etInput)).setText("HQ-8801");
        click(filter.findViewById(R.id.tvConfirm));
        // The keyword matches only one of the two downloads. One row must be gone and the other
        // still present.
        AppDriver.waitUntil("only the matching download", () -> row(list, "2024-05-07") == null && row(list, "2024-05-06") != null);

        click(row(list, "2024-05-06").findViewById(R.id.tvDelete));
        clickDialogButton("确定");
        AppDriver.waitUntil("the row goes", () -> row(list, "2024-05-06") == null);
        // The server's download total drops from 2 to 1, which shows the delete went through the
        // API.
        assertEquals(1, post("/seller/api/seller/downloads").getJSONObject("data").getIntValue("total"));
    }

    @Test
    public void publishedProductsFilterByStoreAndTakeOffShelf() throws Exception {
        PublishProductListActivity screen = launch(PublishProductListActivity.class);
        RecyclerView list = screen.findViewById(R.id.mRecyclerView);
        AppDriver.waitUntil("the published product", () -> row(list, "HQ-8801") != null);

        shadowOf(screen).clickMenuItem(R.id.menuItem);
        drawFrames(screen, 30);
        View filter = screen.findViewById(R.id.flFilter);
        RecyclerView stores = filter.findViewById(R.id.mRecyclerView);
        // The store list inside the drawer must lay out its second entry before findText can find
        // that store's name.
        stores.scrollToPosition(1);
        AppDriver.step(2);
        click(AppDriver.findText(filter, "小王的淘宝店"));
        click(filter.findViewById(R.id.tvConfirm));
        // Closing the drawer also animates, so frames are drawn again before checking that it is
        // shut.
        drawFrames(screen, 30);
        assertFalse("the filter closes", ((DrawerLayout) screen.findViewById(R.id.mDrawerLayout)).isDrawerOpen(Gravity.RIGHT));
        AppDriver.waitUntil("the list filtered by the store", () -> row(list, "HQ-8801") != null);

        click(row(list, "HQ-8801"));
        // followStart launches the activity the click recorded and returns it, so the test can go
        // on in the detail screen.
        Activity detail = AppDriver.followStart(screen);
        assertTrue(detail instanceof PublishProductDetailActivity);
        RecyclerView platforms = detail.findViewById(R.id.mRecyclerView);
        AppDriver.waitUntil("the taobao listing", () -> row(platforms, "小王的淘宝店") != null);
        TextView action = row(platforms, "小王的淘宝店").findViewById(R.id.tvDownProduct);
        // A listed product offers the take-off action. After a successful call the same view's
        // label flips to the put-on action.
        assertEquals("下架", action.getText().toString());
        click(action);
        AppDriver.waitUntil("taken off shelf", () -> "上架".equals(((TextView) row(platforms, "小王的淘宝店")
                .findViewById(R.id.tvDownProduct)).getText().toString()));
        assertEquals("商品下架成功", ShadowToast.getTextOfLatestToast());
        // publish_state "0" on the first publish entry of product 101 confirms the server recorded
        // the take-off.
        assertEquals("0", post("/seller/api/seller/publish-details", "product_id", "101").getJSONObject("data")
                .getJSONArray("publish").getJSONObject(0).getString("publish_state"));
    }

    @Test
    public void purchaseOrderListsAndRemoves() throws Exception {
        ChooseProductActivity screen = launch(ChooseProductActivity.class);
        View page = screen.getWindow().getDecorView();
        AppDriver.waitUntil("the selected product", () -> AppDriver.findText(page, "温岭红蜻蜓鞋业") != null);
        View row = rowOf(AppDriver.findText(page, "温岭红蜻蜓鞋业"));
        // Adding from this screen is not supported on the phone. It only shows a toast that sends
        // the user to the desktop site.
        click(row.findViewById(R.id.tvAdd));
        assertEquals("请到PC端操作", ShadowToast.getTextOfLatestToast());
        click(row.findViewById(R.id.tvDelete));
        // Deleting asks for confirmation, and nothing is removed until the dialog's confirm button
        // is pressed.
        clickDialogButton("确定");
        AppDriver.waitUntil("the row goes", () -> AppDriver.findText(page, "温岭红蜻蜓鞋业") == null);
        // The selection total reads 0 once the only selected product is deleted.
        assertEquals(0, post("/seller/api/seller/selected-list", "type", "1").getJSONObject("data").getIntValue("total"));
    }

    @Test
    public void askPriceRepliesAndMarkDone() throws Exception {
        AskPriceListActivity screen = launch(AskPriceListActivity.class);
        RecyclerView list = screen.findViewById(R.id.mRecyclerView);
        AppDriver.waitUntil("the enquiry", () -> row(list, "求同款黑色乐福鞋") != null);
        assertNotNull(AppDriver.findText(row(list, "求同款黑色乐福鞋"), "未完成"));
        click(row(list, "求同款黑色乐福鞋").findViewById(R.id.tvLookReply));
        Activity replies = AppDriver.followStart(screen);
        assertTrue(replies instanceof AskPriceReplyListActivity);
        RecyclerView replyList = replies.findViewById(R.id.mRecyclerView);
        AppDriver.waitUntil("the supplier's reply", () -> row(replyList, "温岭红蜻蜓鞋业") != null);
        // The reply row shows the supplier's quoted price with the currency sign.
        assertNotNull(AppDriver.findText(row(replyList, "温岭红蜻蜓鞋业"), "¥68"));
        click(row(replyList, "温岭红蜻蜓鞋业").findViewById(R.id.ivCall));
        assertEquals("tel:13800000001", nextStart(replies).getDataString());

        TextView deal = replies.findViewById(R.id.tvDeal);
        click(deal);
        // The done button disables itself once the server accepts the request, so the test polls
        // on its enabled state.
        AppDriver.waitUntil("marked done", () -> !deal.isEnabled());
        assertEquals("询单已完成", deal.getText().toString());
        // enquiry_state "1" on the first enquiry is the server's record of the enquiry marked
        // done.
        assertEquals("1", post("/seller/api/seller/enquiry-list").getJSONObject("data").getJSONArray("result")
                .getJSONObject(0).getString("enquiry_state"));
    }

    @Test
    public void createEnquiryWithPickedImage() throws Exception {
        File image = new File(AppDriver.app().getCacheDir(), "shoe.png");
        // Writes a real 8×8 PNG to the cache, so the picker and the upload have an actual file to
        // read.
        try (FileOutputStream out = new FileOutputStream(image)) {
            Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888)
                    .compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // The static path must be set before the provider is registered, because every query reads
        // it.
        DeviceImages.path = image.getPath();
        // Registering DeviceImages under the MediaStore authority routes the picker's media
        // queries to it.
        Robolectric.setupContentProvider(DeviceImages.class, MediaStore.AUTHORITY);

        AskPriceListActivity askList = launch(AskPriceListActivity.class);
        click(askList.findViewById(R.id.tvAsk));
        AskPriceActivity screen = (AskPriceActivity) AppDriver.followStart(askList);
        click(screen.findViewById(R.id.ivAdd));
        // ivAdd starts the picker for a result. Its intent is taken from the shadow so the picker
        // can be launched with it by hand.
        Intent pick = shadowOf(screen).getNextStartedActivityForResult().intent;
        ImageGridActivity picker = AppDriver.launch(ImageGridActivity.class, pick);
        GridView grid = find(picker.getWindow().getDecorView(), GridView.class);
        // Clicking grid item 0 picks the only image, and the picker finishes with its result.
        grid.performItemClick(null, 0, 0);
        assertTrue(picker.isFinishing());
        // Hands the picker's result code and intent back to the screen, as the system would when
        // the picker closes.
        shadowOf(screen).receiveResult(pick, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
        View progress = screen.findViewById(R.id.upload_prog);
        // The progress view hides when the upload ends. The check that follows, that the failure
        // view stays hidden, tells success from failure.
        AppDriver.waitUntil("the image uploaded", () -> progress.getVisibility() == View.GONE);
        assertEquals(View.GONE, screen.findViewById(R.id.upload_fail).getVisibility());

        ((TextView) screen.findViewById(R.id.etContent)).setText("求白色小白鞋");
        ((TextView) screen.findViewById(R.id.etNum)).setText("50");
        ((TextView) screen.findViewById(R.id.etPrice)).setText("80");
        ((TextView) screen.findViewById(R.id.etExpirePrice)).setText("60");
        click(screen.findViewById(R.id.tvPush));
        // The screen finishes only after the server accepts the enquiry, so finishing marks the
        // send as complete.
        AppDriver.waitUntil("the enquiry sent", screen::isFinishing);
        JSONObject sent = post("/seller/api/seller/enquiry-list").getJSONObject("data").getJSONArray("result").getJSONObject(0);
        assertEquals("求白色小白鞋", sent.getString("requirement"));
        // expect_price takes the etExpirePrice value, 60, and not etPrice's 80.
        assertEquals(60.0, sent.getDoubleValue("expect_price"), 0.001);
        // Passing the URL as the message shows the uploaded image's address whenever it is not on
        // the backend.
        assertTrue(sent.getString("img"), sent.getString("img").startsWith(BackendServer.BASE));
    }

    @Test
    public void boundShopsAddAndUnbind() throws Exception {
        BindingShopActivity shops = launch(BindingShopActivity.class);
        RecyclerView list = shops.findViewById(R.id.mRecyclerView);
        AppDriver.waitUntil("the bound shop", () -> row(list, "小王的淘宝店") != null);
        // The count label is built from the bound-shop list, here one shop.
        assertEquals("已绑定1个店铺", ((TextView) shops.findViewById(R.id.tv_shop_count)).getText().toString());

        // add: the platform list, Mogujie's tip, then Taobao's authorisation page and its button back to the list
        shadowOf(shops).clickMenuItem(R.id.menuItem);
        ShopAuthActivity add = (ShopAuthActivity) AppDriver.followStart(shops);
        RecyclerView platforms = add.findViewById(R.id.mRecyclerView);
        // This platform shows a tip dialog instead of starting authorisation. The dialog is
        // dismissed so the next click reaches the list.
        click(row(platforms, "蘑菇街").findViewById(R.id.tvAdd));
        assertTrue(ShadowDialog.getLatestDialog() instanceof MogujieTipDialog);
        ShadowDialog.getLatestDialog().dismiss();
        click(row(platforms, "淘宝").findViewById(R.id.tvAdd));
        Activity auth = AppDriver.followStart(add);
        assertTrue(auth instanceof WebShopAuthActivity);
        String url = auth.getIntent().getStringExtra("key_url");
        // The authorisation URL carries the user id as a query parameter on the backend's OAuth
        // path for the platform.
        assertTrue(url, url.startsWith(BackendServer.BASE + "/api/appproduct/apptaobaooauth?user_id="));
        // After authorise, the list refreshes with the new shop, and both the web screen and the
        // platform picker finish.
        authorise(auth);
        AppDriver.waitUntil("the new shop listed", () -> row(list, "小王网店的淘宝店") != null);
        assertTrue(auth.isFinishing());
        assertTrue(add.isFinishing());

        // unbind
        click(row(list, "小王的淘宝店").findViewById(R.id.tvUnbind));
        AppDriver.waitUntil("the row goes", () -> row(list, "小王的淘宝店") == null);
        // One shop was added and one unbound, so 1 + 1 − 1 leaves one entry in the server's
        // auth-store array.
        assertEquals(1, post("/seller/api/seller/auth-store").getJSONArray("data").size());
    }

    @Test
    public void expiredShopIsAuthorisedAgain() throws Exception {
        // Signs in the second account, whose bound shop has expired, in place of the one from
        // setUp.
        signIn("13900000002");
        BindingShopActivity shops = launch(BindingShopActivity.class);
        RecyclerView list = shops.findViewById(R.id.mRecyclerView);
        AppDriver.waitUntil("the expired shop", () -> row(list, "李姐的京东店") != null);
        TextView action = row(list, "李姐的京东店").findViewById(R.id.tvUnbind);
        // For an expired shop, the unbind view is reused as the re-authorise button.
        assertEquals("重新授权", action.getText().toString());
        click(action);
        Activity auth = AppDriver.followStart(shops);
        String url = auth.getIntent().getStringExtra("key_url");
        assertTrue(url, url.startsWith(BackendServer.BASE + "/api/appproduct/jdoauth?user_id="));
        authorise(auth);
        // After re-authorising, the same view's label goes back to unbind, which shows the shop is
        // valid again.
        AppDriver.waitUntil("authorised again", () -> "解绑".equals(((TextView) row(list, "李姐的京东店")
                .findViewById(R.id.tvUnbind)).getText().toString()));
    }

    @Test
    public void necessaryToolsOpenTheirPages() throws Exception {
        NecessaryToolsActivity screen = launch(NecessaryToolsActivity.class);
        // rows and hosts are parallel arrays. Only the host of each key_url is compared, so paths
        // and query strings may vary.
        int[] rows = {R.id.tvDaShuJu, R.id.tvToolsBox, R.id.tvZhiJi, R.id.tvFreeRobot, R.id.tvProfessionRobot};
        String[] hosts = {"www.shop.example", "shuaishou.com", "www.zhibi365.com", "www.xiaoduoai.com", "fuwu.taobao.com"};
        for (int i = 0; i < rows.length; i++) {
            click(screen.findViewById(rows[i]));
            Intent web = nextStart(screen);
            assertEquals(WebActivity.class.getName(), web.getComponent().getClassName());
            assertEquals(hosts[i], Uri.parse(web.getStringExtra("key_url")).getHost());
        }
    }

    // ---- helpers

    /** The user goes through the shop's authorisation page (loaded as its web view would) and taps its button back to the list. */
    private static void authorise(Activity auth) throws Exception {
        // The page is fetched with OkHttp because Robolectric's WebView neither loads pages nor
        // runs JavaScript. This checks that the served page really calls the callback.
        String url = auth.getIntent().getStringExtra("key_url");
        try (okhttp3.Response response = new OkHttpClient().newCall(new Request.Builder().url(url).build()).execute()) {
            assertTrue(response.body().string().contains("backToStoreList()"));
        }
        WebView web = find(auth.getWindow().getDecorView(), WebView.class);
        ((Go2Interface) shadowOf(web).getJavascriptInterface("go2")).backToStoreList();
    }

    /** Lets frames pass and draws them, as the screen does (a drawer slides as it is drawn). */
    private static void drawFrames(Activity activity, int frames) {
        View decor = activity.getWindow().getDecorView();
        // Bitmap.createBitmap rejects a zero size, so this needs a window that has already been
        // laid out.
        Canvas canvas = new Canvas(Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888));
        for (int i = 0; i < frames; i++) {
            AppDriver.step(1);
            // Each step advances the looper by one frame, and drawing the decor lets animations
            // that run on draw make progress.
            decor.draw(canvas);
        }
    }

    private static Intent nextStart(Activity from) {
        // Returns and removes the next recorded start. A null means the click started nothing,
        // which the assertion message reports by screen name.
        Intent next = shadowOf(from).getNextStartedActivity();
        assertNotNull(from.getClass().getSimpleName() + " started nothing", next);
        return next;
    }

    /** The device's image store, holding one picture. */
    public static final class DeviceImages extends ContentProvider {
        /**
         * Static, because Robolectric creates the provider instance itself. The test sets the path
         * before registration, and each query reads it.
         */
        static String path;

        @Override
        public boolean onCreate() {
            // Returning true reports the provider as loaded successfully.
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            // Every query returns one row with only the DATA column holding the saved file's path,
            // whatever the URI, projection or selection.
            MatrixCursor cursor = new MatrixCursor(new String[]{MediaStore.Images.Media.DATA});
            cursor.addRow(new Object[]{path});
            return cursor;
        }

        @Override
        public String getType(Uri uri) {
            return "image/png";
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            // Writes are not supported here: insert returns null, and delete and update report
            // zero rows changed.
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }
}
