/*
 * Changes the signed-in user's password. The save text runs checkPwdInput, which returns the first
 * failed rule's message or an empty string. Only an empty result lets requestModifyPwd send the
 * user id, the login phone and MD5 hex digests of the old and new passwords. An accepted reply
 * toasts a message and goes to the login page. Both the back button and nothing else lead to the
 * settings page layout; a failed reply only toasts.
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
 * 描述:修改密码
 */
public class ModifyPwdPage extends AutoLinearLayout implements View.OnClickListener, Component {
    private EditText et_pwd;
    private EditText et_new_pwd;
    private EditText et_new_rpwd;

    public ModifyPwdPage(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        initView();
    }

    private void initView() {
        Button left_bar_btn = (Button) findViewById(R.id.left_bar_btn);
        left_bar_btn.setOnClickListener(this);
        TextView top_bar_tv = (TextView) findViewById(R.id.top_bar_tv);
        top_bar_tv.setText(R.string.pwd);
        TextView right_bar_tv = (TextView) findViewById(R.id.right_bar_tv);
        right_bar_tv.setText(R.string.save);
        right_bar_tv.setOnClickListener(this);

        et_pwd = (EditText) findViewById(R.id.et_pwd);
        et_new_pwd = (EditText) findViewById(R.id.et_new_pwd);
        et_new_rpwd = (EditText) findViewById(R.id.et_new_rpwd);

    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.left_bar_btn) {
            PageJumpUtil.goToPage(R.layout.component_my_setting);
        } else if (v.getId() == R.id.right_bar_tv) {
            // A non-empty string means a rule failed. It is toasted, and checkPwdInput has already
            // moved focus to the field it concerns.
            String msgErr = checkPwdInput();
            if (!TextUtils.isEmpty(msgErr)) {
                PageJumpUtil.showToast(msgErr);
            } else {
                //修改密码
                requestModifyPwd();
            }
        }
    }


    /**
     * 获得EditText里的字符
     */
    private String getEditTextStrs(EditText mEditText) {
        // A null field gives an empty string, so the checks treat it as empty. The text is
        // trimmed, so a field holding only spaces also counts as empty.
        return mEditText != null ? mEditText.getText().toString().trim() : "";
    }

    /**
     * 校验输入信息
     * 1.通过：返回空字符串
     * 2.不通过：返回提示
     */
    private String checkPwdInput() {
        // The rules are checked in a fixed order: old password, new password, confirmation, match.
        // Each rule appends only while the builder is still empty, so at most one message is
        // returned and only one field takes focus. For example, with old "a", new empty and
        // confirm "b", the second rule adds pwd_error3 and focuses et_new_pwd, and the match rule
        // is skipped.
        StringBuilder mBuilder = new StringBuilder("");
        if (TextUtils.isEmpty(getEditTextStrs(et_pwd))
                && TextUtils.isEmpty(mBuilder.toString())) {
            mBuilder.append(getResources().getString(R.string.pwd_error));
            et_pwd.requestFocus();
        }
        if (TextUtils.isEmpty(getEditTextStrs(et_new_pwd))
                && TextUtils.isEmpty(mBuilder.toString())) {
            mBuilder.append(getResources().getString(R.string.pwd_error3));
            et_new_pwd.requestFocus();
        }
        if (TextUtils.isEmpty(getEditTextStrs(et_new_rpwd))
                && TextUtils.isEmpty(mBuilder.toString())) {
            mBuilder.append(getResources().getString(R.string.pwd_error4));
            et_new_rpwd.requestFocus();
        }
        // This rule can fire only when all three fields are filled, and it compares the trimmed
        // values. For example, "abc" against "abd" adds pwd_error2 and focuses the confirmation
        // field.
        if (!getEditTextStrs(et_new_pwd).equals(getEditTextStrs(et_new_rpwd))
                && TextUtils.isEmpty(mBuilder.toString())) {
            mBuilder.append(getResources().getString(R.string.pwd_error2));
            et_new_rpwd.requestFocus();
        }
        return mBuilder.toString();
    }


    @Override
    public void onForeground() {

    }

    @Override
    public void onBackground() {
        Utils.hideSystemKeyBoard(getContext(), et_pwd);
    }

    @Override
    public void onRemove() {

    }

    @Override
    public void parseRuntimeParam(PageParam pageparam) {

    }


    /**
     * 修改密码
     */
    private synchronized void requestModifyPwd() {
        PageJumpUtil.showProgress("正在修改密码...");
        RequestParams mRequestParams = new RequestParams();
        // The values must line up by position with the keys. Both passwords are sent as
        // Utils.md5HexDigest digests, and the login id comes from URLInfo.getLogin_tel.
        mRequestParams.put(new String[]{"user_id", "user_login_id", "old_user_pass", "user_pass"},
                new String[]{URLInfo.getUser_id(), URLInfo.getLogin_tel(),
                        Utils.md5HexDigest(et_pwd.getText().toString()), Utils.md5HexDigest(et_new_pwd.getText().toString())});
        String baseUrl = mRequestParams.parseIsLogin("https://203.0.113.1/o2interfaces/user/passreset");
        Retrofit retrofit = Utils.getRetrofit(baseUrl);
        ModifyPwdHttpRequest modifyPwdHttpRequest = retrofit.create(ModifyPwdHttpRequest.class);
        Call<ResponseEntity<String>> call = modifyPwdHttpRequest.modifyPwd("");
        call.enqueue(new Callback<ResponseEntity<String>>() {
            @Override
            public void onResponse(Response<ResponseEntity<String>> response, Retrofit retrofit) {
                if (response.body() != null) {
                    PageJumpUtil.cancelProgress();
                    ResponseEntity<String> mResponseEntity = response.body();
                    if (Utils.chekResponse(mResponseEntity, getContext())) {
                        PageJumpUtil.showToast(TextUtils.isEmpty(mResponseEntity.message)
                                ? "修改成功！" : mResponseEntity.message);
                        // After an accepted change the user is sent to the login page rather than
                        // back to settings.
                        PageJumpUtil.goToLogin();
                    }
                } else {
                    // A response with no body goes to onFailure, so the progress is dismissed and
                    // the retry toast is shown.
                    onFailure(new IllegalStateException("HTTP " + response.code()));
                }
            }

            @Override
            public void onFailure(Throwable t) {
                PageJumpUtil.cancelProgress();
                PageJumpUtil.showToast("修改密码失败，请重试！");
                t.printStackTrace();
            }
        });
    }


    /**
     * retrofit网络请求接口
     */
    public interface ModifyPwdHttpRequest {
        @GET("{owner}")
        Call<ResponseEntity<String>> modifyPwd(@Path("owner") String owner);
    }
}
