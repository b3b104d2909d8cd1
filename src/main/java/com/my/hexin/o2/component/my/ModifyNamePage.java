/*
 * Lets the user type a new nickname and save it. The save text in the top bar refuses an empty
 * field; otherwise it sends the user id and the typed name. An accepted reply toasts a message and
 * opens the settings page layout, while a failure only toasts, so the user can try again. The back
 * button calls goBack, and moving to the background hides the keyboard for et_name.
 */
package com.my.hexin.o2.component.my;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.my.hexin.o2.R;
import com.my.hexin.o2.service.RequestParams;
import com.my.hexin.o2.service.ResponseEntity;
import com.my.hexin.o2.ui.Component;
import com.my.hexin.o2.ui.PageParam;
import com.my.hexin.o2.util.PageJumpUtil;
import com.my.hexin.o2.util.URLInfo;
import com.my.hexin.o2.util.Utils;
import com.zhy.autolayout.AutoLinearLayout;

import retrofit.Call;
import retrofit.Callback;
import retrofit.Response;
import retrofit.Retrofit;
import retrofit.http.GET;
import retrofit.http.Path;

/**
 * 描述:修改呢称
 */
public class ModifyNamePage extends AutoLinearLayout implements View.OnClickListener, Component {
    private EditText et_name;


    public ModifyNamePage(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        initView();
    }

    /**
     * 初始化试图
     */
    private void initView() {
        Button left_bar_btn = (Button) findViewById(R.id.left_bar_btn);
        left_bar_btn.setOnClickListener(this);
        TextView top_bar_tv = (TextView) findViewById(R.id.top_bar_tv);
        top_bar_tv.setText(R.string.name);
        TextView right_bar_tv = (TextView) findViewById(R.id.right_bar_tv);
        right_bar_tv.setText(R.string.save);
        right_bar_tv.setOnClickListener(this);

        et_name = (EditText) findViewById(R.id.et_name);
    }


    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.left_bar_btn) {
            PageJumpUtil.goBack();
        } else if (v.getId() == R.id.right_bar_tv) {
            // Only an empty string is refused. The text is not trimmed before this check or before
            // it is sent.
            if (TextUtils.isEmpty(et_name.getText().toString())) {
                PageJumpUtil.showToast("请先输入呢称！");
            } else {
                //修改呢称
                requestModifyName();
            }
        }
    }

    @Override
    public void onForeground() {

    }

    @Override
    public void onBackground() {
        Utils.hideSystemKeyBoard(getContext(), et_name);
    }

    @Override
    public void onRemove() {

    }

    @Override
    public void parseRuntimeParam(PageParam pageparam) {

    }


    /**
     * 修改呢称
     */
    private synchronized void requestModifyName() {
        // The name is read from et_name when the request is built, so edits made after tapping
        // save are not sent.
        PageJumpUtil.showProgress("正在修改呢称...");
        RequestParams mRequestParams = new RequestParams();
        mRequestParams.put(new String[]{"user_id", "user_name"}, new String[]{URLInfo.getUser_id(), et_name.getText().toString()});
        // The user id and name put into mRequestParams reach the server through the base URL
        // returned here. The service call adds only an empty path.
        String baseUrl = mRequestParams.parseIsLogin("https://203.0.113.1/o2interfaces/user/username");
        Retrofit retrofit = Utils.getRetrofit(baseUrl);
        ModifyNameHttpRequest modifyNameHttpRequest = retrofit.create(ModifyNameHttpRequest.class);
        Call<ResponseEntity<String>> call = modifyNameHttpRequest.modifyName("");
        call.enqueue(new Callback<ResponseEntity<String>>() {
            @Override
            public void onResponse(Response<ResponseEntity<String>> response, Retrofit retrofit) {
                // A response with no body goes to onFailure, so the progress is dismissed and the
                // retry toast is shown. For example, a 500 becomes "HTTP 500".
                if (response.body() != null) {
                    PageJumpUtil.cancelProgress();
                    ResponseEntity<String> mResponseEntity = response.body();
                    // If chekResponse rejects the reply, the page stays open with the typed name,
                    // and the progress has already been dismissed.
                    if (Utils.chekResponse(mResponseEntity, getContext())) {
                        PageJumpUtil.showToast(TextUtils.isEmpty(mResponseEntity.message)
                                ? "修改成功！" : mResponseEntity.message);
                        // After success the page opens component_my_setting instead of calling
                        // goBack.
                        PageJumpUtil.goToPage(R.layout.component_my_setting);
                    }
                } else {
                    onFailure(new IllegalStateException("HTTP " + response.code()));
                }
            }

            @Override
            public void onFailure(Throwable t) {
                PageJumpUtil.cancelProgress();
                PageJumpUtil.showToast("修改呢称失败，请重试！");
                t.printStackTrace();
            }
        });
    }


    /**
     * retrofit网络请求接口
     */
    public interface ModifyNameHttpRequest {
        /**
         * The empty string passed as owner leaves the path empty, so the GET goes to the base URL
         * built in requestModifyName.
         */
        @GET("{owner}")
        Call<ResponseEntity<String>> modifyName(@Path("owner") String owner);
    }
}
