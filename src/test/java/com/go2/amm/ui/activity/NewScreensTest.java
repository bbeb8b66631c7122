/*
 * Opens the account-safety, about, activity sign-up, ad-setting and classified-listing screens,
 * and calls several go2 bridge methods, checking where each one leads. Most starts are not
 * followed by the system. nextStart pops the intent a screen asked for, and the test either
 * asserts its target and extras or launches that intent itself with AppDriver.launch. Results are
 * fed back with callOnActivityResult under the request code of the start. Robolectric logs each
 * start in two queues, and nextStart always drains both so that later reads stay paired.
 * signInAtBackend logs a user in before the screens that need one.
 */
package com.go2.amm.ui.activity;

import static com.go2.amm.AppDriver.click;
import static com.go2.amm.AppDriver.find;
import static com.go2.amm.AppDriver.host;
import static com.go2.amm.AppDriver.post;
import static com.go2.amm.AppDriver.row;
import static com.go2.amm.AppDriver.signInAtBackend;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;

import com.go2.amm.AppDriver;
import com.go2.amm.R;
import com.go2.amm.core.UserSession;
import com.go2.amm.entity.ActiveProduct;
import com.go2.amm.entity.AdProduct;
import com.go2.amm.entity.UserInfoBean;
import com.go2.amm.event.EventObject;
import com.go2.amm.entity.OrderAdFinish;
import com.go2.amm.jsbridge.Go2Interface;
import com.go2.amm.server.BackendServer;
import com.go2.amm.ui.activity.b1.CommonActivity1B;
import com.go2.amm.ui.activity.b1.active.ActiveListMainActivity;
import com.go2.amm.ui.activity.b1.active.ActiveRuleActivity;
import com.go2.amm.ui.activity.b1.active.SettingActiveProductActivity;
import com.go2.amm.ui.activity.b1.ad.AdOrderDetailActivity;
import com.go2.amm.ui.activity.b1.ad.AdOrderFinishMainActivity;
import com.go2.amm.ui.activity.b1.ad.AdOrderListActivity;
import com.go2.amm.ui.activity.b1.ad.AdOrderMainActivity;
import com.go2.amm.ui.activity.b1.ad.SettingAdProductActivity;
import com.go2.amm.ui.activity.b1.ad.SettingAdProductOrderDetailActivity;
import com.go2.amm.ui.activity.b1.category.CategoryListActivity;
import com.go2.amm.ui.activity.b1.category.RentDetailActivity;
import com.go2.amm.ui.activity.b1.category.ZhaoPinDetailActivity;
import com.go2.amm.ui.activity.b1.merchant.MerchantHomeActivity;
import com.go2.amm.ui.activity.b2.SettingActivity2B;
import com.go2.amm.ui.activity.b2.askprice.AskPriceActivity;
import com.go2.amm.ui.fragment.b1.SettingFragment1B;
import com.go2.amm.ui.fragment.b1.active.ActiveProductListFragment;
import com.go2.amm.ui.fragment.b1.ad.AdProductListFragment;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import java.util.Arrays;

/**
 * The added screens and JS-bridge handlers, each opened from the screen (or page call) that starts
 * it, against the backend stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class NewScreensTest {

    @Rule
    public final AppDriver.Backend server = new AppDriver.Backend();

    // ---- settings → account safety / about us

    @Test
    public void settings2BOpenAccountSafetyAndAboutUs() throws Exception {
        // signInAtBackend logs the account in and returns its user bean, which a later test uses
        // to set an e-mail.
        signInAtBackend("13900000001");
        SettingActivity2B settings = AppDriver.launch(SettingActivity2B.class);

        // Account safety is only checked as a start. About-us is launched so that its screen can
        // be read.
        click(settings.findViewById(R.id.tvAccountSafe));
        assertStarted(settings, AccountSafeActivity.class);
        click(settings.findViewById(R.id.tv_about));
        Activity about = follow(settings);
        assertTrue(about instanceof AboutUsActivity);
        assertNotNull(AppDriver.findText(about.getWindow().getDecorView(), "关于我们"));
        TextView version = about.findViewById(R.id.tvVersion);
        // Only the ' v' separator is asserted, so the version number itself may vary.
        assertTrue(version.getText().toString().contains(" v"));
    }

    @Test
    public void settings1BOpenAccountSafetyAndAboutUs() throws Exception {
        signInAtBackend("13800000001");
        // The 1B settings are a fragment hosted in CommonActivity1B, and its view ids differ from
        // those of the 2B screen.
        CommonActivity1B settings = AppDriver.openFragment(SettingFragment1B.class);

        click(settings.findViewById(R.id.tv_account_safe));
        assertStarted(settings, AccountSafeActivity.class);
        click(settings.findViewById(R.id.tv_about));
        assertStarted(settings, AboutUsActivity.class);
    }

    @Test
    public void accountSafetyShowsPhoneAndEmailAndLeadsToTheirScreens() throws Exception {
        UserInfoBean user = signInAtBackend("13900000001");
        // The e-mail set on the returned bean before the screen opens is what the account-safety
        // screen must show.
        user.setEmail("wang@example.com");
        SettingActivity2B settings = AppDriver.launch(SettingActivity2B.class);
        click(settings.findViewById(R.id.tvAccountSafe));
        Activity safe = follow(settings);
        assertTrue(safe instanceof AccountSafeActivity);

        assertEquals("13900000001", ((TextView) safe.findViewById(R.id.tvPhone)).getText().toString());
        assertEquals("wang@example.com", ((TextView) safe.findViewById(R.id.tvEmail)).getText().toString());

        // Each nextStart inside assertStarted drains one start, so that each assertion sees only
        // the start of its own row.
        click(safe.findViewById(R.id.llChangePwd));
        assertStarted(safe, ChangePasswordActivity.class);
        click(safe.findViewById(R.id.llChangePhone));
        assertStarted(safe, VerifyOldPhoneActivity.class);
        click(safe.findViewById(R.id.llChangeEmail));
        assertStarted(safe, VerifyOldEmailActivity.class);
    }

    // ---- change phone / e-mail: verify the old one, then bind the new one

    @Test
    public void verifiedOldPhoneLeadsToBindingANewPhone() throws Exception {
        signInAtBackend("13900000001");
        Activity verify = AppDriver.launch(VerifyOldPhoneActivity.class);
        // verifyCode reads the code the backend issued for the phone. It is null until the send
        // request lands, hence the wait.
        click(verify.findViewById(R.id.btn_sms_security));
        AppDriver.waitUntil("code for the old phone", () -> server.verifyCode("13900000001") != null);
        ((EditText) verify.findViewById(R.id.etNewCode)).setText(server.verifyCode("13900000001"));
        click(verify.findViewById(R.id.tvNext));
        // The bind screen starts only after the backend accepts the code, so that start is awaited
        // before it is followed.
        waitForStart(verify);

        Activity bind = follow(verify);
        assertTrue(bind instanceof BindNewPhoneActivity);
        ((EditText) bind.findViewById(R.id.etNewTel)).setText("13700000009");
        click(bind.findViewById(R.id.btn_sms_security));
        // The countdown shows only after the send succeeded, so the new phone's code can be read
        // next.
        AppDriver.waitUntil("the code's countdown", () -> bind.findViewById(R.id.cdvSecond).getVisibility() == View.VISIBLE);
        ((EditText) bind.findViewById(R.id.etNewCode)).setText(server.verifyCode("13700000009"));
        click(bind.findViewById(R.id.tvSure));
        AppDriver.waitUntil("bind screen closes", bind::isFinishing);

        // Binding updates the session's cached user as well as the backend.
        assertEquals("13700000009", UserSession.getInstance().getUserInfo().getMobile());
    }

    @Test
    public void verifiedOldEmailLeadsToBindingANewEmail() throws Exception {
        signInAtBackend("13900000001");
        Activity verify = AppDriver.launch(VerifyOldEmailActivity.class);
        click(verify.findViewById(R.id.btn_sms_security));
        AppDriver.waitUntil("code for the old e-mail", () -> server.verifyCode("wang@example.com") != null);
        ((EditText) verify.findViewById(R.id.etCode)).setText(server.verifyCode("wang@example.com"));
        click(verify.findViewById(R.id.tvNext));
        waitForStart(verify);

        Activity bind = follow(verify);
        assertTrue(bind instanceof BindNewEmailActivity);
        ((EditText) bind.findViewById(R.id.etNewEmail)).setText("new@example.com");
        click(bind.findViewById(R.id.btn_sms_security));
        // Here the code itself is awaited, unlike the phone flow, which waits for the countdown.
        AppDriver.waitUntil("code for the new e-mail", () -> server.verifyCode("new@example.com") != null);
        ((EditText) bind.findViewById(R.id.etNewCode)).setText(server.verifyCode("new@example.com"));
        click(bind.findViewById(R.id.tvSure));
        AppDriver.waitUntil("bind screen closes", bind::isFinishing);

        assertEquals("new@example.com", UserSession.getInstance().getUserInfo().getEmail());
    }

    // ---- activities: list per status, rules, sign-up

    @Test
    public void activityListShowsRulesAndSignsAProductUp() throws Exception {
        signInAtBackend("13800000002");
        ActiveListMainActivity main = AppDriver.launch(ActiveListMainActivity.class);

        FragmentPagerAdapter pages = (FragmentPagerAdapter) ((ViewPager) main.findViewById(R.id.mViewPager)).getAdapter();
        // Five pages, one per status, whose key_active_type arguments run all, enroll, audit, ing
        // and end, in that order.
        assertEquals(5, pages.getCount());
        String[] types = new String[5];
        for (int i = 0; i < 5; i++) {
            types[i] = pages.getItem(i).getArguments().getString("key_active_type");
        }
        assertEquals(Arrays.asList("all", "enroll", "audit", "ing", "end"), Arrays.asList(types));

        // Page 0 is the all page, whose list holds the activity checked below.
        Fragment all = pages.getItem(0);
        final RecyclerView list = all.getView().findViewById(R.id.mRecyclerView);
        // row(list, text) is the list row that shows the text, or null while the list has not
        // loaded.
        AppDriver.waitUntil("activity list", () -> row(list, "夏季清仓节") != null);
        View row = row(list, "夏季清仓节");

        // 活动规则
        click(row.findViewById(R.id.tvRule));
        // The rule screen is not followed by the system. Its intent carries the rule HTML as
        // key_content, and launching the intent shows that HTML loaded as data.
        Intent ruleIntent = nextStart(main).intent;
        assertEquals(ActiveRuleActivity.class.getName(), ruleIntent.getComponent().getClassName());
        assertEquals("<p>报名商品需打八折以下。</p>", ruleIntent.getStringExtra("key_content"));
        Activity rule = AppDriver.launch(ActiveRuleActivity.class, ruleIntent);
        AppDriver.step(2);
        WebView web = find(rule.getWindow().getDecorView(), WebView.class);
        assertEquals("<p>报名商品需打八折以下。</p>", shadowOf(web).getLastLoadDataWithBaseURL().data);

        // 我要报名
        assertEquals("我要报名", ((TextView) row.findViewById(R.id.tvRight)).getText().toString());
        // For an activity not yet joined, this button starts SettingActiveProductActivity for a
        // result, with activity 901.
        click(row.findViewById(R.id.tvRight));
        ShadowActivity.IntentForResult signUpStart = nextStart(main);
        assertEquals(SettingActiveProductActivity.class.getName(), signUpStart.intent.getComponent().getClassName());
        assertEquals("901", signUpStart.intent.getStringExtra("key_active_id"));

        final SettingActiveProductActivity signUp = AppDriver.launch(SettingActiveProductActivity.class, signUpStart.intent);
        AppDriver.waitUntil("activity detail", () -> AppDriver.findText(signUp.getWindow().getDecorView(), "夏季清仓节") != null);

        // Tapping the picture asks the activity's product picker for a choice; the picker is a
        // fragment in CommonActivity1B, given activity 901.
        click(signUp.findViewById(R.id.ivProduct));
        ShadowActivity.IntentForResult pick = nextStart(signUp);
        assertEquals(CommonActivity1B.class.getName(), pick.intent.getComponent().getClassName());
        assertEquals(ActiveProductListFragment.class.getName(), pick.intent.getStringExtra("key_fragment_class"));
        assertEquals("901", pick.intent.getStringExtra("key_active_id"));

        // The picker's answer is built here and delivered with the request code of the start, as
        // the system would return it.
        ActiveProduct product = new ActiveProduct();
        product.setId(105);
        product.setArticle_number("BB-2201");
        product.setIndex_image(BackendServer.BASE + "/img/p105.png");
        product.setPrice(58f);
        shadowOf(signUp).callOnActivityResult(pick.requestCode, Activity.RESULT_OK, new Intent().putExtra("key_active_product_info", product));
        assertNotNull(AppDriver.findText(signUp.getWindow().getDecorView(), "BB-2201"));

        // Confirming submits the sign-up. The screen finishes with RESULT_OK and gives back the
        // activity id as an int and is_joined as the string 0.
        click(signUp.findViewById(R.id.tvConfirm));
        AppDriver.waitUntil("sign-up screen closes", signUp::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(signUp).getResultCode());
        Intent result = shadowOf(signUp).getResultIntent();
        assertEquals(901, result.getIntExtra("id", 0));
        assertEquals("0", result.getStringExtra("is_joined"));

        // The list marks the activity as joined.
        shadowOf(main).callOnActivityResult(signUpStart.requestCode, Activity.RESULT_OK, result);
        AppDriver.step(2);
        assertEquals("修改款式", ((TextView) row(list, "夏季清仓节").findViewById(R.id.tvRight)).getText().toString());
    }

    // ---- ads: order per type, set the product of an ordered ad

    @Test
    public void orderedAdsLeadToSettingTheirProductAndToOrderingMoreAds() throws Exception {
        signInAtBackend("13800000001");
        // Slot aps_01 is ordered at the backend, so that the list of finished orders has a row.
        post("/api/ad/order", "subcode", "aps_01", "aes_key", "k-aps-01");
        AdCatcher catcher = new AdCatcher();
        // The catcher is registered on EventBus's process-wide default bus, and finally always
        // unregisters it so that it does not outlive this test.
        EventBus.getDefault().register(catcher);
        try {
            AdOrderFinishMainActivity finished = AppDriver.launch(AdOrderFinishMainActivity.class,
                    new Intent(AppDriver.app(), AdOrderFinishMainActivity.class));
            FragmentPagerAdapter pages = (FragmentPagerAdapter) ((ViewPager) finished.findViewById(R.id.mViewPager)).getAdapter();
            final RecyclerView list = pages.getItem(0).getView().findViewById(R.id.mRecyclerView);
            AppDriver.waitUntil("ordered ads", () -> list.getChildCount() > 0);

            click(list.getChildAt(0).findViewById(R.id.tvSettingAd));
            Intent settingIntent = nextStart(finished).intent;
            assertEquals(SettingAdProductActivity.class.getName(), settingIntent.getComponent().getClassName());
            // The ad passed to the setting screen is kept so that its id can be compared with the
            // event's.
            OrderAdFinish ad = settingIntent.getParcelableExtra("key_ad_info");

            Activity setting = AppDriver.launch(SettingAdProductActivity.class, settingIntent);
            assertNotNull(AppDriver.findText(setting.getWindow().getDecorView(), "2024-06-01至2024-06-07"));
            chooseAdProduct(setting);
            click(setting.findViewById(R.id.tvConfirm));
            AppDriver.waitUntil("setting screen closes", setting::isFinishing);

            // Confirming posts an EventObject tagged tag_setting_ad_product that carries the same
            // ad with the new product image, p102.
            assertNotNull(catcher.event);
            OrderAdFinish updated = (OrderAdFinish) catcher.event.getObject();
            assertEquals(ad.getId(), updated.getId());
            assertEquals(BackendServer.BASE + "/img/p102.png", updated.getIndex_image());

            // 订购广告
            click(finished.findViewById(R.id.tvOrderedAd));
            Activity order = follow(finished);
            assertTrue(order instanceof AdOrderMainActivity);
            FragmentPagerAdapter orderPages = (FragmentPagerAdapter) ((ViewPager) order.findViewById(R.id.mViewPager)).getAdapter();
            // Ordering more ads opens three pages, with key_type values all, firsthand and
            // usercenter.
            assertEquals(3, orderPages.getCount());
            assertEquals("all", orderPages.getItem(0).getArguments().getString("key_type"));
            assertEquals("firsthand", orderPages.getItem(1).getArguments().getString("key_type"));
            assertEquals("usercenter", orderPages.getItem(2).getArguments().getString("key_type"));
        } finally {
            EventBus.getDefault().unregister(catcher);
        }
    }

    @Test
    public void adOrderDetailLeadsToSettingTheAdProduct() throws Exception {
        signInAtBackend("13800000001");
        post("/api/ad/order", "subcode", "aps_01", "aes_key", "k-aps-01");
        // The order id is taken from the first entry of the backend's order list, the order just
        // made.
        String orderId = post("/api/ad/order-list", "page", "1", "pageSize", "20")
                .getJSONObject("data").getJSONArray("list").getJSONObject(0).getString("id");

        Intent intent = new Intent(AppDriver.app(), AdOrderDetailActivity.class);
        intent.putExtra("key_order_id", orderId);
        AdOrderDetailActivity detail = AppDriver.launch(AdOrderDetailActivity.class, intent);
        final RecyclerView list = detail.findViewById(R.id.mRecyclerView);
        AppDriver.waitUntil("order detail", () -> list.getChildCount() > 0);

        click(list.getChildAt(0).findViewById(R.id.tvSettingAd));
        Activity setting = follow(detail);
        assertTrue(setting instanceof SettingAdProductOrderDetailActivity);
        assertNotNull(AppDriver.findText(setting.getWindow().getDecorView(), "2024-06-01至2024-06-07"));
        chooseAdProduct(setting);
        click(setting.findViewById(R.id.tvConfirm));
        AppDriver.waitUntil("setting screen closes", setting::isFinishing);
    }

    @Test
    public void adOrderListBindsItsList() throws Exception {
        signInAtBackend("13800000001");
        Activity orders = AppDriver.launch(AdOrderListActivity.class);
        // Only the binding is checked: the list has an adapter once the screen is created.
        assertNotNull(((RecyclerView) orders.findViewById(R.id.mRecyclerView)).getAdapter());
    }

    // ---- classified listings: job ads and rentals

    @Test
    public void classifiedListOpensJobAndRentDetails() throws Exception {
        Intent intent = new Intent(AppDriver.app(), CategoryListActivity.class);
        intent.putExtra("key_is_self", false);
        CategoryListActivity categories = AppDriver.launch(CategoryListActivity.class, intent);
        final RecyclerView list = categories.findViewById(R.id.mRecyclerView);
        // Both the job ad and the rental must be loaded before either row is clicked.
        AppDriver.waitUntil("listings", () -> row(list, "招女鞋设计师一名") != null && row(list, "鞋都一期档口转租") != null);

        click(row(list, "招女鞋设计师一名"));
        Activity job = follow(categories);
        assertTrue(job instanceof ZhaoPinDetailActivity);
        assertNotNull(AppDriver.findText(job.getWindow().getDecorView(), "招女鞋设计师一名"));
        assertNotNull(AppDriver.findText(job.getWindow().getDecorView(), "薪资：面议"));
        final WebView description = job.findViewById(R.id.mWebView);
        // The job description is loaded as HTML data, so its arrival shows in loadDataWithBaseURL.
        AppDriver.waitUntil("job description", () -> shadowOf(description).getLastLoadDataWithBaseURL() != null);

        click(row(list, "鞋都一期档口转租"));
        Activity rent = follow(categories);
        assertTrue(rent instanceof RentDetailActivity);
        assertNotNull(AppDriver.findText(rent.getWindow().getDecorView(), "鞋都一期档口转租"));
        assertNotNull(AppDriver.findText(rent.getWindow().getDecorView(), "￥3000/月付"));
    }

    // ---- the go2 JS object

    @Test
    public void goLoginOpensLogin() {
        Activity page = host();
        // Go2Interface is built directly on the host activity, with null as its second argument,
        // and is called as a page would call it.
        new Go2Interface(page, null).goLogin();
        Intent next = nextStart(page).intent;
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
        // The login started from a page carries key_is_auth set to true.
        assertTrue(next.getBooleanExtra("key_is_auth", false));
    }

    @Test
    public void goToStoreOpensTheStore() {
        Activity page = host();
        new Go2Interface(page, null).goToStore("1002");
        Intent next = nextStart(page).intent;
        assertEquals(MerchantHomeActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("1002", next.getStringExtra("key_supplier_user_id"));
    }

    @Test
    public void goXundanOpensTheEnquiryWithTheProductPicture() throws Exception {
        signInAtBackend("13900000001");
        Activity page = host();
        new Go2Interface(page, null).goXundan("101");
        // goXundan starts its screen only after asynchronous work, so the start is awaited; the
        // intent then carries product 101's picture.
        waitForStart(page);
        Intent next = nextStart(page).intent;
        assertEquals(AskPriceActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(BackendServer.BASE + "/img/p101.png", next.getStringExtra("key_url_image"));
    }

    @Test
    public void collectionForWeixinSharesTheProductPage() {
        Activity page = host();
        new Go2Interface(page, null).collectionForWeixin("101", BackendServer.BASE + "/img/p101.png", "女鞋HQ-8801", "88.00");
        // One looper step lets the posted share run. The chooser wraps the send intent under
        // EXTRA_INTENT.
        AppDriver.step(1);
        Intent chooser = nextStart(page).intent;
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("女鞋HQ-8801", send.getStringExtra(Intent.EXTRA_SUBJECT));
        assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).contains("/product/appshow?product_id=101"));
    }

    // ---- helpers

    /** Picks product 102 (HQ-8802) of user 1001 as the ad product, as the picker screen returns it. */
    private static void chooseAdProduct(Activity setting) {
        // iv_add starts the ad-product picker for a result.
        click(setting.findViewById(R.id.iv_add));
        ShadowActivity.IntentForResult pick = nextStart(setting);
        assertEquals(CommonActivity1B.class.getName(), pick.intent.getComponent().getClassName());
        assertEquals(AdProductListFragment.class.getName(), pick.intent.getStringExtra("key_fragment_class"));

        AdProduct product = new AdProduct();
        product.setId(102);
        product.setArticle_number("HQ-8802");
        product.setIndex_image(BackendServer.BASE + "/img/p102.png");
        product.setPrice(88f);
        // The product is returned as the picker would return it. The screen then shows the article
        // number and makes tvLook visible.
        shadowOf(setting).callOnActivityResult(pick.requestCode, Activity.RESULT_OK, new Intent().putExtra("key_ad_product_info", product));
        assertNotNull(AppDriver.findText(setting.getWindow().getDecorView(), "HQ-8802"));
        assertEquals(View.VISIBLE, setting.findViewById(R.id.tvLook).getVisibility());
    }

    /**
     * The next screen the app asked to start. Robolectric logs every start both as a started
     * activity and as one started for a result; both logs are taken from so they stay in step.
     */
    private static ShadowActivity.IntentForResult nextStart(Activity from) {
        Intent next = shadowOf(from).getNextStartedActivity();
        ShadowActivity.IntentForResult forResult = shadowOf(from).getNextStartedActivityForResult();
        // Both queues are read before this check, so they stay paired even when the check fails.
        assertNotNull(from.getClass().getSimpleName() + " started nothing", next);
        return forResult;
    }

    /** Starts the screen {@code from} asked for, as the system would. */
    @SuppressWarnings("unchecked")
    private static Activity follow(Activity from) throws ClassNotFoundException {
        Intent next = nextStart(from).intent;
        // The class named in the intent's component is loaded by reflection and launched with the
        // same intent, so its extras reach the new screen.
        return AppDriver.launch((Class<? extends Activity>) Class.forName(next.getComponent().getClassName()), next);
    }

    private static void assertStarted(Activity from, Class<? extends Activity> target) {
        assertEquals(target.getName(), nextStart(from).intent.getComponent().getClassName());
    }

    private static void waitForStart(final Activity from) {
        // peek leaves the start in the queue for the nextStart that follows.
        AppDriver.waitUntil(from.getClass().getSimpleName() + " starts a screen",
                () -> shadowOf(from).peekNextStartedActivity() != null);
    }

    /** Receives what SettingAdProductActivity tells the ordered-ads list. */
    public static class AdCatcher {
        /**
         * The last matching event, or null until one arrives.
         */
        EventObject event;

        @Subscribe
        public void onEvent(EventObject event) {
            // Other EventObject posts on the default bus are ignored, based on their action tag.
            if ("tag_setting_ad_product".equals(event.getAction())) {
                this.event = event;
            }
        }
    }
}
