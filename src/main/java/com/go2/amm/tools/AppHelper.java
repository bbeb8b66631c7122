/*
 * Static helpers for an Android client: they build server URLs, start screens through Intents,
 * show dialogs and toasts, share images, make list item decorations, log out or exit, and start
 * private chats with a one-time auto greeting. No state is kept in this class; shared state lives
 * in UserSession, PreferenceStore, the activity stack and local LitePal tables. The chat path runs
 * from startChat into sendAutoReply, which reads a cached user or fetches one, picks a greeting
 * template and sends it. A success callback then stores a timestamp so that the greeting is sent
 * again only after five minutes.
 */
package com.go2.amm.tools;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import cn.jpush.android.api.JPushInterface;

import com.alibaba.fastjson.JSONObject;
import com.flyco.dialog.listener.OnBtnClickL;
import com.flyco.dialog.widget.NormalDialog;
import com.go2.amm.App;
import com.go2.amm.R;
import com.go2.amm.core.ActivityStack;
import com.go2.amm.core.PreferenceStore;
import com.go2.amm.core.RongCloudManager;
import com.go2.amm.core.UserSession;
import com.go2.amm.api.SellerApi;
import com.go2.amm.api.UserAvatarApi;
import com.go2.amm.entity.UserInfoBean;
import com.go2.amm.entity.WelcomeWindow;
import com.go2.amm.ui.activity.LoginActivity;
import com.go2.amm.ui.activity.ProductDetailActivity;
import com.go2.amm.ui.activity.WebActivity;
import com.go2.amm.ui.activity.b1.CommonActivity1B;
import com.go2.amm.ui.activity.b1.merchant.MerchantHomeActivity;
import com.go2.amm.ui.activity.b2.CommonActivity2B;
import com.go2.amm.ui.base.BaseActivity;
import com.go2.amm.ui.fragment.b1.product.ProductListFragment;
import com.go2.amm.ui.widgets.decoration.GridOffsetsItemDecoration;
import com.go2.amm.ui.widgets.decoration.LinearOffsetsItemDecoration;
import com.go2.amm.ui.widgets.decoration.divider.HorizontalDividerItemDecoration;
import com.go2.tool.DirHelper;
import com.go2.tool.Utils;
import com.go2.tool.listener.HttpCallBack;
import com.go2.tool.listener.IResultCallBack;
import com.go2.tool.listener.Result;

import io.rong.imkit.RongIM;

import java.io.File;
import java.util.ArrayList;

import org.litepal.crud.DataSupport;


/**
 * Methods that start activities from a Context set FLAG_ACTIVITY_NEW_TASK, because the platform
 * requires that flag when the Context is not an Activity, such as the application context.
 */
public class AppHelper {
    /**
     * 相对于url_base的url
     *
     * @param url
     * @return
     */
    public static String getApiUrl(String url) {
        // The boolean resource is_dev_environment picks the dev or live base string, and the path
        // is then joined onto it by Utils.getAbsoluteUrl; the three getters below follow the same
        // pattern, each with its own pair of base strings.
        Resources resources = App.getAppContext().getResources();
        if (resources.getBoolean(R.bool.is_dev_environment)) {
            return Utils.getAbsoluteUrl(resources.getString(R.string.dev_url_base), url);
        } else {
            return Utils.getAbsoluteUrl(resources.getString(R.string.url_base), url);
        }
    }

    public static String getNoLoginUrl(String url) {
        Resources resources = App.getAppContext().getResources();
        if (resources.getBoolean(R.bool.is_dev_environment)) {
            return Utils.getAbsoluteUrl(resources.getString(R.string.dev_url_without_login), url);
        } else {
            return Utils.getAbsoluteUrl(resources.getString(R.string.url_without_login), url);
        }
    }

    public static String getLoginUrl(String url) {
        Resources resources = App.getAppContext().getResources();
        if (resources.getBoolean(R.bool.is_dev_environment)) {
            return Utils.getAbsoluteUrl(resources.getString(R.string.dev_url_login), url);
        } else {
            return Utils.getAbsoluteUrl(resources.getString(R.string.url_login), url);
        }
    }

    public static String getUploadImgUrl(String url) {
        Resources resources = App.getAppContext().getResources();
        if (resources.getBoolean(R.bool.is_dev_environment)) {
            return Utils.getAbsoluteUrl(resources.getString(R.string.dev_url_upload_img), url);
        } else {
            return Utils.getAbsoluteUrl(resources.getString(R.string.url_upload_img), url);
        }
    }

    /**
     * Clears the three login keys from preferences, drops the cached user from UserSession, logs
     * out of RongIM and stops JPush, so that isLoggedIn checks elsewhere fail after this call.
     */
    public static void logout() {
        Context context = App.getAppContext();
        PreferenceStore prefs = PreferenceStore.getInstance(context);
        prefs.removeValue("sp_is_login");
        prefs.removeValue("sp_user_id");
        prefs.removeValue("sp_rong_cloud_token");
        UserSession.getInstance().setUserInfo(null);
        RongIM.getInstance().logout();
        JPushInterface.stopPush(context);
    }

    public static void exitApp() {
        // Activities are finished and the stack is reset before the process is killed.
        ActivityStack.getInstance().finishAllActivities();
        ActivityStack.getInstance().reset();
        killProcess();
    }

    private static void killProcess() {
        // Any exception is printed and swallowed, so exitApp returns normally if killing the
        // process fails.
        try {
            android.os.Process.killProcess(android.os.Process.myPid());
            System.exit(0);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The host activity CommonActivity1B receives the fragment's class name under
     * key_fragment_class.
     */
    public static void startFragmentActivity(Context context, Class fragmentClass) {
        Intent intent = new Intent(context, CommonActivity1B.class);
        intent.putExtra("key_fragment_class", fragmentClass.getName());
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    public static void startFragmentActivityWithBundle(Context context, Class fragmentClass, Bundle bd) {
        Intent intent = new Intent(context, CommonActivity1B.class);
        intent.putExtra("key_fragment_class", fragmentClass.getName());
        // Bundle extras are added after the class name, so a key_fragment_class entry inside bd
        // overwrites it.
        intent.putExtras(bd);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    public static void startFragmentActivityForResult(Activity activity, Class fragmentClass, int requestCode) {
        Intent intent = new Intent(activity, CommonActivity1B.class);
        intent.putExtra("key_fragment_class", fragmentClass.getName());
        // No NEW_TASK flag is set here, because with that flag the platform delivers a cancelled
        // result to the caller at once.
        activity.startActivityForResult(intent, requestCode);
    }

    /**
     * Same as startFragmentActivity, but the fragment is hosted in CommonActivity2B.
     */
    public static void startFragmentActivity2B(Context context, Class fragmentClass) {
        Intent intent = new Intent(context, CommonActivity2B.class);
        intent.putExtra("key_fragment_class", fragmentClass.getName());
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }


    /**
     * 通知结果
     *
     * @param result
     * @param callBack
     */
    public static void notifyResult(final Result result, final IResultCallBack callBack) {
        // A null callback is allowed; the result is then dropped.
        if (callBack != null) {
            callBack.onResult(result);
        }
    }

    /**
     * 通知httpbegin
     *
     * @param callBack
     */
    public static void notifyStart(final HttpCallBack callBack) {
        if (callBack != null) {
            callBack.onStart();
        }
    }

    /**
     * 通知httpfinish
     *
     * @param callBack
     */
    public static void notifyFinish(final HttpCallBack callBack) {
        if (callBack != null) {
            callBack.onFinish();
        }
    }

    /**
     * 显示客服电话对话框
     *
     * @param activity
     */
    public static void showCustomerServiceDialog(final Activity activity) {
        // The first listener belongs to the left button and only dismisses the dialog; the second
        // dismisses it and opens the dialer with the service number shown as content.
        final NormalDialog dialog = new NormalDialog(activity);
        dialog.title("拨打客服热线").titleTextSize(18).style(1)
                .btnTextColor(activity.getResources().getColor(R.color.blue_2b), activity.getResources().getColor(R.color.blue_2b))
                .content(activity.getString(R.string.txt_customer_service_mobile)).style(1)
                .setOnBtnClickL(new OnBtnClickL() {
                                    @Override
                                    public void onBtnClick() {
                                        dialog.dismiss();
                                    }
                                },
                        new OnBtnClickL() {
                            @Override
                            public void onBtnClick() {
                                dialog.dismiss();
                                //拨打电话
                                callCustomerService(activity);
                            }
                        });
        dialog.show();
    }

    public static void callCustomerService(Context context) {
        //拨打电话
        Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + context.getString(R.string.txt_customer_service_mobile)));
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }


    public static void dialPhone(Context context, String number) {
        // The number is concatenated into the tel: Uri unchanged.
        Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + number));
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    /**
     * 打开商品详情
     *
     * @param context
     * @param pid
     */
    public static void openProductDetail(Context context, String pid) {
        // Builds "<no-login base>/product/appshow?product_id=<pid>"; for example, pid "42" ends in
        // "?product_id=42", and pid is appended as given, without encoding.
        final StringBuffer sb = new StringBuffer();
        final String url = AppHelper.getNoLoginUrl("/product/appshow");
        sb.append(url).append("?");
        sb.append("product_id=").append(pid);
        Intent intent = new Intent(context, ProductDetailActivity.class);
        intent.putExtra("key_url", sb.toString());
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    public static void openWebPage(Context context, String url) {
        Intent intent = new Intent(context, WebActivity.class);
        intent.putExtra("key_url", url);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    /**
     * 微信分享
     */
    public static void shareImagesToWeChat(Context context, String content, ArrayList<Uri> path) {
        // A null or empty list does nothing; otherwise a SEND_MULTIPLE intent aimed at the fixed
        // component comp is wrapped in a chooser.
        if (path != null && !path.isEmpty()) {
            Intent intent = new Intent();
            ComponentName comp = new ComponentName("com.tencent.mm", "com.tencent.mm.ui.tools.ShareToTimeLineUI");
            intent.setComponent(comp);
            intent.setAction(Intent.ACTION_SEND_MULTIPLE);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.setType("image/*");
            // The description extra is added only when content is non-empty.
            if (!TextUtils.isEmpty(content)) {
                intent.putExtra("Kdescription", content);
            }
            intent.putParcelableArrayListExtra(Intent.EXTRA_STREAM, path);
            context.startActivity(Intent.createChooser(intent, "分享图片"));
        }
    }

    public static void showErrorMessage(JSONObject jo, String tip) {
        // Falls back to tip when jo is null or its "msg" is missing or empty. For example,
        // {"msg":""} shows tip and {"msg":"x"} shows "x"; fastjson returns null for a missing key,
        // which TextUtils.isEmpty treats as empty.
        if (jo == null) {
            App.showToast(tip);
        } else {
            String msg = jo.getString("msg");
            if (TextUtils.isEmpty(msg)) {
                App.showToast(tip);
            } else {
                App.showToast(msg);
            }
        }
    }

    /**
     * 裁剪图片
     *
     * @param activity
     * @param path
     */
    public static File cropImage(Activity activity, Uri path, int size) {
        // The file is named after the current time in milliseconds inside the temp directory, and
        // it is returned before cropping runs, so the caller must keep it and read it when request
        // code 124 comes back in onActivityResult.
        File file = new File(DirHelper.getPathTemp(), System.currentTimeMillis() + ".jpg");
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(path, "image/*");
        intent.putExtra("output", FileUris.getUriForFile(activity, file));//输出为文件
        intent.putExtra("crop", "true");
        // A 1:1 aspect with outputX and outputY both equal to size gives a square result; for
        // example, size 300 yields a 300x300 image.
        intent.putExtra("aspectX", 1);
        intent.putExtra("aspectY", 1);
        intent.putExtra("outputX", size);//直接裁剪成固定的尺寸，可能会导致图片变形
        intent.putExtra("outputY", size);
        activity.startActivityForResult(intent, 124);
        return file;
    }


    public static HorizontalDividerItemDecoration createDividerDecoration() {
        // Divider thickness is 0.8 and the color is passed as a resource id.
        final HorizontalDividerItemDecoration.Builder builder = new HorizontalDividerItemDecoration.Builder(App.getAppContext());
        builder.setSize(0.8f);
        builder.setColor(R.color.divider_color);
        return builder.build();
    }


    public static GridOffsetsItemDecoration createSmallGridDecoration() {
        // The small, medium and large grid variants differ only in the offset applied on both axes
        // (0.8, 5 and 10), and each one includes the edges.
        GridOffsetsItemDecoration decoration = new GridOffsetsItemDecoration(1);
        decoration.setHorizontalOffset(0.8f);
        decoration.setVerticalOffset(0.8f);
        decoration.setHorizontalIncludeEdge(true);
        decoration.setVerticalIncludeEdge(true);
        return decoration;
    }

    public static GridOffsetsItemDecoration createMediumGridDecoration() {
        GridOffsetsItemDecoration decoration = new GridOffsetsItemDecoration(1);
        decoration.setHorizontalOffset(5.0f);
        decoration.setVerticalOffset(5.0f);
        decoration.setHorizontalIncludeEdge(true);
        decoration.setVerticalIncludeEdge(true);
        return decoration;
    }

    public static GridOffsetsItemDecoration createLargeGridDecoration() {
        GridOffsetsItemDecoration decoration = new GridOffsetsItemDecoration(1);
        decoration.setHorizontalOffset(10.0f);
        decoration.setVerticalOffset(10.0f);
        decoration.setHorizontalIncludeEdge(true);
        decoration.setVerticalIncludeEdge(true);
        return decoration;
    }

    /**
     * 创建小的线性偏移描述
     *
     * @return
     */
    public static LinearOffsetsItemDecoration createSmallLinearDecoration() {
        // No offset is added before the first item or after the last; only the gaps between items
        // get 5.
        LinearOffsetsItemDecoration decoration = new LinearOffsetsItemDecoration(1);
        decoration.setOffset(5.0f);
        decoration.setStartEdge(false);
        decoration.setEndEdge(false);
        return decoration;
    }

    /**
     * 创建大的线性偏移描述
     *
     * @return
     */
    public static LinearOffsetsItemDecoration createLargeLinearDecoration() {
        // Same as the small variant, but with an offset of 10.
        LinearOffsetsItemDecoration decoration = new LinearOffsetsItemDecoration(1);
        decoration.setOffset(10.0f);
        decoration.setStartEdge(false);
        decoration.setEndEdge(false);
        return decoration;
    }


    public static LinearOffsetsItemDecoration createHorizontalLinearDecoration() {
        // Differs from createLargeLinearDecoration only by passing 0 rather than 1 to the
        // constructor.
        LinearOffsetsItemDecoration decoration = new LinearOffsetsItemDecoration(0);
        decoration.setOffset(10.0f);
        decoration.setStartEdge(false);
        decoration.setEndEdge(false);
        return decoration;
    }


    /**
     * 打开QQ聊天界面
     *
     * @param qq
     */
    public static void openQqChat(String qq) {
        // There are three outcomes: an empty number shows a toast, a missing app shows a toast,
        // and otherwise an mqqwpa URL with the number as uin is opened.
        if (TextUtils.isEmpty(qq)) {
            App.showToast("无QQ号码");
        } else {
            if (!AppHelper.isAppInstalled("com.tencent.mobileqq")) {
                App.showToast(App.getAppContext().getString(R.string.tip_not_install_qq));
            } else {
                String url = "mqqwpa://im/chat?chat_type=wpa&uin=" + qq;
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                // The application context is used here, which is why NEW_TASK is set above.
                App.getAppContext().startActivity(intent);
            }
        }
    }

    /**
     * 发起融云聊天
     *
     * @param activity
     * @param userId   对方id
     * @param nickName 对方昵称
     */
    public static void startChat(final Activity activity, final String userId, final String nickName) {
        // Logged-out users are sent to LoginActivity with key_is_auth instead; when logged in but
        // RongIM.getInstance() returns null, nothing happens.
        if (UserSession.getInstance().isLoggedIn()) {
            if (RongIM.getInstance() != null) {
                // The chat screen opens first; the greeting check below runs afterwards and does
                // not block it.
                RongIM.getInstance().startPrivateChat(activity, userId, nickName);

                //先找出缓存的时间模型
                final WelcomeWindow welcomeWindow = DataSupport.where("userId=?", userId).findFirst(WelcomeWindow.class);
                //找不到或者时间超过5分钟就发一条自动回复消息
                if (welcomeWindow == null || System.currentTimeMillis() - welcomeWindow.getDate() > 5 * 60 * 1000) {
                    //发送消息
                    sendAutoReply(activity, userId, new HttpCallBack() {
                        @Override
                        public void onResult(Result result) {
                            // The timestamp is written only on success, so a failed send leaves
                            // the old record or none, and the next open tries again. When
                            // sendAutoReply sends nothing, this callback never runs and no record
                            // is stored.
                            if (result.getCode() == Result.ResultCode.SUCCESS) {
                                // A first greeting creates a new row keyed by userId; later ones
                                // update the date on the row that was found.
                                if (welcomeWindow == null) {
                                    final WelcomeWindow ww = new WelcomeWindow();
                                    ww.setUserId(userId);
                                    ww.setDate(System.currentTimeMillis());
                                    ww.save();
                                } else {
                                    welcomeWindow.setDate(System.currentTimeMillis());
                                    welcomeWindow.saveOrUpdate();
                                }
                            }
                        }
                    });
                }
            }
        } else {
            Intent intent = new Intent(activity, LoginActivity.class);
            intent.putExtra("key_is_auth", true);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            activity.startActivity(intent);
        }
    }

    /**
     * 发送自动欢迎语
     *
     * @param userId
     */
    public static void sendAutoReply(final Activity activity, final String userId, final HttpCallBack callBack) {
        // me is the logged-in user, whose id is passed as the second id to sendTextMessage; the
        // peer is looked up in the local UserInfoBean table first.
        final UserInfoBean me = UserSession.getInstance().getUserInfo();
        final UserInfoBean user = DataSupport.where("userid=?", userId).findFirst(UserInfoBean.class);
        if (user == null) {
            // Peers not cached locally are fetched from the server; the fetched bean is used only
            // for this message and is not saved here.
            new UserAvatarApi().fetchUserInfo(activity, userId, new HttpCallBack<UserInfoBean>() {
                @Override
                public void onResult(Result result) {
                    // A failed fetch, or a peer for whom is1BUser is false, ends without sending
                    // and without calling callBack.
                    if (result.getCode() == Result.ResultCode.SUCCESS) {
                        final UserInfoBean rep = (UserInfoBean) result.getData();
                        if (rep.is1BUser()) {
                            final String reply;
                            // Template choice: the customer service id gets the customer template
                            // (name, mobile), an empty address gets the no-address template (name,
                            // mobile), and any other peer gets the full template (name, address,
                            // mobile).
                            if (activity.getString(R.string.txt_customer_service_userid).equals(rep.getUserId())) {
                                final String auto_reply = activity.getString(R.string.txt_chat_auto_reply_customer);
                                // The name is the brand, falling back to the nickname when the
                                // brand is empty. For example, brand "" and nickname "Ann" format
                                // the template with "Ann".
                                reply = String.format(auto_reply, TextUtils.isEmpty(rep.getBrand()) ? rep.getNickName() : rep.getBrand(), rep.getMobile());
                            } else if (TextUtils.isEmpty(rep.getAddress())) {
                                final String auto_reply = activity.getString(R.string.txt_chat_auto_reply_noaddress);
                                reply = String.format(auto_reply, TextUtils.isEmpty(rep.getBrand()) ? rep.getNickName() : rep.getBrand(), rep.getMobile());
                            } else {
                                final String auto_reply = activity.getString(R.string.txt_chat_auto_reply);
                                reply = String.format(auto_reply, TextUtils.isEmpty(rep.getBrand()) ? rep.getNickName() : rep.getBrand(), rep.getAddress(), rep.getMobile());
                            }
                            RongCloudManager.sendTextMessage(rep.getUserId(), me.getUserId(), reply, callBack);
                        }
                    }
                }
            });
        } else {
            // Same template choice as the fetched branch above, applied to the cached row.
            if (user.is1BUser()) {
                final String reply;
                if (activity.getString(R.string.txt_customer_service_userid).equals(user.getUserId())) {
                    final String auto_reply = activity.getString(R.string.txt_chat_auto_reply_customer);
                    reply = String.format(auto_reply, TextUtils.isEmpty(user.getBrand()) ? user.getNickName() : user.getBrand(), user.getMobile());
                } else if (TextUtils.isEmpty(user.getAddress())) {
                    final String auto_reply = activity.getString(R.string.txt_chat_auto_reply_noaddress);
                    reply = String.format(auto_reply, TextUtils.isEmpty(user.getBrand()) ? user.getNickName() : user.getBrand(), user.getMobile());
                } else {
                    final String auto_reply = activity.getString(R.string.txt_chat_auto_reply);
                    reply = String.format(auto_reply, TextUtils.isEmpty(user.getBrand()) ? user.getNickName() : user.getBrand(), user.getAddress(), user.getMobile());
                }
                // callBack is handed to RongCloudManager, and startChat's timestamp logic depends
                // on it reporting success.
                RongCloudManager.sendTextMessage(user.getUserId(), me.getUserId(), reply, callBack);
            }
        }
    }


    /**
     * 判断应用是否已安装
     *
     * @param packageName
     * @return
     */
    public static boolean isAppInstalled(String packageName) {
        // An installed package with no launcher activity also returns false, because the check
        // relies on getLaunchIntentForPackage.
        return !TextUtils.isEmpty(packageName) &&
                App.getAppContext().getPackageManager().getLaunchIntentForPackage(packageName) != null;
    }


    /**
     * 获取应用版本
     *
     * @param packageName
     * @return
     */
    public static String getAppVersionName(String packageName) {
        // Returns null for an empty name, for an unknown package (the exception is printed) or
        // when no info is returned.
        String version = null;
        if (!TextUtils.isEmpty(packageName)) {
            try {
                final PackageManager manager = App.getAppContext().getPackageManager();
                PackageInfo info = manager.getPackageInfo(packageName, 0);
                if (info != null) {
                    version = info.versionName;
                }
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
            }
        }
        return version;
    }

    public static void openMerchantHome(Context context, String suid) {
        // The supplier id is passed under key_supplier_user_id.
        Intent intent = new Intent(context, MerchantHomeActivity.class);
        intent.putExtra("key_supplier_user_id", suid);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    public static void startCustomerServiceChat(Activity activity) {
        // Goes through startChat, so the login check and five-minute greeting apply; the service
        // user id also selects the customer greeting template in sendAutoReply.
        AppHelper.startChat(activity, activity.getString(R.string.txt_customer_service_userid),
                activity.getString(R.string.txt_customer_service_nickname));
    }


    /**
     * 打开会话列表
     */
    public static void openConversationList(Activity context) {
        if (UserSession.getInstance().isLoggedIn()) {
            if (RongIM.getInstance() != null) {
                // The null second argument is passed straight to RongIM.startConversationList.
                RongIM.getInstance().startConversationList(context, null);
            }
        } else {
            // No NEW_TASK flag is needed because the intent is started from an Activity, even
            // though it was built with the application context.
            final Intent i = new Intent(App.getAppContext(), LoginActivity.class);
            i.putExtra("key_is_auth", true);
            context.startActivity(i);
        }
    }

    /**
     * 显示刷新排名对话框
     *
     * @param activity
     */
    public static void showRefreshRankDialog(final Activity activity) {
        final NormalDialog dialog = new NormalDialog(activity);
        // The title is hidden; the first button text pairs with the first listener, which only
        // dismisses, and the second dismisses and dials customer service.
        dialog.content(activity.getString(R.string.tip_refresh_rank))
                .style(1)
                .isTitleShow(false).btnText("取消", "联系客服认证");
        dialog.setOnBtnClickL(new OnBtnClickL() {
                                  @Override
                                  public void onBtnClick() {
                                      dialog.dismiss();
                                  }
                              },
                new OnBtnClickL() {
                    @Override
                    public void onBtnClick() {
                        dialog.dismiss();
                        callCustomerService(activity);
                    }
                });
        dialog.show();
    }

    public static void showOuterRefreshRankDialog(final Activity activity) {
        // Same layout and button behaviour as showRefreshRankDialog, with different content text
        // and second button label.
        final NormalDialog dialog = new NormalDialog(activity);
        dialog.content(activity.getString(R.string.tip_outer_refresh_rank))
                .style(1)
                .isTitleShow(false).btnText("取消", "联系客服");
        dialog.setOnBtnClickL(new OnBtnClickL() {
                                  @Override
                                  public void onBtnClick() {
                                      dialog.dismiss();
                                  }
                              },
                new OnBtnClickL() {
                    @Override
                    public void onBtnClick() {
                        dialog.dismiss();
                        callCustomerService(activity);
                    }
                });
        dialog.show();
    }


    public static void navigateBySupplierType(final BaseActivity activity, String title, String id, boolean refresh) {
        // authType is checked before supplier type, so an unverified user gets the verification
        // dialog whatever their supplier type.
        final UserInfoBean ui = UserSession.getInstance().getUserInfo();
        //未认证会员：提示联系客服认证
        if ("0".equals(ui.getAuthType())) {
            showRefreshRankDialog(activity);
        } else if ("inner".equals(ui.getSupplier_type())) {
            // For inner suppliers, refresh true calls refreshRank with id and hides the progress
            // on any result; refresh false ignores id and opens ProductListFragment titled with
            // title.
            if (refresh) {
                activity.showProgress();
                new SellerApi(activity).refreshRank(id, new HttpCallBack() {
                    @Override
                    public void onResult(Result result) {
                        activity.hideProgress();
                    }
                });
            } else {
                Bundle bd = new Bundle();
                bd.putString("key_title", title);
                AppHelper.startFragmentActivityWithBundle(activity, ProductListFragment.class, bd);
            }
        } else if ("outer".equals(ui.getSupplier_type())) {
            // Outer suppliers always get the outer dialog, and any other supplier type does
            // nothing.
            showOuterRefreshRankDialog(activity);
        }
    }
}
