/*
 * Exercises the home tabs and product screens under Robolectric, with the user either signed out
 * or signed in through signInAtBackend. Each test launches a screen, taps views and waits with
 * AppDriver.waitUntil for content from the backend. It then checks what is shown or which activity
 * was started. Starts are read from the application's shadow queue: launchMain empties it after
 * launch, and assertStarted takes one intent per tap in order, so the order of taps and checks
 * matters. The tabs, tab and shown helpers find the bottom tab bar and the one visible tab
 * fragment, and popup returns the window added last, used for the drop-down pickers.
 */
package com.go2.amm.jobs;

import static com.go2.amm.AppDriver.click;
import static com.go2.amm.AppDriver.find;
import static com.go2.amm.AppDriver.post;
import static com.go2.amm.AppDriver.row;
import static com.go2.amm.AppDriver.signInAtBackend;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.ContentValues;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.flyco.tablayout.CommonTabLayout;
import com.go2.amm.AppDriver;
import com.go2.amm.R;
import com.go2.amm.core.PreferenceStore;
import com.go2.amm.entity.DistrictBean;
import com.go2.amm.entity.JPushMessage;
import com.go2.amm.entity.UserInfoBean;
import com.go2.amm.event.EventObject;
import com.go2.amm.server.BackendServer;
import com.go2.amm.ui.activity.BusinessCircleDetailActivity;
import com.go2.amm.ui.activity.FindProductActivityNew;
import com.go2.amm.ui.activity.FindProductMainActivity;
import com.go2.amm.ui.activity.FindProductPeripheralActivity;
import com.go2.amm.ui.activity.LoginActivity;
import com.go2.amm.ui.activity.MainActivity;
import com.go2.amm.ui.activity.ProductDetailActivity;
import com.go2.amm.ui.activity.WebActivity;
import com.go2.amm.ui.activity.b1.CommonActivity1B;
import com.go2.amm.ui.activity.b1.SearchThinkActivity;
import com.go2.amm.ui.activity.b1.category.CategoryListActivity;
import com.go2.amm.ui.activity.b1.merchant.SourceMerchantActivity;
import com.go2.amm.ui.fragment.BusinessCircleFragment;
import com.go2.amm.ui.fragment.FindProductFragmentMain;
import com.go2.amm.ui.fragment.NewGoodsFragment;
import com.go2.amm.ui.fragment.WexinShareFragment;
import com.go2.amm.ui.fragment.b1.ChildrenShoesFragment;
import com.go2.amm.ui.fragment.b1.StoreManagerFragment;
import com.go2.amm.ui.fragment.b1.goodproduct.GoodProductFragment;
import com.go2.amm.ui.fragment.b1.newstyle.NewStyleFragment1B;
import com.go2.amm.ui.fragment.b2.MyFragment2B;
import com.go2.amm.ui.fragment.service.ServiceFragment;
import com.go2.amm.ui.widgets.app.UploadView;
import com.lzy.imagepicker.ui.ImageGridActivity;
import com.youth.banner.Banner;

import cn.jpush.android.api.JPushInterface;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.litepal.crud.DataSupport;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWindowManagerImpl;

/** The home tabs and the product screens, run as a user runs them against the backend stand-in. */
@RunWith(RobolectricTestRunner.class)
public class ProductJobsTest {
    /**
     * A new test-class instance, and so a new Backend rule object, is made for each test method.
     */
    @Rule
    public final AppDriver.Backend server = new AppDriver.Backend();

    // ---- home tabs

    @Test
    public void mainScreenSwitchesTabsAndFollowsEvents() {
        MainActivity main = launchMain();
        // The first tab shows the new-goods fragment on launch.
        assertTrue(shown(main) instanceof NewGoodsFragment);
        tab(main, 1);
        assertTrue(shown(main) instanceof FindProductFragmentMain);
        tab(main, 2);
        assertTrue(shown(main) instanceof BusinessCircleFragment);

        // An Intent with action key_cancel_login posted on EventBus sends the main screen back to
        // the first tab; step(1) lets that handling run before the checks.
        EventBus.getDefault().post(new Intent("key_cancel_login"));
        AppDriver.step(1);
        assertTrue(shown(main) instanceof NewGoodsFragment);
        assertEquals(0, tabs(main).getCurrentTab());
        // An EventObject tagged tag_open_find_product switches to the second tab the same way.
        EventBus.getDefault().post(new EventObject("tag_open_find_product"));
        AppDriver.step(1);
        assertTrue(shown(main) instanceof FindProductFragmentMain);
        assertEquals(1, tabs(main).getCurrentTab());
    }

    @Test
    public void pushedArticleShowsTheCircleDotUntilTheCircleIsRefreshed() {
        MainActivity main = launchMain();
        // The tab bar's first child holds the tab views; the icon view of the third one is checked
        // as the unread dot on the circle tab.
        View dot = ((ViewGroup) ((ViewGroup) tabs(main).getChildAt(0)).getChildAt(2)).findViewById(android.R.id.icon);
        assertEquals(View.GONE, dot.getVisibility());
        // setPackage limits the broadcast to this app. The content type content matches the type
        // of the JPushMessage row whose unread count is checked afterwards.
        main.sendBroadcast(new Intent(JPushInterface.ACTION_MESSAGE_RECEIVED).setPackage(main.getPackageName())
                .putExtra(JPushInterface.EXTRA_CONTENT_TYPE, "content"));
        AppDriver.step(2);
        assertEquals(View.VISIBLE, dot.getVisibility());

        // Opening the circle tab is expected to clear the dot and reset the stored unread count
        // for that type to 0.
        tab(main, 2);
        AppDriver.waitUntil("the dot goes", () -> dot.getVisibility() == View.GONE);
        assertEquals(0, DataSupport.where("type=?", "content").findFirst(JPushMessage.class).getUnreadCount());
    }

    @Test
    public void olderAppIsOfferedTheUpdate() {
        // The installed version name is lowered before the main screen starts, so the backend's
        // 1.0 counts as newer and the update prompt appears.
        shadowOf(AppDriver.app().getPackageManager()).getInternalMutablePackageInfo(AppDriver.app().getPackageName()).versionName = "0.9";
        launchMain();
        AppDriver.waitUntil("the update prompt", () -> ShadowDialog.getLatestDialog() instanceof AlertDialog);
        AlertDialog prompt = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(prompt.isShowing());
        assertEquals("发现新版本 1.0", shadowOf(prompt).getTitle().toString());
        // trim drops surrounding whitespace from the message before comparing.
        assertEquals("修复已知问题", shadowOf(prompt).getMessage().toString().trim());
    }

    @Test
    public void moreSheetOpensMerchantsOrTheServiceHub() {
        MainActivity main = launchMain();
        // Tab 3 opens a bottom sheet instead of switching tabs, and pickSheetItem selects a row in
        // it.
        tab(main, 3);
        pickSheetItem(0);
        // The first sheet item starts the merchant directory and leaves the tab on 0.
        assertStarted(SourceMerchantActivity.class);
        assertEquals(0, tabs(main).getCurrentTab());

        tab(main, 3);
        pickSheetItem(1);
        // The second item shows the service fragment on tab 3 with its 代发 page. The third item
        // reuses the same fragment, so the pager obtained here is checked again for 摄影.
        assertTrue(shown(main) instanceof ServiceFragment);
        assertEquals(3, tabs(main).getCurrentTab());
        ViewPager services = shown(main).getView().findViewById(R.id.mViewPager);
        assertEquals("代发", services.getAdapter().getPageTitle(services.getCurrentItem()));
        tab(main, 3);
        pickSheetItem(2);
        assertEquals("摄影", services.getAdapter().getPageTitle(services.getCurrentItem()));
    }

    @Test
    public void mineTabOpensLoginOrTheRolesPage() throws Exception {
        MainActivity main = launchMain();
        // Signed out, tab 4 only starts login, and the first tab stays shown.
        tab(main, 4);
        assertStarted(LoginActivity.class);
        assertTrue(shown(main) instanceof NewGoodsFragment);

        // signInAtBackend stores the buyer account, and the posted action_login_success Intent
        // makes the still-open main screen show MyFragment2B.
        signInAtBackend("13900000001");
        EventBus.getDefault().post(new Intent("action_login_success"));
        AppDriver.step(2);
        assertTrue(shown(main) instanceof MyFragment2B);

        // The merchant account gets a newly launched main screen, whose tab 4 shows
        // StoreManagerFragment.
        signInAtBackend("13800000001");
        MainActivity main1B = launchMain();
        tab(main1B, 4);
        assertTrue(shown(main1B) instanceof StoreManagerFragment);
    }

    @Test
    public void newGoodsMenuLeadsToItsListings() {
        MainActivity main = launchMain();
        RecyclerView menu = main.findViewById(R.id.menuRecyclerView);
        // The menu has 8 items, and each tap below consumes exactly one started intent through
        // assertStarted, in order.
        AppDriver.waitUntil("the menu", () -> menu.getChildCount() == 8);
        click(row(menu, main.getString(R.string.menu_san_new)));
        Intent newStyle = assertStarted(FindProductActivityNew.class);
        assertEquals("newstyle", newStyle.getStringExtra("key_type"));
        click(row(menu, main.getString(R.string.menu_first_product)));
        assertTrue(assertStarted(FindProductMainActivity.class).getBooleanExtra("key_is_show_back", false));
        click(row(menu, main.getString(R.string.menu_good_product)));
        assertEquals(GoodProductFragment.class.getName(), assertStarted(CommonActivity1B.class).getStringExtra("key_fragment_class"));
        click(row(menu, main.getString(R.string.menu_source_merchant)));
        assertStarted(SourceMerchantActivity.class);
        click(row(menu, main.getString(R.string.menu_wang_gou)));
        assertStarted(FindProductPeripheralActivity.class);
        click(row(menu, main.getString(R.string.menu_zhuan_zu)));
        // The default true in getBooleanExtra means this passes only when key_is_self was set to
        // false.
        assertFalse(assertStarted(CategoryListActivity.class).getBooleanExtra("key_is_self", true));
        click(main.findViewById(R.id.flSearch));
        assertStarted(SearchThinkActivity.class);
        AppDriver.waitUntil("the banner", () -> find(main.findViewById(R.id.banner), ImageView.class) != null);
        click(find(main.findViewById(R.id.banner), ImageView.class));
        // The banner's first image opens search results for the keyword 单鞋.
        assertEquals("单鞋", assertStarted(FindProductMainActivity.class).getStringExtra("key_search_keyword"));
    }

    @Test
    public void newGoodsDistrictIsPickedAndKept() {
        // A fresh install: the main screen's start stores the backend's districts for the picker.
        MainActivity main = launchMain();
        // The row with uniqueid -1000 is taken as the sign that the districts are stored, and the
        // picker is opened only after that.
        AppDriver.waitUntil("the stored districts", () -> DataSupport.isExist(DistrictBean.class, "uniqueid=?", "-1000"));
        TextView district = main.findViewById(R.id.tvAddress);
        click(district);
        RecyclerView options = find(popup(main), RecyclerView.class);
        // step(2) lets the popup's list fill before its item count is read; 3 districts are
        // expected.
        AppDriver.step(2);
        assertEquals(3, options.getAdapter().getItemCount());
        click(row(options, "温岭"));
        assertEquals("温岭", district.getText().toString());
        // The choice is kept under sp_select_district_name, and a newly launched main screen shows
        // it again.
        assertEquals("温岭", PreferenceStore.getInstance(main).getString("sp_select_district_name", null));
        assertEquals("温岭", ((TextView) launchMain().findViewById(R.id.tvAddress)).getText().toString());
    }

    @Test
    public void productRowOpensDetailAndAsksForLoginBeforeOrdering() {
        MainActivity main = launchMain();
        RecyclerView list = main.findViewById(R.id.mRecyclerView);
        AppDriver.waitUntil("recommended products", () -> row(list, "HQ-8801") != null);
        View product = row(list, "HQ-8801");
        click(product.findViewById(R.id.ivMore));
        assertEquals(View.VISIBLE, product.findViewById(R.id.llMore).getVisibility());
        click(product.findViewById(R.id.tvAddSelect));
        // Signed out, adding to the purchase order starts login with key_is_auth true.
        assertTrue(assertStarted(LoginActivity.class).getBooleanExtra("key_is_auth", false));

        click(product);
        Intent detail = assertStarted(ProductDetailActivity.class);
        // The detail intent is launched as a real activity. Its WebView must load the app page for
        // product 101, the id of HQ-8801, and its toolbar stays hidden.
        Activity page = AppDriver.launch(ProductDetailActivity.class, detail);
        WebView web = find(page.getWindow().getDecorView(), WebView.class);
        assertEquals(BackendServer.BASE + "/product/appshow?product_id=101", shadowOf(web).getLastLoadedUrl());
        assertEquals(View.GONE, find(page.getWindow().getDecorView(), Toolbar.class).getVisibility());
    }

    @Test
    public void signedInUserOrdersAndFollowsAProductOnce() throws Exception {
        signInAtBackend("13900000002");
        MainActivity main = launchMain();
        RecyclerView list = main.findViewById(R.id.mRecyclerView);
        AppDriver.waitUntil("recommended products", () -> row(list, "HQ-8801") != null);
        View product = row(list, "HQ-8801");
        click(product.findViewById(R.id.ivMore));
        click(product.findViewById(R.id.tvAddSelect));
        // The first add and the first follow show success toasts; repeating them shows the
        // already-added and already-followed toasts instead.
        AppDriver.waitUntil("ordered", () -> "加入进货单成功".equals(ShadowToast.getTextOfLatestToast()));
        click(product.findViewById(R.id.tvAddSelect));
        AppDriver.waitUntil("ordered once only", () -> "该商品已在进货单中".equals(ShadowToast.getTextOfLatestToast()));
        click(product.findViewById(R.id.tvFollow));
        AppDriver.waitUntil("followed", () -> "关注商品成功".equals(ShadowToast.getTextOfLatestToast()));
        click(product.findViewById(R.id.tvFollow));
        AppDriver.waitUntil("followed once only", () -> "已关注该商品".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void findTabPicksACategoryAndSwitchesToList() {
        MainActivity main = launchMain();
        tab(main, 1);
        View host = shown(main).getView();
        // The find tab's search box starts the same search screen as the home one.
        click(host.findViewById(R.id.flSearch));
        assertStarted(SearchThinkActivity.class);
        // tvTitle opens a category popup; the picked category becomes the title, and the list
        // reloads with only that category.
        click(host.findViewById(R.id.tvTitle));
        click(row(find(popup(main), RecyclerView.class), "男鞋货源"));
        assertEquals("男鞋货源", ((TextView) host.findViewById(R.id.tvTitle)).getText().toString());
        RecyclerView list = host.findViewById(R.id.mRecyclerView);
        AppDriver.waitUntil("men's shoes", () -> row(list, "BB-2202") != null);
        assertNull("only men's shoes", row(list, "HQ-8802"));

        click(host.findViewById(R.id.flMenu));
        // flMenu switches the grid to a LinearLayoutManager. The wait compares the layout
        // manager's exact class, so a subclass such as GridLayoutManager does not pass.
        AppDriver.waitUntil("list rows", () -> list.getLayoutManager().getClass() == LinearLayoutManager.class
                && row(list, "BB-2202") != null);
        // In list layout the tap target is rl_content, and BB-2202 is product 106.
        click(row(list, "BB-2202").findViewById(R.id.rl_content));
        assertTrue(assertStarted(ProductDetailActivity.class).getStringExtra("key_url").endsWith("product_id=106"));
    }

    @Test
    public void searchSuggestsSavesHistoryAndOpensResults() {
        SearchThinkActivity search = AppDriver.launch(SearchThinkActivity.class);
        RecyclerView words = search.findViewById(R.id.mRecyclerView);
        // Hot words show before any typing.
        assertNotNull("hot words", row(search.findViewById(R.id.hotRecycler), "老爹鞋"));
        ((EditText) search.findViewById(R.id.etInput)).setText("帆布");
        AppDriver.waitUntil("suggestions", () -> row(words, "休闲高帮帆布鞋") != null);
        click(row(words, "休闲高帮帆布鞋"));
        Intent results = assertStarted(FindProductMainActivity.class);
        assertEquals("休闲高帮帆布鞋", results.getStringExtra("key_search_keyword"));

        SearchThinkActivity again = AppDriver.launch(SearchThinkActivity.class);
        // A new search screen lists the picked word as history.
        assertNotNull("history", row(again.findViewById(R.id.mRecyclerView), "休闲高帮帆布鞋"));
        click(again.findViewById(R.id.tvCancel));
        assertTrue(again.isFinishing());
    }

    @Test
    public void searchResultsFilterByShoeTypeAndCloseWithBack() {
        Intent intent = new Intent(AppDriver.app(), FindProductMainActivity.class)
                .putExtra("key_search_keyword", "鞋").putExtra("key_is_show_back", true);
        FindProductMainActivity results = AppDriver.launch(FindProductMainActivity.class, intent);
        RecyclerView list = results.findViewById(R.id.mRecyclerView);
        AppDriver.waitUntil("results", () -> row(list, "HQ-8801") != null);
        assertNotNull(row(list, "HQ-8802"));
        CommonTabLayout types = results.findViewById(R.id.mCommonTabLayout);
        // The type tabs' third tab drops HQ-8801 and keeps HQ-8802.
        click(((ViewGroup) types.getChildAt(0)).getChildAt(2));
        AppDriver.waitUntil("high-tops only", () -> row(list, "HQ-8801") == null);
        assertNotNull(row(list, "HQ-8802"));
        // With key_is_show_back true, flBack finishes the results screen.
        click(results.findViewById(R.id.flBack));
        assertTrue(results.isFinishing());
    }

    @Test
    public void businessCircleShowsArticlesAndOpensThemAndItsBanner() {
        MainActivity main = launchMain();
        tab(main, 2);
        View circle = shown(main).getView();
        RecyclerView list = circle.findViewById(R.id.mRecyclerView);
        AppDriver.waitUntil("articles", () -> row(list, "春夏女鞋流行趋势") != null);
        click(row(list, "春夏女鞋流行趋势"));
        Intent detail = assertStarted(BusinessCircleDetailActivity.class);
        // The detail URL is built from BackendServer.BASE and the article id 401.
        assertEquals(BackendServer.BASE + "/api/content/show?id=401", detail.getStringExtra("key_url"));

        // Scrolls back to the top so the banner header is laid out again.
        list.scrollToPosition(0);
        AppDriver.waitUntil("the banner", () -> find(list, Banner.class) != null && find(find(list, Banner.class), ImageView.class) != null);
        click(find(find(list, Banner.class), ImageView.class));
        assertTrue(assertStarted(WebActivity.class).getStringExtra("key_url").endsWith("/api/content/show?id=401"));
        // Signed out, the chat control starts login.
        click(circle.findViewById(R.id.flChat));
        assertStarted(LoginActivity.class);
    }

    @Test
    public void firstHandListingFiltersByAttributeAndByTheStickyShoeTypeBar() {
        MainActivity main = launchMain();
        tab(main, 1);
        View find = shown(main).getView();
        RecyclerView list = find.findViewById(R.id.mRecyclerView);
        AppDriver.waitUntil("first-hand goods", () -> row(list, "HQ-8801") != null);
        AppDriver.step(120); // the pull-to-refresh header goes back up before the user acts
        // The attribute tab opens a popup of values; picking 夏季 filters the list and renames the
        // tab to that value.
        click(row(find.findViewById(R.id.tabRecycler2), "季节"));
        click(row(find(popup(main), RecyclerView.class), "夏季"));
        AppDriver.waitUntil("summer goods only", () -> row(list, "HQ-8801") == null && row(list, "BB-2201") != null);
        assertNotNull(row(find.findViewById(R.id.tabRecycler2), "夏季"));
        AppDriver.step(120);

        tab(main, 0);
        RecyclerView home = main.findViewById(R.id.mRecyclerView);
        AppDriver.waitUntil("recommended products", () -> row(home, "HQ-8801") != null);
        // Scrolling to the end of the home list makes the sticky shoe-type bar appear.
        home.scrollToPosition(home.getAdapter().getItemCount() - 1);
        AppDriver.step(2);
        CommonTabLayout sticky = main.findViewById(R.id.mCommonTabLayout);
        assertTrue(sticky.isShown());
        // The sticky bar's fourth tab switches to the find tab and filters that fragment's list by
        // type, so the view found earlier is checked by identity.
        click(((ViewGroup) sticky.getChildAt(0)).getChildAt(3));
        assertEquals(1, tabs(main).getCurrentTab());
        assertTrue(shown(main).getView() == find);
        AppDriver.waitUntil("boots only", () -> row(list, "HQ-8804") != null && row(list, "BB-2201") == null);
        AppDriver.step(120);
        // The first tab of the find tab's own type bar clears the shoe-type filter.
        click(((ViewGroup) ((ViewGroup) find.findViewById(R.id.tabLayout)).getChildAt(0)).getChildAt(0));
        AppDriver.waitUntil("every shoe type again", () -> row(list, "BB-2201") != null);
    }

    @Test
    public void showcaseListingShowsTreasuresAndSwitchesToList() {
        Intent intent = new Intent(AppDriver.app(), FindProductActivityNew.class)
                .putExtra("key_type", "treasure").putExtra("key_title", "橱窗推荐");
        FindProductActivityNew showcase = AppDriver.launch(FindProductActivityNew.class, intent);
        // key_title becomes the top title.
        assertEquals("橱窗推荐", ((TextView) showcase.findViewById(R.id.tvTopTitle)).getText().toString());
        RecyclerView list = showcase.findViewById(R.id.mRecyclerView);
        AppDriver.waitUntil("treasures", () -> row(list, "HQ-8801") != null);
        assertNull("treasures only", row(list, "HQ-8802"));
        // itemRight switches the list to a LinearLayoutManager at once, and the row is then waited
        // for after the relayout; itemLeft opens search.
        click(showcase.findViewById(R.id.itemRight));
        assertEquals(LinearLayoutManager.class, list.getLayoutManager().getClass());
        AppDriver.waitUntil("list row", () -> row(list, "HQ-8801") != null);
        click(showcase.findViewById(R.id.itemLeft));
        assertStarted(SearchThinkActivity.class);
    }

    @Test
    public void onlineShopStreetFiltersByCategoryAndSorts() {
        // Launched with a bare intent, so no extras apply.
        FindProductPeripheralActivity street = AppDriver.launch(FindProductPeripheralActivity.class,
                new Intent(AppDriver.app(), FindProductPeripheralActivity.class));
        RecyclerView list = street.findViewById(R.id.mRecyclerView);
        AppDriver.waitUntil("street goods", () -> row(list, "BB-2202") != null && row(list, "BB-3301") != null);
        assertNull("street goods only", row(list, "HQ-8801"));
        AppDriver.step(120);
        click(row(street.findViewById(R.id.tabRecycler2), "季节"));
        click(row(find(popup(street), RecyclerView.class), "春秋"));
        AppDriver.waitUntil("spring and autumn goods", () -> row(list, "BB-2202") != null && row(list, "BB-3301") == null);
        AppDriver.step(120);
        // After a pick the tab shows the value 春秋, so it is found by that text; choosing 季节 in the
        // popup clears the season filter.
        click(row(street.findViewById(R.id.tabRecycler2), "春秋"));
        click(row(find(popup(street), RecyclerView.class), "季节"));
        AppDriver.waitUntil("every season again", () -> row(list, "BB-2202") != null && row(list, "BB-3301") != null);
        AppDriver.step(120);
        CommonTabLayout categories = street.findViewById(R.id.mCommonTabLayout);
        // The category bar's second tab keeps only BB-3301.
        click(((ViewGroup) categories.getChildAt(0)).getChildAt(1));
        AppDriver.waitUntil("women's wear only", () -> row(list, "BB-2202") == null && row(list, "BB-3301") != null);
        AppDriver.step(120);
        click(street.findViewById(R.id.tvSort));
        // The sort popup's price entry becomes the sort control's label.
        click(row(find(popup(street), RecyclerView.class), street.getString(R.string.tab_child_shoes_price)));
        assertEquals(street.getString(R.string.tab_child_shoes_price), ((TextView) street.findViewById(R.id.tvSort)).getText().toString());
    }

    @Test
    public void childrenShoesLoadOnOpening() {
        CommonActivity1B shoes = AppDriver.openFragment(ChildrenShoesFragment.class);
        RecyclerView list = shoes.findViewById(R.id.mRecyclerView);
        AppDriver.waitUntil("the children's shoes", () -> row(list, "小脚丫童鞋") != null);
        // The count text is expected for 2 products.
        assertEquals("共2件相关商品", ((TextView) shoes.findViewById(R.id.tvCount)).getText().toString());
    }

    @Test
    public void curatedGoodsFilterByKindAndJoinThePurchaseOrder() throws Exception {
        signInAtBackend("13900000002");
        CommonActivity1B curated = AppDriver.openFragment(GoodProductFragment.class);
        // The curated screen's list lives in the first page of a ViewPager.
        View page = find(curated.getWindow().getDecorView(), ViewPager.class).getChildAt(0);
        RecyclerView list = page.findViewById(R.id.mRecyclerView);
        AppDriver.waitUntil("curated goods", () -> row(list, "HQ-8802") != null && row(list, "BB-2201") != null);
        AppDriver.step(120);
        // Kind and price filters combine: slippers alone keep BB-2201, over 100 yuan removes it,
        // and under 50 yuan brings it back.
        click(page.findViewById(R.id.rtKind));
        click(row(find(popup(curated), RecyclerView.class), "拖鞋"));
        AppDriver.waitUntil("slippers only", () -> row(list, "HQ-8802") == null && row(list, "BB-2201") != null);
        AppDriver.step(120);
        click(page.findViewById(R.id.rtPrice));
        click(row(find(popup(curated), RecyclerView.class), "100元以上"));
        AppDriver.waitUntil("no slippers over 100 yuan", () -> row(list, "BB-2201") == null);
        AppDriver.step(120);
        click(page.findViewById(R.id.rtPrice));
        click(row(find(popup(curated), RecyclerView.class), "50元以下"));
        AppDriver.waitUntil("slippers under 50 yuan", () -> row(list, "BB-2201") != null);
        // tvJoinCard adds the product to the signed-in buyer's purchase order.
        click(row(list, "BB-2201").findViewById(R.id.tvJoinCard));
        AppDriver.waitUntil("ordered", () -> "加入进货单成功".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE) // the album decodes the saved image
    public void merchantSavesAndSharesProductImagesToMoments() throws Exception {
        // The merchant account is kept for the backend query of publish records at the end.
        UserInfoBean user = signInAtBackend("13800000001");
        CommonActivity1B share = AppDriver.openFragment(WexinShareFragment.class, "key_product_id", "101");
        RecyclerView images = share.findViewById(R.id.mRecyclerView);
        AppDriver.waitUntil("the product's images", () -> images.getChildCount() == 2);
        click(share.findViewById(R.id.tvSaveImage));
        // Saving with nothing picked only shows a toast.
        AppDriver.waitUntil("nothing picked", () -> "未选中任何图片".equals(ShadowToast.getTextOfLatestToast()));
        // Tapping the second image picks it, shown by its ivCheck mark.
        click(images.getChildAt(1));
        assertEquals(View.VISIBLE, images.getChildAt(1).findViewById(R.id.ivCheck).getVisibility());

        click(share.findViewById(R.id.tvSaveImage));
        AppDriver.waitUntil("saved", () -> "保存成功".equals(ShadowToast.getTextOfLatestToast()));
        // Saving one picked image inserts exactly one row through the content resolver.
        assertEquals(1, shadowOf(share.getContentResolver()).getInsertStatements().size());

        // Registers a launcher activity for the share target's package with the package manager,
        // so the app treats that package as installed.
        ComponentName weChat = new ComponentName("com.tencent.mm", "com.tencent.mm.ui.LauncherUI");
        IntentFilter launcher = new IntentFilter(Intent.ACTION_MAIN);
        launcher.addCategory(Intent.CATEGORY_LAUNCHER);
        shadowOf(share.getPackageManager()).addActivityIfNotPresent(weChat);
        shadowOf(share.getPackageManager()).addIntentFilterForActivity(weChat, launcher);
        click(share.findViewById(R.id.tvShareSns));
        AppDriver.waitUntil("the share sheet", () -> shadowOf(AppDriver.app()).peekNextStartedActivity() != null);
        // The started intent is a chooser. The send intent it wraps is read from EXTRA_INTENT and
        // must name the timeline share activity, with one content URI as its stream.
        Intent send = shadowOf(AppDriver.app()).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("com.tencent.mm.ui.tools.ShareToTimeLineUI", send.getComponent().getClassName());
        ArrayList<Uri> streams = send.getParcelableArrayListExtra(Intent.EXTRA_STREAM);
        assertEquals(1, streams.size());
        assertEquals("content", streams.get(0).getScheme());
        // The share is also recorded on the backend as a publish record for product 101 that names
        // the channel.
        AppDriver.waitUntil("the share is logged", () -> post(user, "/seller/api/seller/publish-details", "product_id", "101")
                .getJSONObject("data").getJSONArray("publish").toString().contains("微信朋友圈"));
    }

    @Test
    public void pickedImageIsUploadedAndOpensInThePreview() throws Exception {
        signInAtBackend("13800000001");
        // Inserting into MediaStore gives a row and a DATA path but no file, and the picker needs
        // a real image at that path.
        ContentValues photo = new ContentValues(); // a photo in the device's gallery
        photo.put(MediaStore.Images.Media.DISPLAY_NAME, "photo.png");
        photo.put(MediaStore.Images.Media.MIME_TYPE, "image/png");
        Uri photoUri = AppDriver.app().getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, photo);
        Cursor row = AppDriver.app().getContentResolver().query(photoUri, new String[]{MediaStore.Images.Media.DATA}, null, null, null);
        row.moveToFirst();
        File file = new File(row.getString(0));
        row.close();
        // The directory may not exist yet, so it is made before writing; an 8×8 PNG is enough to
        // decode.
        file.getParentFile().mkdirs();
        try (OutputStream out = new FileOutputStream(file)) {
            Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        CommonActivity1B publish = AppDriver.openFragment(NewStyleFragment1B.class);
        click(publish.findViewById(R.id.iv_add));
        // The add control starts the image picker. That intent launches the picker activity, whose
        // result is replayed into the form.
        Intent pickIntent = shadowOf(publish).getNextStartedActivity();
        Activity picker = AppDriver.launch(ImageGridActivity.class, pickIntent);
        GridView grid = find(picker.getWindow().getDecorView(), GridView.class);
        // Picks the first grid cell, the photo inserted above.
        grid.performItemClick(grid.getChildAt(0), 0, 0);
        shadowOf(publish).receiveResult(pickIntent, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
        // step(1) lets the form handle the result before the upload view is looked up.
        AppDriver.step(1);

        UploadView upload = find(publish.findViewById(R.id.llImages), UploadView.class);
        View progress = upload.findViewById(R.id.upload_prog);
        // The upload counts as done when the progress view is gone, and the failure view must be
        // gone as well.
        AppDriver.waitUntil("the upload completes", () -> progress.getVisibility() == View.GONE);
        assertEquals(View.GONE, upload.findViewById(R.id.upload_fail).getVisibility());

        click(upload);
        Activity preview = AppDriver.followStart(publish);
        // The preview shows page 1 of 1.
        assertEquals("1/1", ((TextView) preview.findViewById(R.id.page)).getText().toString());
        ImageView page = (ImageView) ((ViewGroup) preview.findViewById(R.id.imgGallery)).getChildAt(0);
        AppDriver.waitUntil("the picture shows", () -> page.getDrawable() != null);
        // A down and an up at the image centre, 50 ms apart, make a tap; step(40) lets the tap
        // handling run, which is expected to close the preview.
        long now = SystemClock.uptimeMillis();
        float x = page.getWidth() / 2f, y = page.getHeight() / 2f;
        page.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        page.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
        AppDriver.step(40);
        assertTrue("a tap closes the preview", preview.isFinishing());
    }

    // ---- helpers

    private static MainActivity launchMain() {
        // Empties the start queue after launch, so assertStarted sees only starts caused by later
        // taps.
        MainActivity main = AppDriver.launch(MainActivity.class);
        drainStarts();
        return main;
    }

    private static CommonTabLayout tabs(Activity main) {
        // The bottom tab bar is taken to be the last child of the body container's parent.
        ViewGroup screen = (ViewGroup) main.findViewById(R.id.bodyLayout).getParent();
        return (CommonTabLayout) screen.getChildAt(screen.getChildCount() - 1);
    }

    private static void tab(Activity main, int index) {
        // The tab bar's first child holds one view per tab, and index selects among them.
        click(((ViewGroup) tabs(main).getChildAt(0)).getChildAt(index));
    }

    /** The one tab fragment on screen. */
    private static Fragment shown(FragmentActivity main) {
        // Only fragments in the body container that are added and not hidden count; two such
        // fragments fail the test, and none gives null.
        Fragment found = null;
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f.getId() == R.id.bodyLayout && f.isAdded() && !f.isHidden()) {
                assertNull("two tab fragments shown", found);
                found = f;
            }
        }
        return found;
    }

    private static void pickSheetItem(int position) {
        Dialog sheet = ShadowDialog.getLatestDialog();
        // The sheet must be the latest dialog and be showing.
        assertTrue(sheet.isShowing());
        ListView list = find(sheet.getWindow().getDecorView(), ListView.class);
        // The row view is taken with getChildAt, so it must be laid out, and position serves as
        // both position and id; step(2) lets the pick take effect.
        list.performItemClick(list.getChildAt(position), position, position);
        AppDriver.step(2);
    }

    private static void drainStarts() {
        // getNextStartedActivity removes each intent it returns, so the loop ends once the queue
        // is empty.
        while (shadowOf(AppDriver.app()).getNextStartedActivity() != null) {
            // started before the user acted
        }
    }

    private static Intent assertStarted(Class<? extends Activity> target) {
        // Takes one intent off the queue, so consecutive calls check consecutive starts.
        Intent next = shadowOf(AppDriver.app()).getNextStartedActivity();
        assertNotNull("nothing started", next);
        assertEquals(target.getName(), next.getComponent().getClassName());
        return next;
    }

    /** The content of the popup window shown last. */
    private static View popup(Activity activity) {
        // The window manager shadow lists views in the order they were added, so the last one is
        // the most recently opened popup; an empty list makes get throw.
        List<View> views = ((ShadowWindowManagerImpl) Shadow.extract(activity.getWindowManager())).getViews();
        return views.get(views.size() - 1);
    }
}
