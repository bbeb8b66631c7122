/*
 * Drives the app's message, IM, push, ad, reward, service and web-page features through
 * Robolectric the way a user would. Each test starts a screen, follows the intents it starts with
 * followStart, and waits with AppDriver.waitUntil for backend replies before asserting on visible
 * text or on what the backend now holds. signIn logs in and also waits until IM is connected, so
 * tests of chat or the message centre call it before opening those screens. The helpers text, row
 * and page find views by shown text, list row or pager page. backendAs asks the backend directly,
 * to check results the UI alone does not show.
 */
package com.go2.amm.jobs;

import static com.go2.amm.AppDriver.click;
import static com.go2.amm.AppDriver.clickDialogButton;
import static com.go2.amm.AppDriver.find;
import static com.go2.amm.AppDriver.followStart;
import static com.go2.amm.AppDriver.host;
import static com.go2.amm.AppDriver.openFragment;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.flyco.dialog.widget.NormalDialog;
import com.go2.amm.AppDriver;
import com.go2.amm.R;
import com.go2.amm.api.AccountManager;
import com.go2.amm.core.PreferenceStore;
import com.go2.amm.core.RongCloudManager;
import com.go2.amm.core.UserSession;
import com.go2.amm.entity.ActiveProduct;
import com.go2.amm.entity.AdProduct;
import com.go2.amm.entity.AppFun;
import com.go2.amm.entity.Article;
import com.go2.amm.entity.WelcomeWindow;
import com.go2.amm.jsbridge.Go2Interface;
import com.go2.amm.server.BackendServer;
import com.go2.amm.tools.AppHelper;
import com.go2.amm.ui.activity.BusinessCircleDetailActivity;
import com.go2.amm.ui.activity.DaiFaContentActivity;
import com.go2.amm.ui.activity.LoginActivity;
import com.go2.amm.ui.activity.MainActivity;
import com.go2.amm.ui.activity.WebActivity;
import com.go2.amm.ui.activity.b1.ServiceActivity;
import com.go2.amm.ui.activity.b1.ad.AdOrderDetailActivity;
import com.go2.amm.ui.activity.b1.ad.AdOrderMainActivity;
import com.go2.amm.ui.activity.b1.message.EnquiryMsgListActivity;
import com.go2.amm.ui.activity.b2.ShopAuthActivity;
import com.go2.amm.ui.activity.b2.WebShopAuthActivity;
import com.go2.amm.ui.activity.b2.askprice.AskPriceReplyActivity;
import com.go2.amm.ui.activity.rongcloud.ChatActivity;
import com.go2.amm.ui.activity.rongcloud.MsgListActivity;
import com.go2.amm.ui.fragment.b1.active.ActiveProductListFragment;
import com.go2.amm.ui.fragment.b1.ad.AdProductListFragment;
import com.go2.amm.ui.fragment.b1.message.NoticeDetailFragment;
import com.go2.amm.ui.fragment.service.ServiceFragment;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.litepal.crud.DataSupport;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import io.rong.imlib.RongIMClient;

/** Jobs of messages/IM, push, ads, activities, services and the web pages with their JS bridge, run as a user runs them. */
@RunWith(RobolectricTestRunner.class)
public class ServiceJobsTest {
    /**
     * JUnit applies this rule around every test method, and it must be public for JUnit to do so.
     */
    @Rule
    public final AppDriver.Backend server = new AppDriver.Backend();

    // ---- messages / IM

    @Test
    public void messageCentre1BListsCategoriesNoticesAndChats() throws Exception {
        // Before any sign-in the conversation list is guarded: the host must start LoginActivity
        // instead of the message centre.
        Activity host = host();
        AppHelper.openConversationList(host);
        assertEquals(LoginActivity.class.getName(), shadowOf(host).getNextStartedActivity().getComponent().getClassName());

        // After signing in, the same call from the same host now reaches MsgListActivity.
        signIn("13800000001");
        AppHelper.openConversationList(host);
        Activity centre = followStart(host);
        assertTrue(centre instanceof MsgListActivity);
        // The notice text shows that the categories have loaded, so the lookups of other rows that
        // follow do not race the request.
        AppDriver.waitUntil("message categories", () -> text(centre, "请及时完善店铺资料。") != null);
        assertNotNull(text(centre, "订单消息"));
        click(text(centre, "询价消息"));
        assertTrue(followStart(centre) instanceof EnquiryMsgListActivity);
        // The system category starts no activity of its own. It starts a generic host intent that
        // names NoticeDetailFragment in key_fragment_class and passes the category as
        // key_message_type.
        click(text(centre, "系统消息"));
        Intent detail = shadowOf(centre).getNextStartedActivity();
        assertEquals(NoticeDetailFragment.class.getName(), detail.getStringExtra("key_fragment_class"));
        assertEquals("system", detail.getStringExtra("key_message_type"));

        // The tab label is searched only inside commonTab, so that a text with the same label
        // elsewhere on the screen is not clicked instead.
        click(text(centre.findViewById(R.id.commonTab), "公告"));
        AppDriver.waitUntil("notices", () -> text(centre, "平台将于本周六凌晨升级。") != null);
        // Switching tabs also changes the screen's title.
        assertEquals("公告", ((TextView) centre.findViewById(R.id.tvTitle)).getText().toString());
    }

    @Test
    public void messageCentre2BOpensMessageDetail() throws Exception {
        // This account's centre lists message kinds instead of the fixed categories checked in the
        // test above.
        signIn("13900000001");
        Activity host = host();
        AppHelper.openConversationList(host);
        Activity centre = followStart(host);
        AppDriver.waitUntil("message kinds", () -> text(centre, "五一期间物流时效延长。") != null);
        click(text(centre, "厂商动态"));
        Activity detail = followStart(centre);
        AppDriver.waitUntil("messages of the kind", () -> text(detail, "红蜻蜓鞋业上新20款。") != null);
        // A message of another kind must not appear in the detail list of this kind.
        assertNull(text(detail, "五一期间物流时效延长。"));
    }

    @Test
    public void privateChatShowsPeerNameWelcomeAndSentMessages() throws Exception {
        signIn("13900000001");
        Activity host = host();
        // startChat gets the peer's id and a short name. The title is later replaced by the full
        // name from the backend, so it is waited for rather than read at once.
        AppHelper.startChat(host, "1001", "红蜻蜓");
        Activity chat = followStart(host);
        assertTrue(chat instanceof ChatActivity);
        TextView title = chat.findViewById(R.id.tvTitle);
        AppDriver.waitUntil("peer's name", () -> "温岭红蜻蜓鞋业（会员）".equals(title.getText().toString()));
        AppDriver.waitUntil("welcome message", () -> text(chat, "欢迎光临温岭红蜻蜓鞋业！店铺地址：温岭市鞋都一期A区12号") != null);
        // The welcome's time is stored per peer in LitePal under userId. The second chat below
        // relies on this stored row.
        AppDriver.waitUntil("welcome time stored", () -> DataSupport.where("userId=?", "1001").findFirst(WelcomeWindow.class) != null);

        // find locates the EditText in the chat window's view tree; the chat screen is taken to
        // have a single input box.
        EditText input = find(chat.getWindow().getDecorView(), EditText.class);
        input.setText("有现货吗？");
        click(text(chat, "发送"));
        assertNotNull(text(chat, "有现货吗？"));

        // A second chat within five minutes gets no second welcome.
        AppHelper.startChat(host, "1001", "红蜻蜓");
        Activity again = followStart(host);
        // Nothing marks that no welcome was sent, so the loop lets 30 rounds of main-looper work
        // and about 300 ms of real time pass before the messages are counted.
        for (int i = 0; i < 30; i++) {
            AppDriver.step(1);
            Thread.sleep(10);
        }
        // The two stored messages are the first welcome and the text sent. A second welcome would
        // make the count three.
        assertEquals(2, RongIMClient.getInstance().getMessages(io.rong.imlib.model.Conversation.ConversationType.PRIVATE, "1001").size());
        again.finish();

        // The conversation shows in the message centre.
        AppHelper.openConversationList(host);
        Activity centre = followStart(host);
        // The conversation row shows the last message, so the text typed above identifies it.
        AppDriver.waitUntil("conversation row", () -> text(centre, "有现货吗？") != null);
    }

    @Test
    public void imConnectsWithTheTokenItFetchesAndRefetchesAWrongOne() throws Exception {
        signIn("13900000002");
        // A token the IM service will reject is stored first. The connect must then take the
        // token-incorrect path and fetch a new token.
        PreferenceStore.getInstance(AppDriver.app()).putValue("sp_rong_cloud_token", "stale");
        // The anonymous callback can only capture effectively final locals, so a one-element array
        // carries its outcome out: the user id on success, the error code on error, or the string
        // incorrect.
        final Object[] connected = new Object[1];
        RongCloudManager.getInstance(AppDriver.app()).connect(new RongIMClient.ConnectCallback() {
            @Override
            public void onSuccess(Object userId) {
                connected[0] = userId;
            }

            @Override
            public void onError(RongIMClient.ErrorCode errorCode) {
                connected[0] = errorCode;
            }

            @Override
            public void onTokenIncorrect() {
                connected[0] = "incorrect";
            }
        });
        AppDriver.waitUntil("connect", () -> connected[0] != null);
        // Only onSuccess yields the user id 2002. An error code or the incorrect marker fails this
        // equality.
        assertEquals("2002", connected[0]);
        // The fetched token has replaced the stale one in preferences.
        assertEquals("rc-token:2002", PreferenceStore.getInstance(AppDriver.app()).getString("sp_rong_cloud_token", null));
        assertEquals(RongIMClient.ConnectionStatusListener.ConnectionStatus.CONNECTED, RongIMClient.getInstance().getCurrentConnectionStatus());
    }

    @Test
    public void messageCategoryDetailListsItsMessages() throws Exception {
        signIn("13800000001");
        // openFragment takes its extras as alternating keys and values: here a title and the
        // category type logs.
        Activity logs = openFragment(NoticeDetailFragment.class, "key_title", "操作日志", "key_message_type", "logs");
        AppDriver.waitUntil("log messages", () -> text(logs, "您的账号在新设备登录。") != null);
        // A notice from the announcements category must not appear in the log list.
        assertNull(text(logs, "平台将于本周六凌晨升级。"));
    }

    @Test
    public void enquiryMessagesAreRepliedWithAPrice() throws Exception {
        signIn("13800000001");
        Activity list = AppDriver.launch(EnquiryMsgListActivity.class);
        AppDriver.waitUntil("enquiries", () -> text(list, "求同款黑色乐福鞋，300双") != null);
        assertNotNull(text(list, "小王网店"));
        click(text(list, "求同款黑色乐福鞋，300双"));
        Activity reply = followStart(list);
        assertTrue(reply instanceof AskPriceReplyActivity);
        assertEquals("未完成", ((TextView) reply.findViewById(R.id.tvState)).getText().toString());

        // The call icon dials the enquirer, 13900000001, which is the same account used below to
        // check the reply at the backend.
        click(reply.findViewById(R.id.ivCall));
        assertEquals("tel:13900000001", shadowOf(reply).getNextStartedActivity().getData().toString());

        // With the price empty, confirming is refused with the tip_price_is_null toast; step(1)
        // runs the looper so that the toast is shown.
        click(reply.findViewById(R.id.tvConfirm));
        AppDriver.step(1);
        assertEquals(AppDriver.app().getString(R.string.tip_price_is_null), ShadowToast.getTextOfLatestToast());
        ((EditText) reply.findViewById(R.id.etInputPrice)).setText("66");
        ((EditText) reply.findViewById(R.id.etDes)).setText("现货，两天发货");
        click(reply.findViewById(R.id.tvConfirm));
        AppDriver.waitUntil("reply sent", () -> "询单回复成功".equals(ShadowToast.getTextOfLatestToast()));
        // The reply is checked from the enquirer's side. backendAs signs in 13900000001 at the
        // backend and lists the replies to enquiry 601, which must now contain the description
        // typed.
        assertTrue(backendAs("13900000001", "/seller/api/seller/enquiry-reply-list", "enquiry_id", "601", "page", "1", "pageSize", "20")
                .contains("现货，两天发货"));
    }

    @Test
    public void pushRegistrationIsStoredAndAnArticlePushShowsTheDotOnMain() throws Exception {
        // App.onCreate has registered with the push service; its receiver stored the id.
        AppDriver.step(2);
        // The receiver stored the registration id during the two looper steps above.
        assertNotNull(PreferenceStore.getInstance(AppDriver.app()).getString("sp_jpush_registration_id", null));

        Activity main = com.go2.amm.AppHost.startAsFirstTimeUser();
        // The icon view of tab 2 acts as the unread dot, and it starts hidden for a first-time
        // user.
        View dot = AppDriver.tab(main, 2).findViewById(android.R.id.icon);
        assertEquals(View.GONE, dot.getVisibility());
        // The broadcast is a custom JPush message with content type content. It is limited to this
        // package so that only the app's own receiver gets it, and after three looper steps the
        // dot must show.
        AppDriver.app().sendBroadcast(new Intent(cn.jpush.android.api.JPushInterface.ACTION_MESSAGE_RECEIVED)
                .setPackage(AppDriver.app().getPackageName())
                .putExtra(cn.jpush.android.api.JPushInterface.EXTRA_CONTENT_TYPE, "content"));
        AppDriver.step(3);
        assertEquals(View.VISIBLE, dot.getVisibility());
    }

    @Test
    public void qqChatOpensQqOrSaysItIsMissing() {
        // Without QQ installed, the app only shows the tip_not_install_qq toast.
        AppHelper.openQqChat("800001");
        AppDriver.step(1);
        assertEquals(AppDriver.app().getString(R.string.tip_not_install_qq), ShadowToast.getTextOfLatestToast());

        AppDriver.installQq();
        AppHelper.openQqChat("800001");
        // Once QQ is present, the app starts QQ's chat scheme with the number as uin. No activity
        // was passed, so the start is recorded on the application.
        assertEquals("mqqwpa://im/chat?chat_type=wpa&uin=800001", shadowOf(AppDriver.app()).getNextStartedActivity().getDataString());
    }

    @Test
    public void customerServiceIsDialledOrChatted() throws Exception {
        Activity host = host();
        // The dialog shows the customer-service number. Confirming starts ACTION_DIAL, which opens
        // the dialler with the number but places no call.
        AppHelper.showCustomerServiceDialog(host);
        NormalDialog dialog = (NormalDialog) ShadowDialog.getLatestDialog();
        assertNotNull(text(dialog.getWindow().getDecorView(), "400-000-0000"));
        clickDialogButton("确定");
        Intent dial = shadowOf(host).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:400-000-0000", dial.getDataString());

        // The online chat path is tried only after sign-in. Its screen is titled 客服.
        signIn("13900000001");
        AppHelper.startCustomerServiceChat(host);
        Activity chat = followStart(host);
        assertEquals("客服", ((TextView) chat.findViewById(R.id.tvTitle)).getText().toString());
    }

    // ---- ads

    @Test
    public void adsAreOrderedFromTheToolAndListedAsOrdered() throws Exception {
        signIn("13800000001");
        Activity host = host();
        // tool performs the tap of the dashboard tool named by this string resource.
        tool(host, R.string.fun_order_ad);
        Activity order = followStart(host);
        assertTrue(order instanceof AdOrderMainActivity);
        // Page 0 of the pager is the page that lists all ad types.
        View all = page(order, 0);
        AppDriver.waitUntil("ad slots", () -> text(all, "一手货源首页第1位") != null);
        assertNotNull(text(all, "余额：500.00元"));
        // row climbs from the slot's title to its list row, so the order button of that very slot
        // is clicked and not one in another row.
        click(row(text(all, "一手货源首页第1位")).findViewById(R.id.tvOrder));
        NormalDialog confirm = (NormalDialog) ShadowDialog.getLatestDialog();
        assertNotNull(text(confirm.getWindow().getDecorView(), "是否需要订购？"));
        clickDialogButton("确定");
        AppDriver.waitUntil("ordered", () -> "订购广告成功".equals(ShadowToast.getTextOfLatestToast()));
        // Once ordered, the slot leaves the list of slots still open for ordering.
        assertNull(text(all, "一手货源首页第1位"));
        // The order must reach the backend: the user's ads now include aps_01, the slot just
        // ordered.
        assertTrue(backendAs("13800000001", "/api/ad/my-ad", "page", "1", "pageSize", "20").contains("aps_01"));

        click(order.findViewById(R.id.tvOrderExplain));
        Activity notice = followStart(order);
        WebView web = find(notice.getWindow().getDecorView(), WebView.class);
        // The notice arrives as HTML loaded with loadDataWithBaseURL, so that call shows it
        // arrived, not a loaded URL.
        AppDriver.waitUntil("ordering notice", () -> shadowOf(web).getLastLoadDataWithBaseURL() != null);

        click(order.findViewById(R.id.tvOrderedAd));
        Activity ordered = followStart(order);
        // The ordered-ad screen shows the period of the order held at the backend.
        AppDriver.waitUntil("ordered ad", () -> text(ordered, "广告时间: 2024-06-01至2024-06-07") != null);
    }

    @Test
    public void orderedAdIsCancelledAndItsOrderShown() throws Exception {
        signIn("13800000001");
        // An ad with subcode u_01 is ordered directly at the backend first, so that the ordered
        // list has a row to work on.
        backendAs("13800000001", "/api/ad/order", "subcode", "u_01", "aes_key", "k-u-01");
        Activity host = host();
        tool(host, R.string.fun_ordered_ad);
        Activity ordered = followStart(host);
        View all = page(ordered, 0);
        AppDriver.waitUntil("ordered ad", () -> text(all, "u_01") != null);

        click(ordered.findViewById(R.id.tvOrderList));
        Activity orders = followStart(ordered);
        AppDriver.waitUntil("order list", () -> text(orders, "订单编号") != null);
        click(text(orders, "订单编号"));
        assertEquals(AdOrderDetailActivity.class.getName(), shadowOf(orders).getNextStartedActivity().getComponent().getClassName());

        // The cancel button of the u_01 row asks for confirmation. After the success toast, the
        // row must be gone from the page.
        click(row(text(all, "u_01")).findViewById(R.id.tvQuitAd));
        clickDialogButton("确定");
        AppDriver.waitUntil("cancelled", () -> "取消广告订单成功".equals(ShadowToast.getTextOfLatestToast()));
        assertNull(text(all, "u_01"));

        // The toolbar's left menu item opens the customer-service dialog with the service number.
        assertTrue(shadowOf(ordered).clickMenuItem(R.id.itemLeft));
        assertNotNull(text(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "400-000-0000"));
    }

    @Test
    public void adProductAndActivityProductPickersReturnTheChosenProduct() throws Exception {
        signIn("13800000001");
        // The picker opens with no extras. Choosing a product and confirming must finish it with
        // the product as a Parcelable result extra.
        Activity ads = openFragment(AdProductListFragment.class);
        AppDriver.waitUntil("own products", () -> text(ads, "HQ-8802") != null);
        click(text(ads, "HQ-8802"));
        clickDialogButton("确定");
        assertTrue(ads.isFinishing());
        assertEquals("HQ-8802", ((AdProduct) shadowOf(ads).getResultIntent().getParcelableExtra("key_ad_product_info")).getArticle_number());

        // This picker is given activity 901 in key_active_id and returns its choice under its own
        // key.
        Activity active = openFragment(ActiveProductListFragment.class, "key_active_id", "901");
        AppDriver.waitUntil("products for the activity", () -> text(active, "HQ-8801") != null);
        click(text(active, "HQ-8801"));
        clickDialogButton("确定");
        assertTrue(active.isFinishing());
        assertEquals("HQ-8801", ((ActiveProduct) shadowOf(active).getResultIntent().getParcelableExtra("key_active_product_info")).getArticle_number());
    }

    @Test
    public void adPackagesAreListedUnderTheirPlans() throws Exception {
        signIn("13800000001");
        Activity host = host();
        tool(host, R.string.fun_ad_package);
        // Plans and their packages appear on one screen: two package names, a plan's content and a
        // price are all looked up.
        Activity packages = followStart(host);
        AppDriver.waitUntil("packages", () -> text(packages, "进阶套餐") != null);
        assertNotNull(text(packages, "基础套餐"));
        assertNotNull(text(packages, "一手货源+用户中心"));
        assertNotNull(text(packages, "￥800"));
    }

    // ---- activities: claiming store rewards

    @Test
    public void storeRewardsAreClaimedOneAfterTheOther() throws Exception {
        signIn("13800000001");
        Activity main = AppDriver.launch(MainActivity.class);
        // Tab 4 of the main screen lists the store rewards to claim.
        click(AppDriver.tab(main, 4));
        AppDriver.waitUntil("rewards", () -> text(main, "首次上新") != null);
        // The score is read before claiming, so that the gain can be compared afterwards.
        int score = UserSession.getInstance().getUserInfo().getScore();
        click(row(text(main, "完善店铺资料")).findViewById(R.id.tvStatus));
        // A claimed reward leaves the list. Waiting for that before the next click keeps the two
        // claims one after the other.
        AppDriver.waitUntil("first claimed", () -> text(main, "完善店铺资料") == null);
        click(row(text(main, "首次上新")).findViewById(R.id.tvStatus));
        AppDriver.waitUntil("second claimed", () -> text(main, "首次上新") == null);
        // Together the two rewards add 10 points to the cached user; a score of 120, for example,
        // must end at 130.
        assertEquals(score + 10, UserSession.getInstance().getUserInfo().getScore());
    }

    // ---- services

    @Test
    public void serviceHubOpensOnTheNamedTabAndCallsOrShowsEachProvider() throws Exception {
        // key_current_tab express selects page 1 of the pager. Pages 0 and 2 are checked further
        // down.
        Activity hub = openFragment(ServiceFragment.class, "key_current_tab", "express");
        ViewPager pager = hub.findViewById(R.id.mViewPager);
        assertEquals(1, pager.getCurrentItem());
        AppDriver.waitUntil("express companies", () -> text(hub, "中通快递鞋都点") != null);
        click(row(text(hub, "中通快递鞋都点")).findViewById(R.id.shoot_call));
        assertEquals("tel:0576-86000200", shadowOf(hub).getNextStartedActivity().getDataString());
        click(text(hub, "访问官网"));
        // The website link starts a screen whose key_url ends with content id 402.
        assertTrue(shadowOf(hub).getNextStartedActivity().getStringExtra("key_url").endsWith("/api/content/show?id=402"));

        // setCurrentItem moves the pager to each page in turn, and each page's list is then waited
        // for.
        pager.setCurrentItem(0);
        AppDriver.waitUntil("photographers", () -> text(hub, "阿杰摄影") != null);
        click(row(text(hub, "阿杰摄影")).findViewById(R.id.shoot_call));
        assertEquals("tel:13600000001", shadowOf(hub).getNextStartedActivity().getDataString());
        click(row(text(hub, "阿杰摄影")).findViewById(R.id.shoot_look));
        Activity works = followStart(hub);
        // Looking at a photographer's works starts a web screen that loads content 403.
        assertTrue(shadowOf(find(works.getWindow().getDecorView(), WebView.class)).getLastLoadedUrl().endsWith("/api/content/show?id=403"));

        pager.setCurrentItem(2);
        AppDriver.waitUntil("quality checkers", () -> text(hub, "温岭鞋类质检中心") != null);
        assertNotNull(text(hub, "客服电话: 0576-86000100"));
    }

    @Test
    public void dropShippingListsServicesAndShowsTheirTexts() throws Exception {
        // Here the tab is chosen by position, 3, under key_current_tab_position, instead of by
        // name.
        Activity service = AppDriver.launch(ServiceActivity.class,
                new Intent(AppDriver.app(), ServiceActivity.class).putExtra("key_current_tab_position", 3));
        AppDriver.waitUntil("drop-shipping services", () -> text(service, "广州白云代发") != null);
        click(row(text(service, "广州白云代发")).findViewById(R.id.ivCall));
        assertEquals("tel:13700000001", shadowOf(service).getNextStartedActivity().getDataString());
        click(row(text(service, "广州白云代发")).findViewById(R.id.drop_promise));
        Activity content = followStart(service);
        assertTrue(content instanceof DaiFaContentActivity);
        WebView web = find(content.getWindow().getDecorView(), WebView.class);
        AppDriver.waitUntil("promise text", () -> shadowOf(web).getLastLoadDataWithBaseURL() != null);
        // The promise is loaded as HTML data, exactly the markup the backend returned.
        assertEquals("<p>当天发货</p>", shadowOf(web).getLastLoadDataWithBaseURL().data);

        assertTrue(shadowOf(service).clickMenuItem(R.id.itemLeft));
        // The left menu item starts search. The class is compared by its name only.
        assertEquals("com.go2.amm.ui.activity.b1.SearchThinkActivity", shadowOf(service).getNextStartedActivity().getComponent().getClassName());
    }

    // ---- web pages and the go2 JS object

    @Test
    public void webPageLoadsItsUrlWithTheJsObjectAndClosesThroughItsHistory() {
        // A product page is opened later in a second WebActivity, to check that its toolbar is
        // hidden.
        String url = BackendServer.BASE + "/product/appshow?product_id=101";
        WebActivity web = openWeb(BackendServer.BASE + "/api/content/show?id=1");
        WebView view = find(web.getWindow().getDecorView(), WebView.class);
        assertEquals(BackendServer.BASE + "/api/content/show?id=1", shadowOf(view).getLastLoadedUrl());
        // The page's WebView has a Go2Interface registered under the name go2, the object the
        // page's script calls.
        assertTrue(shadowOf(view).getJavascriptInterface("go2") instanceof Go2Interface);

        WebActivity product = openWeb(url);
        assertEquals(View.GONE, product.findViewById(R.id.mToolbar).getVisibility());
        // The menu item finishes this first web screen, whose WebView has loaded only the one
        // page.
        assertTrue(shadowOf(web).clickMenuItem(R.id.menuItem));
        assertTrue(web.isFinishing());
    }

    @Test
    public void jsObjectGivesUserInfoCopiesChatsAndGoesBack() throws Exception {
        WebActivity web = openWeb(BackendServer.BASE + "/api/content/show?id=1");
        Go2Interface go2 = (Go2Interface) shadowOf(find(web.getWindow().getDecorView(), WebView.class)).getJavascriptInterface("go2");
        // Before sign-in getUserInfo returns an empty string. After sign-in it returns a query
        // string of the encrypted user id and token.
        assertEquals("", go2.getUserInfo());
        signIn("13900000001");
        String info = go2.getUserInfo();
        assertEquals("userId=" + UserSession.getInstance().getUserInfo().getEncryptUserId()
                + "&token=" + UserSession.getInstance().getUserInfo().getEncryptToken(), info);

        // copyUrl reports success as the string 1 and puts the URL on the system clipboard.
        assertEquals("1", go2.copyUrl("http://localhost/x"));
        assertEquals("http://localhost/x",
                ((ClipboardManager) web.getSystemService(Context.CLIPBOARD_SERVICE)).getText().toString());

        // An empty QQ number is refused with a toast, and QQ is not opened.
        go2.openQQ("");
        AppDriver.step(1);
        assertEquals("无QQ号码", ShadowToast.getTextOfLatestToast());

        go2.chatOnline("1002", "步步高");
        Intent chat = shadowOf(web).getNextStartedActivity();
        // chatOnline starts a chat whose URI carries the peer as targetId.
        assertEquals("1002", chat.getData().getQueryParameter("targetId"));

        // goPublish starts an intent whose data is the given URL.
        go2.goPublish("https://example.com/pub");
        assertEquals("https://example.com/pub", shadowOf(web).getNextStartedActivity().getDataString());

        // backToProductDetail reloads this same WebView with product 101's page. step(2) lets the
        // posted load run.
        go2.backToProductDetail("101");
        AppDriver.step(2);
        assertEquals(BackendServer.BASE + "/product/appshow?product_id=101",
                shadowOf(find(web.getWindow().getDecorView(), WebView.class)).getLastLoadedUrl());

        // goBack then finishes the screen, which has nothing left to show.
        go2.goBack();
        AppDriver.step(2);
        assertTrue(web.isFinishing());
    }

    @Test
    public void jsShareToFriendOffersTheBoardAndSharesThePage() {
        WebActivity web = openWeb(BackendServer.BASE + "/product/appshow?product_id=101");
        Go2Interface go2 = (Go2Interface) shadowOf(find(web.getWindow().getDecorView(), WebView.class)).getJavascriptInterface("go2");
        // setToFriend shows a share board as an AlertDialog. Choosing item 0 starts a chooser
        // whose wrapped EXTRA_INTENT carries the title as its subject.
        go2.setToFriend("女鞋HQ-8801", "温岭红蜻蜓鞋业");
        AppDriver.step(2);
        AlertDialog board = ShadowAlertDialog.getLatestAlertDialog();
        assertNotNull(board);
        shadowOf(board).clickOnItem(0);
        AppDriver.step(2);
        Intent send = shadowOf(web).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("女鞋HQ-8801", send.getStringExtra(Intent.EXTRA_SUBJECT));
    }

    @Test
    public void articleDetailCountsTheViewAndSharesTheArticle() throws Exception {
        // The first article is read from the backend so that the expected count is known in
        // advance; a viewCount of 5, for example, must become 6 once the screen opens.
        JSONObject json = JSON.parseObject(backendAs("13900000001", "/api/content/content", "page", "1", "pageSize", "20"))
                .getJSONObject("data").getJSONArray("list").getJSONObject(0);
        Article article = JSON.parseObject(json.toJSONString(), Article.class);
        Intent intent = new Intent(AppDriver.app(), BusinessCircleDetailActivity.class)
                .putExtra("key_url", BackendServer.BASE + "/api/content/show?id=" + article.getId()).putExtra("key_article", article);
        Activity detail = AppDriver.launch(BusinessCircleDetailActivity.class, intent);
        // The count is compared as a quoted string, since the backend's JSON holds viewCount as a
        // string.
        AppDriver.waitUntil("view counted", () -> backendContains("/api/content/content", "\"viewCount\":\"" + (Integer.parseInt(json.getString("viewCount")) + 1) + "\"", "page", "1", "pageSize", "20"));
        assertEquals(BackendServer.BASE + "/api/content/show?id=" + article.getId(),
                shadowOf(find(detail.getWindow().getDecorView(), WebView.class)).getLastLoadedUrl());

        assertTrue(shadowOf(detail).clickMenuItem(R.id.menuItem));
        // Item 1 of the share board is used here, while the JS share above used item 0.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
        AppDriver.step(2);
        Intent send = shadowOf(detail).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(article.getTitle(), send.getStringExtra(Intent.EXTRA_SUBJECT));
    }

    @Test
    public void shopAuthorisationPageReturnsToTheStoreList() throws Exception {
        signIn("13900000001");
        Activity auth = AppDriver.launch(ShopAuthActivity.class);
        RecyclerView list = auth.findViewById(R.id.mRecyclerView);
        // The shop kinds arrive asynchronously. A first child row shows that the list has been
        // bound.
        AppDriver.waitUntil("shop kinds", () -> list.getChildCount() > 0);
        click(list.getChildAt(0).findViewById(R.id.tvAdd));
        Activity page = followStart(auth);
        assertTrue(page instanceof WebShopAuthActivity);
        WebView web = find(page.getWindow().getDecorView(), WebView.class);
        // The authorisation page's URL carries the encrypted user id as user_id.
        assertTrue(shadowOf(web).getLastLoadedUrl().contains("user_id=" + UserSession.getInstance().getUserInfo().getEncryptUserId()));

        ((Go2Interface) shadowOf(web).getJavascriptInterface("go2")).backToStoreList();
        AppDriver.step(2);
        assertTrue(page.isFinishing());
        assertTrue(auth.isFinishing());
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void jsPublishToWeixinSharesAndRecordsThePublish() throws Exception {
        signIn("13900000001");
        WebActivity web = openWeb(BackendServer.BASE + "/product/appshow?product_id=101");
        Go2Interface go2 = (Go2Interface) shadowOf(find(web.getWindow().getDecorView(), WebView.class)).getJavascriptInterface("go2");
        // pubToWeixin shares the product page and records a weixin_sns publish for product 101 at
        // the backend.
        go2.pubToWeixin("101", BackendServer.BASE + "/img/p101.png", "女鞋HQ-8801", "88.00");
        AppDriver.step(2);
        Intent send = shadowOf(web).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).contains("/product/appshow?product_id=101"));
        AppDriver.waitUntil("publish recorded", () -> backendContains("/seller/api/seller/publish-details", "weixin_sns", "product_id", "101"));

        // The page's JS thread saves a QR code picture to the album.
        final String[] saved = new String[1];
        // saveCodeImg is called off the main thread, as the page's JS thread would call it. It
        // answers 1 on success, and the saved file is announced with a media-scan broadcast.
        new Thread(() -> saved[0] = go2.saveCodeImg(BackendServer.BASE + "/img/p101.png")).start();
        AppDriver.waitUntil("picture saved", () -> saved[0] != null);
        assertEquals("1", saved[0]);
        assertTrue(shadowOf(AppDriver.app()).getBroadcastIntents().stream()
                .anyMatch(i -> Intent.ACTION_MEDIA_SCANNER_SCAN_FILE.equals(i.getAction())));

        // changeTopbarColor with alpha 1 makes the status bar opaque red, 0xFFFF0000.
        go2.changeTopbarColor("#FF0000", 1f);
        AppDriver.step(1);
        assertEquals(0xFFFF0000, web.getWindow().getStatusBarColor());
    }

    // ---- helpers

    private static WebActivity openWeb(String url) {
        // Every web page opened by these tests gets its URL through the key_url extra.
        return AppDriver.launch(WebActivity.class, new Intent(AppDriver.app(), WebActivity.class).putExtra("key_url", url));
    }

    /** Signs in through the app's own AccountManager and connects to IM, as the login screen does. */
    private static void signIn(String mobile) {
        AppDriver.signIn(mobile);
        // connect is given no callback. The wait below confirms the connection, which chat and
        // message-centre tests rely on.
        RongCloudManager.getInstance(AppDriver.app()).connect(null);
        AppDriver.waitUntil("IM connected", () -> RongIMClient.getInstance().getCurrentConnectionStatus()
                == RongIMClient.ConnectionStatusListener.ConnectionStatus.CONNECTED);
    }

    /** Taps the tool of the given name, as the dashboard's tool grid does. */
    private static void tool(Activity host, int name) {
        // An AppFun keyed by the user id and the tool's label runs the same click as the matching
        // tile of the grid.
        new AppFun(UserSession.getInstance().getUserInfo().getUserId(), host.getString(name)).exeClick(host);
    }

    /** The view of the pager's page at {@code index}. */
    private static View page(Activity activity, int index) {
        ViewPager pager = activity.findViewById(R.id.mViewPager);
        // The adapter is cast to FragmentPagerAdapter, and the page's view is taken from the
        // fragment that getItem returns for the index.
        return ((android.support.v4.app.FragmentPagerAdapter) pager.getAdapter()).getItem(index).getView();
    }

    /** The list row (a direct child of a RecyclerView) holding the view. */
    private static View row(View view) {
        assertNotNull(view);
        // The climb stops at a direct child of a RecyclerView, or at a child of the LinearLayout
        // flActive, where rows are laid out without a RecyclerView.
        while (!(view.getParent() instanceof RecyclerView) && !(view.getParent() instanceof android.widget.LinearLayout
                && ((View) view.getParent()).getId() == R.id.flActive)) {
            view = (View) view.getParent();
        }
        return view;
    }

    private static boolean backendContains(String path, String text, String... keyValues) {
        // These checks are always made as 13900000001, whichever account the test signed in.
        return backendAs("13900000001", path, keyValues).contains(text);
    }

    /** What the backend answers a user's request (signed in there directly), to check what it holds. */
    private static String backendAs(String mobile, String path, String... keyValues) {
        // backendUser signs the account in at the backend. The whole JSON reply is turned into
        // text so that callers can search it with contains.
        return AppDriver.post(AppDriver.backendUser(mobile), path, keyValues).toJSONString();
    }

    private static TextView text(Activity activity, String text) {
        // Searches only the activity's own window, so dialogs, which have their own windows, are
        // not searched. Null means no match, which the tests' null checks rely on.
        return AppDriver.findText(activity.getWindow().getDecorView(), text);
    }

    private static TextView text(View root, String text) {
        return AppDriver.findText(root, text);
    }
}
