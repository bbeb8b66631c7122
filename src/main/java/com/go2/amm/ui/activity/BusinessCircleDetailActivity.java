/*
 * Shows an article page in the inherited web view, lets the user share it to three WeChat targets
 * through the Umeng share board, and reports the view to the server. initViews reads the article
 * from the intent and builds the share board. initExtras uses that article to call the content API
 * and, on success, raises the local view count and posts the article on EventBus. The options menu
 * adds a single share item that opens the share board built in initViews.
 */
package com.go2.amm.ui.activity;

import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;

import com.alibaba.fastjson.JSONObject;
import com.go2.amm.R;
import com.go2.amm.api.ContentApi;
import com.go2.amm.entity.Article;
import com.go2.amm.event.EventObject;
import com.go2.http.callback.JSONCallBack;
import com.lzy.okgo.model.Response;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;
import com.umeng.socialize.shareboard.SnsPlatform;
import com.umeng.socialize.utils.ShareBoardlistener;

import org.greenrobot.eventbus.EventBus;

public class BusinessCircleDetailActivity extends WebActivity {

    /**
     * Parcelable passed under "key_article". The share callback and the view-count request both
     * read it.
     */
    private Article article;
    /**
     * Built once in initViews and reopened each time the menu item is tapped.
     */
    private ShareAction shareAction;

    @Override
    protected void initViews(Bundle savedInstanceState) {
        super.initViews(savedInstanceState);

        article = getIntent().getParcelableExtra("key_article");

        shareAction = new ShareAction(this)
                .setDisplayList(SHARE_MEDIA.WEIXIN, SHARE_MEDIA.WEIXIN_CIRCLE, SHARE_MEDIA.WEIXIN_FAVORITE)
                .setShareboardclickCallback(new ShareBoardlistener() {
                    @Override
                    public void onclick(SnsPlatform snsPlatform, SHARE_MEDIA share_media) {
                        // url is the page address held by the parent web activity.
                        UMWeb web = new UMWeb(url);
                        web.setTitle(article.getTitle());
                        web.setDescription(article.getShortX());
                        // An article with no images uses the app logo as the thumbnail; otherwise
                        // only the first image is used.
                        if (article.getImages().isEmpty()) {
                            web.setThumb(new UMImage(BusinessCircleDetailActivity.this, R.drawable.app_logo));
                        } else {
                            web.setThumb(new UMImage(BusinessCircleDetailActivity.this, article.getImages().get(0)));
                        }

                        // A new ShareAction sends the card to the chosen platform; the board
                        // action built above only shows the choices.
                        new ShareAction(BusinessCircleDetailActivity.this).withMedia(web)
                                .setPlatform(share_media)
                                .share();

                    }
                });
    }

    @Override
    protected void initExtras(Bundle savedInstanceState) {
        super.initExtras(savedInstanceState);

        // Needs article to be set already, because its id keys the request.
        new ContentApi().loadContentView(this, article.getId(), new JSONCallBack() {
            @Override
            public void onSuccess(Response<JSONObject> response) {
                // count this view locally and let the list refresh its view count
                article.setViewCount(String.valueOf(com.go2.tool.Utils.tryParse(article.getViewCount(), 0) + 1));
                // Subscribers matching on "tag_refresh_look_num" receive the article with its
                // updated count.
                EventBus.getDefault().post(new EventObject("tag_refresh_look_num").setObject(article));
            }
        });
    }

    @Override
    protected boolean shouldSetTitle() {
        return true;
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.public_single_menu, menu);
        // The shared one-item menu is reused, and its title is replaced with the share label.
        menu.findItem(R.id.menuItem).setTitle("分享");
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean status = false;
        // Only the share item is handled here; every other item, such as up navigation, goes to
        // the parent handler.
        if (item.getItemId() == R.id.menuItem) {
            shareAction.open();
            status = true;
        } else {
            status = super.onOptionsItemSelected(item);
        }
        return status;
    }
}
