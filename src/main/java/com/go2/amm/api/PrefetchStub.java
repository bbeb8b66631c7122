/*
 * Refreshes the locally stored district list: it asks ResaleApi for the district names and, only
 * on success, replaces the stored rows with new DistrictBean rows built from them.
 */
package com.go2.amm.api;

import android.content.Context;

import com.go2.amm.entity.DistrictBean;
import com.go2.http.callback.JSONCallBack;
import com.go2.tool.listener.HttpCallBack;
import com.go2.tool.listener.Result;

import org.litepal.crud.DataSupport;

import java.util.List;

public class PrefetchStub {
    public void prefetch(Context context, JSONCallBack callback) {
        // The district pickers read the DistrictBean rows with uniqueid "-1000"; each start
        // replaces them with the districts the backend lists.
        new ResaleApi().loadDistricts(context, new HttpCallBack<List<String>>() {
            @Override
            public void onResult(Result<List<String>> result) {
                // Any failure leaves the old rows untouched, so the pickers keep the last good
                // data; an empty list also lands here because ResaleApi reports it as an error.
                if (result.getCode() != Result.ResultCode.SUCCESS) {
                    return;
                }
                // Old rows are removed first so repeated starts don't pile up duplicate names.
                DataSupport.deleteAll(DistrictBean.class, "uniqueid=?", "-1000");
                for (String name : result.getData()) {
                    new DistrictBean(name, "-1000").save();
                }
            }
        });
    }
}
