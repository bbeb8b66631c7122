// Stand-in for czy1121/update's UpdateManager (ezy.boost.update, not served by any registry): asks the app's update
// URL (POST of the given form body, or GET without one) through OkHttp, hands the answer to the app's IUpdateParser,
// then prompts for the update (the download URL is opened by the system), tells a manual check that the app is up
// to date, or reports the failure to the app's OnFailureListener.
package ezy.boost.update;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.widget.Toast;

import java.io.IOException;
import java.util.Locale;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

public class UpdateManager {
    private static final OkHttpClient CLIENT = new OkHttpClient();
    private static final MediaType FORM = MediaType.parse("application/x-www-form-urlencoded");

    public static Builder create(Context context) {
        return new Builder(context);
    }

    public static class Builder {
        private final Context context;
        private final Handler mainHandler = new Handler(Looper.getMainLooper());
        private String url;
        private String postData;
        private boolean manual;
        private boolean wifiOnly;
        private OnFailureListener failureListener;
        private IUpdateParser parser;

        private Builder(Context context) {
            this.context = context;
        }

        public Builder setUrl(String url) {
            this.url = url;
            return this;
        }

        /** A form-encoded body ("a=1&b=2"); with one the check is a POST, without one a GET. */
        public Builder setPostData(String postData) {
            this.postData = postData;
            return this;
        }

        /** A manual check (the user asked for it) also says so when there is no update. */
        public Builder setManual(boolean manual) {
            this.manual = manual;
            return this;
        }

        /** Checks only while on Wi-Fi. */
        public Builder setWifiOnly(boolean wifiOnly) {
            this.wifiOnly = wifiOnly;
            return this;
        }

        public Builder setOnFailureListener(OnFailureListener failureListener) {
            this.failureListener = failureListener;
            return this;
        }

        public Builder setParser(IUpdateParser parser) {
            this.parser = parser;
            return this;
        }

        public void check() {
            if (wifiOnly && !onWifi()) {
                fail(new UpdateError("not on Wi-Fi"));
                return;
            }
            Request.Builder request = new Request.Builder().url(url).header("Accept", "application/json");
            if (postData != null) {
                request.post(RequestBody.create(FORM, postData));
            }
            CLIENT.newCall(request.build()).enqueue(new Callback() {
                @Override
                public void onFailure(Call call, IOException e) {
                    mainHandler.post(() -> fail(new UpdateError(String.valueOf(e))));
                }

                @Override
                public void onResponse(Call call, Response response) {
                    try {
                        if (!response.isSuccessful()) {
                            UpdateError error = new UpdateError("HTTP " + response.code());
                            mainHandler.post(() -> fail(error));
                            return;
                        }
                        String body = response.body().string();
                        UpdateInfo info;
                        try {
                            info = parser.parse(body);
                        } catch (Exception e) {
                            mainHandler.post(() -> fail(new UpdateError(String.valueOf(e))));
                            return;
                        }
                        mainHandler.post(() -> onChecked(info));
                    } catch (IOException e) {
                        mainHandler.post(() -> fail(new UpdateError(String.valueOf(e))));
                    } finally {
                        response.close();
                    }
                }
            });
        }

        private void onChecked(UpdateInfo info) {
            if (info == null) {
                fail(new UpdateError("no update info"));
            } else if (info.hasUpdate) {
                prompt(info);
            } else if (manual) {
                Toast.makeText(context, "已经是最新版本", Toast.LENGTH_SHORT).show();
            }
        }

        /**
         * Only versionName, updateContent, size and isForce shape this dialog; isIgnorable and
         * isSilent are never read, whereas the update library offers an ignore-this-version choice
         * for the one and downloads without asking for the other.
         */
        private void prompt(final UpdateInfo info) {
            if (context instanceof Activity && ((Activity) context).isFinishing()) {
                return;
            }
            StringBuilder message = new StringBuilder();
            if (!TextUtils.isEmpty(info.updateContent)) {
                message.append(info.updateContent);
            }
            if (info.size > 0) {
                message.append(message.length() > 0 ? "\n\n" : "")
                        .append(String.format(Locale.US, "大小：%.1fMB", info.size / 1048576f));
            }
            AlertDialog.Builder dialog = new AlertDialog.Builder(context)
                    .setTitle(TextUtils.isEmpty(info.versionName) ? "发现新版本" : "发现新版本 " + info.versionName)
                    .setMessage(message)
                    .setCancelable(!info.isForce)
                    .setPositiveButton("立即更新", (d, which) -> download(info));
            if (!info.isForce) {
                dialog.setNegativeButton("以后再说", null);
            }
            dialog.show();
        }

        /** The system (browser or download manager) downloads the APK and offers to install it. */
        private void download(UpdateInfo info) {
            // The update library downloads the APK itself, with a progress notification, and
            // checks it against md5 before installing; here the URL is only handed to another app,
            // so md5 is never read.
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(info.url));
            if (!(context instanceof Activity)) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            try {
                context.startActivity(intent);
            } catch (ActivityNotFoundException e) {
                fail(new UpdateError("no app opens " + info.url));
            }
        }

        private boolean onWifi() {
            ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo network = cm == null ? null : cm.getActiveNetworkInfo();
            return network != null && network.isConnected() && network.getType() == ConnectivityManager.TYPE_WIFI;
        }

        private void fail(UpdateError error) {
            if (failureListener != null) {
                failureListener.onFailure(error);
            }
        }
    }
}
