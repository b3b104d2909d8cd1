/*
 * Receives broadcasts from the push SDK and acts on two of their action codes. For a pass-through
 * message, it acknowledges the task and message ids to the SDK and parses the payload JSON into a
 * static Push. If a tab activity exists, it then routes to a mall or shop page through
 * dealWithPush. For a client id, it uploads that id with the user id over Retrofit. Because push
 * and dealWithPush are static, a message that arrives while no tab activity exists stays stored
 * until dealWithPush runs.
 */
package com.my.hexin.o2.push;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.igexin.sdk.PushManager;
import com.my.hexin.o2.bean.Push;
import com.my.hexin.o2.service.RequestParams;
import com.my.hexin.o2.service.ResponseEntity;
import com.my.hexin.o2.util.JacksonUtil;
import com.my.hexin.o2.util.PageJumpUtil;
import com.my.hexin.o2.util.URLInfo;
import com.my.hexin.o2.util.Utils;

import retrofit.Call;
import retrofit.Callback;
import retrofit.Response;
import retrofit.Retrofit;
import retrofit.http.GET;
import retrofit.http.Path;

public class PushReceiver extends BroadcastReceiver {


    public static StringBuilder payloadData = new StringBuilder();
    public static Push push;
    @Override
    public void onReceive(Context context, Intent intent) {
        Bundle bundle = intent.getExtras();
        Log.d("GetuiSdkDemo", "onReceive() action=" + bundle.getInt("action"));
        // The action extra picks the branch, and any other action is ignored.
        switch (bundle.getInt("action")) {
            case 10001:
                // 获取透传数据
                byte[] payload = bundle.getByteArray("payload");

                String taskid = bundle.getString("taskid");
                String messageid = bundle.getString("messageid");

                // 回执调用接口
                PushManager.getInstance().sendFeedbackMessage(context, taskid, messageid, 90001);

                if (payload != null) {
                    // new String(payload) decodes the bytes with the platform default charset.
                    String data = new String(payload);
                    Log.d("GetuiSdkDemo", "receiver payload : " + data);
                    // This overwrites any earlier unhandled push, so only the latest message is
                    // kept.
                    push = JacksonUtil.readValue(data, Push.class);

                    // Without a tab activity nothing navigates here, and the parsed push waits in
                    // the static field.
                    if(PageJumpUtil.getmTabActivity() != null){
                        dealWithPush();
                    }
                }

                break;

            case 10002:
                // 获取ClientID(CID)并上传
                String cid = bundle.getString("clientid");
                requestUpload(cid);
                break;

            default:
                break;
        }
    }


    /**
     * Routes the stored push by message type: "1" opens the mall given by its mapped mall id, and
     * "2" opens a shop using the mall id, shop id and city code. A push with no type is discarded.
     * Type 1 without a mall id, or type 2 without a shop id or city code, returns early and stays
     * stored. Every other path clears push.
     */
    public static void dealWithPush(){

        if(push == null || TextUtils.isEmpty(push.getMessage_type())){
            push = null;
            return;
        }

        if("1".equals(push.getMessage_type())){
            if(TextUtils.isEmpty(push.getTransimisson_mapped_mall_id()))
                return;
            PageJumpUtil.goToMall(push.getTransimisson_mapped_mall_id());
        }else if("2".equals(push.getMessage_type())){
            if(TextUtils.isEmpty(push.getTransimisson_mapped_shop_id())
                    || TextUtils.isEmpty(push.getTransimisson_city_code()))
                return;
            PageJumpUtil.goToShop(push.getTransimisson_mapped_mall_id(),push.getTransimisson_mapped_shop_id(),push.getTransimisson_city_code());
        }else if("3".equals(push.getMessage_type())){
        }
        push = null;

    }

    /**
     * 弹出dialog
     * @param push
     */
    private void showDialog(final Push push){
        new SweetAlertDialog(PageJumpUtil.getmTabActivity(), SweetAlertDialog.NORMAL_TYPE)
                .setTitleText(push.getTitle())
                .setContentText(push.getContent())
                .setConfirmText("进入")
                .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                    @Override
                    public void onClick(SweetAlertDialog sDialog) {
                        sDialog.dismiss();
                        // Every jump needs a type and a mall id, and the shop id and city code are
                        // checked only after the type 1 jump.
                        if(push == null || TextUtils.isEmpty(push.getMessage_type())
                                || TextUtils.isEmpty(push.getTransimisson_mapped_mall_id()))
                            return;

                        if("1".equals(push.getMessage_type())){
                            PageJumpUtil.goToMall(push.getTransimisson_mapped_mall_id());
                        }
                        if(TextUtils.isEmpty(push.getTransimisson_mapped_shop_id())
                                || TextUtils.isEmpty(push.getTransimisson_city_code()))
                            return;

                        if("2".equals(push.getMessage_type())){
                            PageJumpUtil.goToShop(push.getTransimisson_mapped_mall_id(),push.getTransimisson_mapped_shop_id(),push.getTransimisson_city_code());
                        }
                        if("3".equals(push.getMessage_type())){
                        }
                    }
                })
                .setCancelText("取消")
                .showCancelButton(true)
                .show();
    }

    public interface IPushReveiver{
        void notifyPush(String push);
    }

    /**
     * 上传推送ID
     */
    public synchronized void requestUpload(String clientId){
        RequestParams mRequestParams = new RequestParams();
        // The keys and values pair by position: user id, the client id just received, and device
        // type "2".
        mRequestParams.put(new String[]{"user_id","user_push_clientid","login_device_type"}, new String[]{URLInfo.getUser_id(),clientId,"2"});
        String baseUrl = mRequestParams.parseIsLogin("https://203.0.113.10/o2interfaces/login/uploadpushclient");
        Retrofit retrofit =Utils.getRetrofit(baseUrl);
        Call<ResponseEntity<String>> uploadCall = retrofit.create(UploadCidHttpRequest.class).uploadCid("");
        uploadCall.enqueue(new Callback<ResponseEntity<String>>() {
            @Override
            public void onResponse(Response<ResponseEntity<String>> response, Retrofit retrofit) {
                if(response.body() == null){
                    return;
                }
                // The progress indicator is cancelled before the result is checked, and onFailure
                // does the same.
                PageJumpUtil.cancelProgress();
                ResponseEntity<String> mResponseEntity = response.body();
                boolean isSuccess = Utils.chekResponse(mResponseEntity, PageJumpUtil.getmTabActivity());
                if(!isSuccess){
                    return;
                }
            }

            @Override
            public void onFailure(Throwable t) {
                PageJumpUtil.cancelProgress();
                t.printStackTrace();
            }
        });
    }

    public interface UploadCidHttpRequest {
        /**
         * The single path segment is filled from owner and resolved against the base URL built
         * from the request parameters.
         */
        @GET("{owner}")
        Call<ResponseEntity<String>> uploadCid(@Path("owner") String owner);
    }
}
