/*
 * Shows a supplier's shop profile: level, product count, promise and notice texts, two-column
 * grids of authorizations and logistics, business natures, contact phones and address details.
 * initExtras uses the profile passed as a JSON string extra when it parses, and otherwise fetches
 * it by supplier id. Both routes end in showInfo, which also stores the object in merchantInfo.
 * The call button later reads contact_phones from that stored object, dialing directly when there
 * is one number and offering a list when there are more.
 */
package com.go2.amm.ui.activity.b1;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.flyco.dialog.listener.OnOperItemClickL;
import com.flyco.dialog.widget.ActionSheetDialog;
import com.go2.amm.App;
import com.go2.amm.R;
import com.go2.amm.http.HttpRequest;
import com.go2.amm.tools.AppHelper;
import com.go2.amm.ui.base.BaseActivity;
import com.go2.amm.ui.widgets.ExpandableTextView;
import com.go2.amm.ui.widgets.app.LevelFlowLayout;
import com.go2.http.callback.JSONCallBack;
import com.lzy.okgo.model.HttpParams;
import com.lzy.okgo.model.Response;

public class MerchantInfoActivity extends BaseActivity {
	@BindView(R.id.flLevel)
	LevelFlowLayout flLevel;
	@BindView(R.id.tvNumber)
	TextView tvNumber;
	@BindView(R.id.expand_textview_promise)
	ExpandableTextView expand_textview_promise;

	@BindView(R.id.ll_level)
	ViewGroup ll_level;

	@BindView(R.id.tvName)
	TextView tvName;
	@BindView(R.id.tvDistrict)
	TextView tvDistrict;
	@BindView(R.id.tvAddress)
	TextView tvAddress;
	@BindView(R.id.tv_manager)
	TextView tv_manager;
	@BindView(R.id.tvPhone)
	TextView tvPhone;
	@BindView(R.id.tvChanDi)
	TextView tvChanDi;
	@BindView(R.id.tvCompany)
	TextView tvCompany;
	@BindView(R.id.recyclerViewAuth)
	RecyclerView recyclerViewAuth;
	@BindView(R.id.recyclerViewEms)
	RecyclerView recyclerViewEms;

	@BindView(R.id.expand_textview_des)
	ExpandableTextView expand_textview_des;

	/**
	 * Null until showInfo receives data; onClick treats null as having no phone number.
	 */
	JSONObject merchantInfo;
	/**
	 * Both adapters use the same single-text row layout and differ only in which list feeds them.
	 */
	BaseQuickAdapter<String, BaseViewHolder> authAdapter;
	BaseQuickAdapter<String, BaseViewHolder> logisticsAdapter;

	@Override
	protected int getLayoutId() {
		return R.layout.activity_merchant_info;
	}

	public MerchantInfoActivity()
	{
		authAdapter = new BaseQuickAdapter<String, BaseViewHolder>(R.layout.item_merchant_info_auth) {
			@Override
			protected void convert(BaseViewHolder helper, String item) {
				bindAuthItem(helper, item);
			}

			protected void bindAuthItem(BaseViewHolder holder, String item) {
				holder.setText(R.id.tvAuth, item);
			}
		};

		logisticsAdapter = new BaseQuickAdapter<String, BaseViewHolder>(R.layout.item_merchant_info_auth) {
			@Override
			protected void convert(BaseViewHolder helper, String item) {
				bindLogisticsItem(helper, item);
			}

			protected void bindLogisticsItem(BaseViewHolder holder, String item) {
				holder.setText(R.id.tvAuth, item);
			}
		};
	}

	@Override
	protected void initViews(@Nullable Bundle savedInstanceState) {
		setTopTitle("店铺介绍");
		// Both lists are laid out as two-column grids.
		recyclerViewAuth.setLayoutManager(new GridLayoutManager(this, 2));
		authAdapter.bindToRecyclerView(recyclerViewAuth);
		recyclerViewEms.setLayoutManager(new GridLayoutManager(this, 2));
		logisticsAdapter.bindToRecyclerView(recyclerViewEms);
	}

	@Override
	protected void initExtras(Bundle extras) {
		// The JSON extra takes priority; the id is used only when the extra is empty or fails to
		// parse.
		String info = getIntent().getStringExtra("key_merchant_info");
		String merchantId = getIntent().getStringExtra("key_merchant_id");
		if (!TextUtils.isEmpty(info)) {
			JSONObject jObj = null;
			try {
				jObj = JSON.parseObject(info);
			} catch (Exception e) {
				// A parse failure is logged and falls through to loading by id.
				e.printStackTrace();
			}
			if (jObj != null) {
				showInfo(jObj);
			} else if (!TextUtils.isEmpty(merchantId)) {
				loadSupplierInfo(merchantId);
			}
		} else if (!TextUtils.isEmpty(merchantId)) {
			loadSupplierInfo(merchantId);
		}
	}

	private void loadSupplierInfo(String supplierUserId) {
		String url = AppHelper.getApiUrl("/api/public/supplier-info");
		HttpParams params = new HttpParams();
		params.put("supplier_user_id", supplierUserId);
		HttpRequest httpRequest = new HttpRequest(this, url, params);
		httpRequest.setAutoLogin(true);
		// The response's "data" object goes to showInfo, which ignores null; on error nothing
		// changes on screen.
		httpRequest.setCallback(new JSONCallBack() {
			@Override
			public void onSuccess(Response<JSONObject> response) {
				JSONObject jObj = response.body().getJSONObject("data");
				showInfo(jObj);
			}

			@Override
			public void onError(Response<JSONObject> response) {

			}
		});
		httpRequest.execute();
	}

	private void showInfo(JSONObject jObj) {
		if (jObj != null) {
			merchantInfo = jObj;
			// getIntValue gives 0 when level is absent.
			flLevel.setLevel(merchantInfo.getIntValue("level"));
			// A missing productCount comes back as null, and the concatenation then shows "null"
			// before the suffix.
			tvNumber.setText(merchantInfo.getString("productCount") + "条");

			JSONObject jsonObjectPromise = merchantInfo.getJSONObject("promise");
			if (jsonObjectPromise != null &&
					!TextUtils.isEmpty(jsonObjectPromise.getString("content"))) {
				expand_textview_promise.setText(jsonObjectPromise.getString("content"));
			} else
				expand_textview_promise.setText(getString(R.string.txt_no_data));

			JSONArray jsonArrayDes = merchantInfo.getJSONArray("notice");
			if (jsonArrayDes != null && jsonArrayDes.size() > 0) {
				// Only the first notice entry is shown.
				JSONObject jsonObjectOneDes = jsonArrayDes.getJSONObject(0);
				if (TextUtils.isEmpty(jsonObjectOneDes.getString("content")))
					expand_textview_des.setText(getString(R.string.txt_no_data));
				else {
					expand_textview_des.setText(jsonObjectOneDes.getString("content"));
				}
			} else {
				expand_textview_des.setText(getString(R.string.txt_no_data));
			}

			JSONArray jArray = merchantInfo.getJSONArray("auths");
			if (jArray != null &&
					jArray.size() > 0) {
				// A list is replaced in place only when the response has entries; a missing or
				// empty array leaves the rows already shown.
				authAdapter.getData().clear();
				for (int i = 0; i < jArray.size(); i++) {
					authAdapter.getData().add(jArray.getString(i));
				}
				authAdapter.notifyDataSetChanged();
			}
			jArray = merchantInfo.getJSONArray("logistics");
			if (jArray != null &&
					jArray.size() > 0) {
				logisticsAdapter.getData().clear();
				for (int i = 0; i < jArray.size(); i++) {
					logisticsAdapter.getData().add(jArray.getString(i));
				}
				logisticsAdapter.notifyDataSetChanged();
			}

			jArray = merchantInfo.getJSONArray("natures");
			if (jArray != null && jArray.size() > 0) {
				StringBuffer sBuffer = new StringBuffer();
				for (int i = 0; i < jArray.size(); i++) {
					// Each item is followed by the "、" separator, and the delete then removes the
					// last character, e.g. ["A","B"] gives "A、B".
					sBuffer.append(jArray.getString(i)).append("、");
				}
				sBuffer.delete(sBuffer.length() - 1, sBuffer.length());
				tv_manager.setText(sBuffer.toString());
			} else tv_manager.setText(R.string.txt_no_data);

			jArray = merchantInfo.getJSONArray("contact_phones");
			if (jArray != null && jArray.size() > 0) {
				StringBuffer sBuffer = new StringBuffer();
				for (int i = 0; i < jArray.size(); i++) {
					sBuffer.append(jArray.getString(i)).append("、");
				}
				sBuffer.delete(sBuffer.length() - 1, sBuffer.length());
				tvPhone.setText(sBuffer.toString());
			} else {
				tvPhone.setText(R.string.txt_no_data);
			}

			// Without a supplier object, the name, district, address, factory address and company
			// labels keep whatever they already show.
			JSONObject jObj2 = merchantInfo.getJSONObject("supplier");
			if (jObj2 != null) {
				if (TextUtils.isEmpty(jObj2.getString("title"))) {
					tvName.setText(R.string.txt_no_data);
				} else tvName.setText(jObj2.getString("title"));

				if (TextUtils.isEmpty(jObj2.getString("district"))) {
					tvDistrict.setText(R.string.txt_no_data);
				} else tvDistrict.setText(jObj2.getString("district"));

				if (TextUtils.isEmpty(jObj2.getString("address"))) {
					tvAddress.setText(R.string.txt_no_data);
				} else tvAddress.setText(jObj2.getString("address"));

				if (TextUtils.isEmpty(jObj2.getString("factoryaddress"))) {
					tvChanDi.setText(R.string.txt_no_data);
				} else tvChanDi.setText(jObj2.getString("factoryaddress"));

				if (TextUtils.isEmpty(jObj2.getString("real_name_auth"))) {
					tvCompany.setText(R.string.txt_no_data);
				} else tvCompany.setText(jObj2.getString("real_name_auth"));
			}
		}
	}

	@OnClick({R.id.fl_call
	})
	public void onClick(View view) {
		switch (view.getId()) {
			case R.id.fl_call: {
				// Before data arrives, or when there are no numbers, a toast replaces dialing.
				if (merchantInfo == null) {
					App.showToast(R.string.tip_no_mobile);
					return;
				}
				JSONArray jArray = merchantInfo.getJSONArray("contact_phones");
				if (jArray == null ||
						jArray.size() == 0) {
					App.showToast(R.string.tip_no_mobile);
					return;
				}
				// Converts the phone list so the action sheet can show one row per number.
				String[] arrayPhones = jArray.toArray(new String[jArray.size()]);
				if (arrayPhones.length > 1) {
					// With several numbers, an untitled action sheet lists them, and the chosen
					// row's text is dialed after the sheet closes.
					final ActionSheetDialog dialog = new ActionSheetDialog(this, arrayPhones, null);
					dialog.isTitleShow(false);
					dialog.setOnOperItemClickL(new OnOperItemClickL() {
						@Override
						public void onOperItemClick(AdapterView<?> parent, View view, int position, long id) {
							dialog.dismiss();
							String number = (String) parent.getItemAtPosition(position);
							AppHelper.dialPhone(getApplicationContext(), number);
						}
					});
					dialog.show();
				} else {
					// A single number is dialed without asking.
					AppHelper.dialPhone(this, arrayPhones[0]);
				}
				break;
			}
		}
	}
}
