/*
 * Shows the upload of one file with an image, a circular progress bar, a failure label and an
 * optional name. upload checks the url, the file and the session's user id, then posts the file
 * with platformId, userId and any extra params through OkGo. Progress goes into an RxJava
 * Observable that updates the UI on the main thread, while UploadCallback hears the raw result.
 * Tapping the view opens PreviewImageActivity on the local file, and detaching from the window
 * cancels the request by its file-path tag. The click handler, the getters and that cancellation
 * all use the url and file fields set by upload.
 */
package com.go2.amm.ui.widgets.app;

import android.content.Context;
import android.content.Intent;
import android.support.annotation.AttrRes;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.go2.amm.R;
import com.go2.amm.core.UserSession;
import com.go2.amm.tools.PlatformIdUtils;
import com.go2.amm.ui.imagepick.ImageInfo;
import com.go2.amm.ui.imagepick.PreviewImageActivity;
import com.go2.amm.ui.widgets.CircleProgressBar;
import com.go2.http.callback.JSONCallBack;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.HttpParams;
import com.lzy.okgo.model.Progress;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.PostRequest;
import com.lzy.okgo.request.base.Request;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

import java.io.File;
import java.util.ArrayList;

public class UploadView extends FrameLayout {

	public static final String TAG = UploadView.class.getSimpleName();

	/**
	 * The same context the click handler uses to start the preview.
	 */
	private Context context;

    private ImageView imageView;
    private ImageView circleImageView;
	private TextView failText;	
	private TextView nameText;
	private CircleProgressBar progressBar;
	
	private String url;
	private File file;
    /**
     * Last percentage pushed to the bar; setProgress skips repeats of it.
     */
    private int progress;
	private UploadCallback callBack;

    public UploadView(@NonNull Context context) {
        this(context,null);
    }

    public UploadView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs,0);
    }

    public UploadView(@NonNull Context context, @Nullable AttributeSet attrs, @AttrRes int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private void initView(Context context) {
		this.context = context;

        // Inflated with attachToRoot true, so the layout's views become children of this
        // FrameLayout and parent is this view itself.
        View parent = LayoutInflater.from(this.context).inflate(R.layout.layout_upload_file_view, this, true);
        imageView = parent.findViewById(R.id.ivImage);
        circleImageView = parent.findViewById(R.id.ivCircleImage);
        progressBar = parent.findViewById(R.id.upload_prog);
        failText = parent.findViewById(R.id.upload_fail);
		nameText = parent.findViewById(R.id.upload_name);

        setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The preview opens only for a file that still exists on disk; its path fills all
                // three ImageInfo fields, and NEW_TASK lets a non-activity context start the
                // activity.
                if (file!=null&&file.exists()){
                    ArrayList<ImageInfo> images = new ArrayList<>();
                    images.add(new ImageInfo(file.getAbsolutePath(),file.getAbsolutePath(),file.getAbsolutePath()));
                    Intent intent=new Intent(context, PreviewImageActivity.class);
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    intent.putParcelableArrayListExtra("image_check", images);
                    intent.putExtra("image_page", 1);
                    intent.putExtra("key_is_save", false);
                    context.startActivity(intent);
                }
            }
        });

    }

    public void setCallBack(UploadCallback callBack) {
        this.callBack = callBack;
    }

    public String getUrl() {
		return url;
	}

	public File getFile() {
		return file;
	}

	public void setName(String name) {
		nameText.setVisibility(VISIBLE);
		nameText.setText(name);
	}

    /**
     * False by default, so getImageView returns the square imageView until setCircleMode(true).
     */
    boolean circleMode;
    public void setCircleMode(boolean circleMode){
        this.circleMode=circleMode;
        if (circleMode){
            imageView.setVisibility(GONE);
            circleImageView.setVisibility(VISIBLE);
        }else{
            imageView.setVisibility(VISIBLE);
            circleImageView.setVisibility(GONE);
        }
    }

    /**
     * The upload-state methods make this image view visible, so they follow the current circle
     * mode.
     */
    public ImageView getImageView() {
        if (circleMode){
            return circleImageView;
        }
        return imageView;
    }

	private void showUploading() {
		failText.setVisibility(GONE);
		progressBar.setProgress(0);
		progressBar.setVisibility(VISIBLE);
        getImageView().setVisibility(VISIBLE);
	}

	private void showFailure() {
		failText.setVisibility(VISIBLE);
		progressBar.setVisibility(GONE);
        getImageView().setVisibility(VISIBLE);
	}

	private void showComplete() {
		failText.setVisibility(GONE);
		progressBar.setVisibility(GONE);
        getImageView().setVisibility(VISIBLE);
	}
	
	/**
	 * Accepts only values from 0 to 100 that differ from the last one, so a repeated percentage
	 * does not redraw the bar.
	 */
	private void setProgress(int progress) {
		if (this.progress!=progress&&progress>=0&&progress<=100){
            this.progress=progress;
            progressBar.setProgress(progress);
        }
	}

	/**
	 * Extra params are added after the file, platformId and userId entries.
	 */
	public void upload(final String url, final File file,HttpParams params){
        uploadFile(url, file, params);
	}

    public void upload(final String url, final File file){
        uploadFile(url, file, null);
    }

    private void uploadFile(final String url, final File file, final HttpParams extraParams) {
		// Url and file are stored before the checks, so getUrl, getFile and the cancellation on
		// detach see them even when the upload fails at once.
		this.url = url;
		this.file = file;
		// An empty url or a missing file fails at once: failure UI plus onFailure(null), with no
		// request sent.
		if (TextUtils.isEmpty(this.url) || this.file == null || !this.file.exists()) {
            showFailure();
            if (callBack!=null){
                callBack.onFailure(null);
            }
			return;
		}

        UserSession session=UserSession.getInstance();
        // An empty encrypted user id from the session fails the same way as bad input.
        final String userId=session.getUserInfo().getEncryptUserId();
        if (TextUtils.isEmpty(userId)){
            showFailure();
            if (callBack!=null){
                callBack.onFailure(null);
            }
            return;
        }

        // Without subscribeOn, the doOnSubscribe step and this subscribe body run on the thread
        // that called upload; doOnSubscribe fires first, so the uploading UI shows before the
        // request is built.
        Observable.create(new ObservableOnSubscribe<Progress>() {
            @Override
            public void subscribe(ObservableEmitter<Progress> observableEmitter) {

                HttpParams params=new HttpParams();
                params.put("file",file);
                params.put("platformId", PlatformIdUtils.getPlatformId(""));
                params.put("userId",userId);
                if (extraParams!=null){
                    params.put(extraParams);
                }
                // Tagging with the absolute path lets onDetachedFromWindow cancel this request
                // through cancelTag.
                PostRequest postRequest = OkGo.post(url).tag(file.getAbsolutePath());
                postRequest.params(params).execute(new JSONCallBack() {
                    @Override
                    public void onSuccess(Response<JSONObject> response) {
                        JSONObject data=response.body();
                        // A response counts as success only when its body exists and its "error"
                        // field equals "0"; each branch signals the Observable first and then the
                        // callback, which gets the body or data on failure.
                        if (data == null) {
                            observableEmitter.onError(response.getException());
                            if (callBack!=null){
                                callBack.onFailure(response.body());
                            }
                        } else if (!"0".equals(data.getString("error"))) {
                            observableEmitter.onError(response.getException());
                            if (callBack!=null){
                                callBack.onFailure(data);
                            }
                        } else {
                            observableEmitter.onComplete();
                            if (callBack!=null){
                                callBack.onSuccess(data);
                            }
                        }
                    }

                    @Override
                    public void uploadProgress(Progress progress) {
                        // Each progress report goes through the Observable so the bar updates on
                        // the main thread.
                        observableEmitter.onNext(progress);
                    }

                    @Override
                    public void onError(Response<JSONObject> response) {
                        // Transport errors reach the callback with null rather than a response
                        // body.
                        observableEmitter.onError(response.getException());
                        if (callBack!=null){
                            callBack.onFailure(null);
                        }
                    }

                    @Override
                    public void onStart(Request<JSONObject, ? extends Request> request) {

                    }

                    @Override
                    public void onFinish() {

                    }
                });

            }
        }).doOnSubscribe(new Consumer<Disposable>() {
            @Override
            public void accept(Disposable disposable) throws Exception {
                showUploading();
            }
        }).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer() {
            @Override
            public void onSubscribe(Disposable disposable) {

            }

            @Override
            public void onNext(Object o) {
                updateProgress((Progress) o);
            }

            @Override
            public void onError(Throwable e) {
                e.printStackTrace();
                showFailure();
            }

            @Override
            public void onComplete() {
                showComplete();
            }

            public void updateProgress(Progress progress) {
                // The fraction runs from 0 to 1; 0.456 becomes 45 because the int cast truncates.
                int prog = (int) (100 * progress.fraction);
                setProgress(prog);
            }
        });
	}


    @Override
    protected void onDetachedFromWindow() {
        if (file!=null){
            OkGo.getInstance().cancelTag(file.getAbsolutePath());
        }
        super.onDetachedFromWindow();
    }

    /**
     * onSuccess receives the response JSON; onFailure receives null or the error JSON, depending
     * on where the upload failed.
     */
    public interface UploadCallback {
        void onSuccess(Object object);
        void onFailure(Object object);
	}


}
