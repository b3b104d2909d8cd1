/*
 * Login screen that implements ILoginView for LoginPresenter. On start it stores the launching
 * intent's data URI in URLInfo. When a token was saved earlier, it opens TabActivity at once
 * without showing the form. Otherwise the login button checks that phone and password are filled,
 * then sends the phone and the MD5 hex of the password through Retrofit. A reply with code "1" and
 * a user stores the user id, token and phone both in URLInfo and in shared preferences, and then
 * the presenter moves on. The register and find-password links go through the presenter, which
 * calls back toRegisterActivity.
 */
package com.my.hexin.o2;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.my.hexin.o2.bean.User;
import com.my.hexin.o2.presenter.LoginPresenter;
import com.my.hexin.o2.service.RequestParams;
import com.my.hexin.o2.service.ResponseEntity;
import com.my.hexin.o2.ui.SPConfig;
import com.my.hexin.o2.util.URLInfo;
import com.my.hexin.o2.util.Utils;
import com.my.hexin.o2.view.ILoginView;
import com.zhy.autolayout.AutoLayoutActivity;

import retrofit.Call;
import retrofit.Callback;
import retrofit.Response;
import retrofit.Retrofit;
import retrofit.http.GET;
import retrofit.http.Path;

public class LoginActivity extends AutoLayoutActivity implements ILoginView, View.OnClickListener {
    /**
     * Created only when the form is shown; it stays up for the whole request and is cancelled in
     * both callbacks.
     */
    private ProgressDialog mProgressDialog;
    private EditText et_login_cel;
    private EditText et_login_pwd;
    private LoginPresenter mLoginPresenter;
    /**
     * Set just before showFailedError, which shows whatever this field holds.
     */
    private String failedMessage;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mLoginPresenter = new LoginPresenter(this);
        // A shared link that opened the app; TabActivity handles it once it is up.
        URLInfo.uri = getIntent().getData();
        // A user who logged in before and did not log out goes straight on.
        if (!TextUtils.isEmpty(SPConfig.getStringSPValue(this, SPConfig.SP_USER_TOKEN, ""))) {
            toMainActivity();
            // The return skips setContentView, so on this path the views and the dialog stay
            // unset; only the presenter exists.
            return;
        }
        setContentView(R.layout.activity_login);
        mProgressDialog = new ProgressDialog(this);
        mProgressDialog.setMessage("登录中...");
        et_login_cel = (EditText) findViewById(R.id.et_login_cel);
        et_login_pwd = (EditText) findViewById(R.id.et_login_pwd);
        findViewById(R.id.btn_login).setOnClickListener(this);
        findViewById(R.id.tv_register).setOnClickListener(this);
        findViewById(R.id.tv_find_pwd).setOnClickListener(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The presenter is created before the early return in onCreate, so it is always set here.
        mLoginPresenter.onDestroy();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_login:
                // The phone is checked first, so an empty phone and an empty password together
                // show only the phone message.
                if (TextUtils.isEmpty(getCel())) {
                    Toast.makeText(this, "请输入手机号！", Toast.LENGTH_SHORT).show();
                } else if (TextUtils.isEmpty(getPwd())) {
                    Toast.makeText(this, "请输入密码！", Toast.LENGTH_SHORT).show();
                } else {
                    requestLogin();
                }
                break;
            case R.id.tv_register:
                mLoginPresenter.register();
                break;
            case R.id.tv_find_pwd:
                mLoginPresenter.findPwd();
                break;
            default:
                break;
        }
    }

    private void requestLogin() {
        mProgressDialog.show();
        RequestParams mRequestParams = new RequestParams();
        // Keys and values pair up by index, and the password goes out as its MD5 hex digest.
        mRequestParams.put(new String[]{"login_tel", "user_pass"},
                new String[]{getCel(), Utils.md5HexDigest(getPwd())});
        String baseUrl = mRequestParams.parseIsLogout(URLInfo.LOGIN_URL);
        Retrofit retrofit = Utils.getRetrofit(baseUrl);
        // The only path parameter is filled with "", so nothing is added to the base URL that
        // parseIsLogout built from the parameters.
        Call<ResponseEntity<User>> call = retrofit.create(LoginHttpRequest.class).login("");
        call.enqueue(new Callback<ResponseEntity<User>>() {
            @Override
            public void onResponse(Response<ResponseEntity<User>> response, Retrofit retrofit) {
                mProgressDialog.cancel();
                // A reply without a body only closes the dialog.
                if (response.body() != null) {
                    ResponseEntity<User> mResponseEntity = response.body();
                    // Only code "1" with a non-null result counts as success; any other reply
                    // shows the server's message.
                    if ("1".equals(mResponseEntity.code) && mResponseEntity.result != null) {
                        User user = mResponseEntity.result;
                        URLInfo.user_id = user.getUser_id();
                        URLInfo.user_token = user.getUser_token();
                        URLInfo.login_tel = getCel();
                        SPConfig.saveStringSPValue(LoginActivity.this, SPConfig.SP_USER_ID, URLInfo.user_id);
                        // The saved token is what onCreate tests on the next start to skip this
                        // screen.
                        SPConfig.saveStringSPValue(LoginActivity.this, SPConfig.SP_USER_TOKEN, URLInfo.user_token);
                        SPConfig.saveStringSPValue(LoginActivity.this, SPConfig.SP_USER_TEL, URLInfo.login_tel);
                        mLoginPresenter.login();
                    } else {
                        failedMessage = mResponseEntity.message;
                        showFailedError();
                    }
                }
            }

            @Override
            public void onFailure(Throwable t) {
                mProgressDialog.cancel();
                // Every network or conversion failure shows the same retry message.
                failedMessage = "登录失败，请重试！";
                showFailedError();
                t.printStackTrace();
            }
        });
    }

    @Override
    public String getCel() {
        // Trimmed, so spaces around the phone neither pass the empty check nor reach the server.
        return et_login_cel.getText().toString().trim();
    }

    @Override
    public String getPwd() {
        // Not trimmed: any spaces are part of the password and are hashed with it.
        return et_login_pwd.getText().toString();
    }

    @Override
    public void showFailedError() {
        Toast.makeText(this, failedMessage, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void toRegisterActivity(int mode) {
        // The mode is passed on unchanged under the "logState" extra.
        startActivity(new Intent(this, RegisterActivity.class).putExtra("logState", mode));
    }

    @Override
    public void toMainActivity() {
        startActivity(new Intent(this, TabActivity.class));
        // Finishing takes login off the back stack, so Back from TabActivity does not return here.
        finish();
    }

    /**
     * The single path parameter fills the whole relative URL of the request.
     */
    public interface LoginHttpRequest {
        @GET("{owner}")
        Call<ResponseEntity<User>> login(@Path("owner") String owner);
    }
}
