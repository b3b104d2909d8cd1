/*
 * Runs a two-step phone flow that either registers an account or resets a password, chosen by the
 * logState extra (1 for reset; 2, the default, for register). Step one validates the phone number
 * and asks the server for a verification code while a 60-second countdown locks the button. It
 * then checks the typed code, and a successful check stores the returned token and swaps in the
 * second panel. Step two validates the password, plus name and age when registering, and sends
 * them with the token. Each request builds its URL through RequestParams and Utils.getRetrofit,
 * and in each reply code "1" means success and "0" carries a message to show.
 */
package com.my.hexin.o2;

import android.app.ProgressDialog;
import android.graphics.Color;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.my.hexin.o2.bean.VerifyCode;
import com.my.hexin.o2.bean.VerifyCodeCheck;
import com.my.hexin.o2.service.RequestParams;
import com.my.hexin.o2.service.ResponseEntity;
import com.my.hexin.o2.util.Utils;
import com.zhy.autolayout.AutoLayoutActivity;

import retrofit.Call;
import retrofit.Callback;
import retrofit.Response;
import retrofit.Retrofit;
import retrofit.http.GET;
import retrofit.http.Path;

public class RegisterActivity extends AutoLayoutActivity implements View.OnClickListener {
    /**
     * Shown only while the get-code request runs; both of that request's callbacks cancel it, and
     * the other three requests never use it.
     */
    ProgressDialog mProgressDialog;

    private Button btn_get_code;
    private TextView right_bar_tv;
    private LinearLayout ll_create_code, ll_register, ll_reg_all;
    private EditText et_reg_cel, et_reg_code, et_new_code, et_renew_code,
            et_reg_pwd, et_reg_rpwd, et_reg_name, et_reg_age;
    private Spinner spn_reg_sex;
    /**
     * 1 means password reset and 2 means registration; it selects the title, the code request's
     * reset flag, the second panel and the submit request.
     */
    private int logState;
    /**
     * Kept in a field so onDestroy can stop a running countdown before its ticks touch the button
     * of a finished activity.
     */
    private CountDownTimer countDownTimer;
    /**
     * Filled only by a successful code check in requestVerifyCode, which is also the only path to
     * showNextPage, so the submit requests always send a token from the current check.
     */
    private String token;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_register);
        // An intent without the extra falls back to registration.
        logState = getIntent().getIntExtra("logState", 2);
        initView();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
    }

    private void initView() {
        mProgressDialog = new ProgressDialog(this);
        mProgressDialog.setMessage("请求中...");
        Button left_bar_btn = (Button) findViewById(R.id.left_bar_btn);
        left_bar_btn.setOnClickListener(this);
        TextView top_bar_tv = (TextView) findViewById(R.id.top_bar_tv);
        btn_get_code = (Button) findViewById(R.id.btn_get_code);
        btn_get_code.setOnClickListener(this);
        right_bar_tv = (TextView) findViewById(R.id.right_bar_tv);
        right_bar_tv.setText(getString(R.string.next));
        right_bar_tv.setOnClickListener(this);

        ll_register = (LinearLayout) findViewById(R.id.ll_register);
        ll_create_code = (LinearLayout) findViewById(R.id.ll_create_code);
        ll_reg_all = (LinearLayout) findViewById(R.id.ll_reg_all);
        et_reg_cel = (EditText) findViewById(R.id.et_reg_cel);
        et_reg_code = (EditText) findViewById(R.id.et_reg_code);
        et_new_code = (EditText) findViewById(R.id.et_new_code);
        et_renew_code = (EditText) findViewById(R.id.et_renew_code);
        et_reg_pwd = (EditText) findViewById(R.id.et_reg_pwd);
        et_reg_rpwd = (EditText) findViewById(R.id.et_reg_rpwd);
        et_reg_name = (EditText) findViewById(R.id.et_reg_name);
        et_reg_age = (EditText) findViewById(R.id.et_reg_age);

        spn_reg_sex = (Spinner) findViewById(R.id.spn_reg_sex);
        // 像下拉列表里面填充内容
        String[] sexText = getResources().getStringArray(R.array.sex_items_text);
        // The text and value arrays are paired by index, so the value array must be at least as
        // long as the text array or the loop below throws.
        String[] sexValue = getResources().getStringArray(R.array.sex_items_value);
        SpinnerOption[] sexOptions = new SpinnerOption[sexText.length];
        for (int i = 0; i < sexText.length; i++) {
            sexOptions[i] = new SpinnerOption(sexValue[i], sexText[i]);
        }
        // 声明一个下拉列表的适配器
        ArrayAdapter<SpinnerOption> sexAdapter = new ArrayAdapter<>(this,
                android.R.layout.simple_spinner_item, sexOptions);
        sexAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spn_reg_sex.setAdapter(sexAdapter);

        // Only the phone and code panel is visible at start; showNextPage later hides it and
        // reveals the panel for the current logState.
        ll_reg_all.setVisibility(View.GONE);
        ll_create_code.setVisibility(View.GONE);
        ll_register.setVisibility(View.VISIBLE);

        // Any logState other than 1 or 2 leaves the title as the layout set it.
        switch (logState) {
            case 1:
                top_bar_tv.setText("找回密码");
                break;
            case 2:
                top_bar_tv.setText("注册");
                break;
        }

    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            // This case runs only until the code check succeeds, because showNextPage then gives
            // right_bar_tv its own listener and taps stop reaching this method.
            case R.id.right_bar_tv:
                // Passing true also requires the code field, since this tap submits the entered
                // code for checking.
                String msg = checkVerifyInput(true);
                if (!TextUtils.isEmpty(msg)) {
                    Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
                } else {
                    Utils.hideSystemKeyBoard(this, et_reg_code);
                    requestVerifyCode();
                }
                break;
            case R.id.left_bar_btn:
                finish();
                break;
            case R.id.btn_get_code:
                // Passing false checks only the phone number, because no code exists yet when one
                // is being requested.
                String msg1 = checkVerifyInput(false);
                if (!TextUtils.isEmpty(msg1)) {
                    Toast.makeText(this, msg1, Toast.LENGTH_SHORT).show();
                } else {
                    if (logState == 1) {
                        requestVerficationCode(true);
                    } else if (logState == 2) {
                        requestVerficationCode(false);
                    }
                    // The countdown starts as soon as the request is sent, whatever the server
                    // later replies.
                    verifyCodeAnimationStart();
                }
                break;
        }
    }

    private void verifyCodeAnimationStart() {
        // Runs for 60000 ms and ticks every 1000 ms, disabling the button for one minute before
        // another code can be requested.
        countDownTimer = new CountDownTimer(60000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                // Integer division truncates the remaining milliseconds, so 45999 ms shows as 45
                // seconds.
                btn_get_code.setText((millisUntilFinished / 1000) + "秒后重新获取");
                btn_get_code.setBackgroundColor(Color.GRAY);
                btn_get_code.setTextColor(Color.BLACK);
                btn_get_code.setClickable(false);
            }

            @Override
            public void onFinish() {
                btn_get_code.setText(getResources().getString(R.string.get_code));
                btn_get_code.setBackgroundResource(R.drawable.btn_shape_reg);
                btn_get_code.setTextColor(Color.WHITE);
                btn_get_code.setClickable(true);
            }
        };
        countDownTimer.start();
    }

    /*验证码校验成功，切换到下一步*/
    private void showNextPage() {
        // Both flows leave the phone and code panel here; the phone field stays filled and is read
        // again by the submit requests.
        ll_register.setVisibility(View.GONE);
        if (logState == 1) {
            ll_create_code.setVisibility(View.VISIBLE);
        } else if (logState == 2) {
            ll_reg_all.setVisibility(View.VISIBLE);
        }
        right_bar_tv.setText(getString(R.string.submit));
        // Replacing the listener moves later taps of the same bar button from code checking to
        // final submission.
        right_bar_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String tipMsg = null;
                if (logState == 1) {
                    tipMsg = checkPwdInput();
                } else if (logState == 2) {
                    tipMsg = checkRegisterInput();
                }
                if (!TextUtils.isEmpty(tipMsg)) {
                    Toast.makeText(RegisterActivity.this, tipMsg, Toast.LENGTH_SHORT).show();
                } else {
                    // Any view of the window is enough to hide the keyboard, so et_reg_age is
                    // passed in both flows.
                    Utils.hideSystemKeyBoard(RegisterActivity.this, et_reg_age);
                    if (logState == 1) {
                        requestResetPwd();
                    } else if (logState == 2) {
                        requestRegister();
                    }
                }
            }
        });
    }

    /*获取验证码，判断是重置密码还是注册*/
    private void requestVerficationCode(boolean isReset) {
        mProgressDialog.show();
        // The reset flag stays an empty string for registration and becomes "1" only for a
        // password reset.
        String[] values = {getEditTextStrs(et_reg_cel), ""};
        RequestParams mRequestParams = new RequestParams();
        if (isReset) {
            values[1] = "1";
        }
        mRequestParams.put(new String[]{"login_tel", "reset"}, values);
        // The parameters are put first so parseIsLogout can combine them with this endpoint into
        // the base URL for Retrofit.
        String baseUrl = mRequestParams.parseIsLogout("https://203.0.113.10/o2interfaces/verify/verificationcode");
        Retrofit retrofit = Utils.getRetrofit(baseUrl);
        RegisterHttpRequest registerHttpRequest = retrofit.create(RegisterHttpRequest.class);
        // Every RegisterHttpRequest method gets an empty owner, so the path adds nothing and the
        // request is defined by the base URL.
        Call<ResponseEntity<VerifyCode>> call = registerHttpRequest.getVerificationCode("");
        call.enqueue(new Callback<ResponseEntity<VerifyCode>>() {
            @Override
            public void onResponse(Response<ResponseEntity<VerifyCode>> response, Retrofit retrofit) {
                mProgressDialog.cancel();
                if (response.body() != null) {
                    ResponseEntity<VerifyCode> mResponseEntity = response.body();
                    // A success without a result returns silently with no toast; any code other
                    // than "1" or "0", or an empty body, also ends with no feedback.
                    if ("1".equals(mResponseEntity.code)) {
                        if (mResponseEntity.result == null) {
                            return;
                        }
                        Toast.makeText(RegisterActivity.this, "获取验证码成功！", Toast.LENGTH_SHORT).show();
                    } else if ("0".equals(mResponseEntity.code)) {
                        Toast.makeText(RegisterActivity.this, mResponseEntity.message, Toast.LENGTH_SHORT).show();
                    }
                }
            }

            @Override
            public void onFailure(Throwable t) {
                mProgressDialog.cancel();
                Toast.makeText(RegisterActivity.this, "获取验证码失败，请重试！", Toast.LENGTH_SHORT).show();
                t.printStackTrace();
            }
        });
    }

    /*校验验证码，获取token*/
    private void requestVerifyCode() {
        RequestParams mRequestParams = new RequestParams();
        // The code is read without trimming, unlike the phone number, so it is sent exactly as
        // typed.
        mRequestParams.put(new String[]{"login_tel", "verify_code"},
                new String[]{getEditTextStrs(et_reg_cel), et_reg_code.getText().toString()});
        String baseUrl = mRequestParams.parseIsLogout("https://203.0.113.10/o2interfaces/verify/verifycode");
        Retrofit retrofit = Utils.getRetrofit(baseUrl);
        RegisterHttpRequest registerHttpRequest = retrofit.create(RegisterHttpRequest.class);
        Call<ResponseEntity<VerifyCodeCheck>> call = registerHttpRequest.verifyCode("");
        call.enqueue(new Callback<ResponseEntity<VerifyCodeCheck>>() {
            @Override
            public void onResponse(Response<ResponseEntity<VerifyCodeCheck>> response, Retrofit retrofit) {
                if (response.body() != null) {
                    ResponseEntity<VerifyCodeCheck> mResponseEntity = response.body();
                    if ("1".equals(mResponseEntity.code)) {
                        if (mResponseEntity.result != null) {
                            Toast.makeText(RegisterActivity.this, "验证码校验成功！", Toast.LENGTH_SHORT).show();
                            // Storing the token before showNextPage ensures it is set before the
                            // submit listener can send it.
                            token = mResponseEntity.result.getToken();
                            showNextPage();
                        }
                    } else if ("0".equals(mResponseEntity.code)) {
                        Toast.makeText(RegisterActivity.this, mResponseEntity.message, Toast.LENGTH_SHORT).show();
                    }
                }
            }

            @Override
            public void onFailure(Throwable t) {
                Toast.makeText(RegisterActivity.this, "验证码校验失败，请重试！", Toast.LENGTH_SHORT).show();
                t.printStackTrace();
            }
        });
    }

    /*提交重置密码*/
    private void requestResetPwd() {
        RequestParams mRequestParams = new RequestParams();
        getEditTextStrs(et_new_code);
        // The new password is passed through Utils.md5HexDigest, so the server receives that
        // digest rather than the typed text, alongside the phone number and the token from the
        // code check.
        mRequestParams.put(new String[]{"login_tel", "user_pass", "token"},
                new String[]{getEditTextStrs(et_reg_cel), Utils.md5HexDigest(getEditTextStrs(et_new_code)), token});
        String baseUrl = mRequestParams.parseIsLogout("https://203.0.113.10/o2interfaces/register/resetpass");
        Retrofit retrofit = Utils.getRetrofit(baseUrl);
        RegisterHttpRequest registerHttpRequest = retrofit.create(RegisterHttpRequest.class);
        Call<ResponseEntity<String>> call = registerHttpRequest.resetPwd("");
        call.enqueue(new Callback<ResponseEntity<String>>() {
            @Override
            public void onResponse(Response<ResponseEntity<String>> response, Retrofit retrofit) {
                if (response.body() != null) {
                    ResponseEntity<String> mResponseEntity = response.body();
                    if ("1".equals(mResponseEntity.code)) {
                        Toast.makeText(RegisterActivity.this, "重置密码成功！", Toast.LENGTH_SHORT).show();
                        // Closing the activity on success returns the user to whatever screen
                        // started the flow.
                        finish();
                    } else if ("0".equals(mResponseEntity.code)) {
                        Toast.makeText(RegisterActivity.this, mResponseEntity.message, Toast.LENGTH_SHORT).show();
                    }
                }
            }

            @Override
            public void onFailure(Throwable t) {
                Toast.makeText(RegisterActivity.this, "重置密码失败，请重试！", Toast.LENGTH_SHORT).show();
                t.printStackTrace();
            }
        });
    }

    /*请求注册*/
    private void requestRegister() {
        RequestParams mRequestParams = new RequestParams();
        // The six keys pair by position with the six values below, so an entry added to one array
        // must be added at the same index in the other.
        mRequestParams.put(new String[]{"login_tel", "user_name", "user_sex", "user_age", "user_pass", "token"},
                new String[]{getEditTextStrs(et_reg_cel),
                        getEditTextStrs(et_reg_name),
                        ((SpinnerOption) spn_reg_sex.getSelectedItem()).getValue(),
                        getEditTextStrs(et_reg_age),
                        Utils.md5HexDigest(getEditTextStrs(et_reg_pwd)), token});
        String baseUrl = mRequestParams.parseIsLogout("https://203.0.113.10/o2interfaces/register/register");
        Retrofit retrofit = Utils.getRetrofit(baseUrl);
        RegisterHttpRequest registerHttpRequest = retrofit.create(RegisterHttpRequest.class);
        Call<ResponseEntity<String>> call = registerHttpRequest.register("");
        call.enqueue(new Callback<ResponseEntity<String>>() {
            @Override
            public void onResponse(Response<ResponseEntity<String>> response, Retrofit retrofit) {
                if (response.body() != null) {
                    ResponseEntity<String> mResponseEntity = response.body();
                    if ("1".equals(mResponseEntity.code)) {
                        Toast.makeText(RegisterActivity.this, "注册成功！", Toast.LENGTH_SHORT).show();
                        finish();
                    } else if ("0".equals(mResponseEntity.code)) {
                        Toast.makeText(RegisterActivity.this, mResponseEntity.message, Toast.LENGTH_SHORT).show();
                    }
                }
            }

            @Override
            public void onFailure(Throwable t) {
                Toast.makeText(RegisterActivity.this, "注册失败，请重试！", Toast.LENGTH_SHORT).show();
                t.printStackTrace();
            }
        });
    }

    /**
     * All four methods use the same GET template with a path placeholder; they differ only in the
     * response type parsed into ResponseEntity.
     */
    public interface RegisterHttpRequest {
        @GET("{owner}")
        Call<ResponseEntity<VerifyCode>> getVerificationCode(@Path("owner") String owner);

        @GET("{owner}")
        Call<ResponseEntity<VerifyCodeCheck>> verifyCode(@Path("owner") String owner);

        @GET("{owner}")
        Call<ResponseEntity<String>> resetPwd(@Path("owner") String owner);

        @GET("{owner}")
        Call<ResponseEntity<String>> register(@Path("owner") String owner);
    }

    /**
     * Returns trimmed text so fields holding only spaces count as empty in the checks below, and
     * returns an empty string for a null view.
     */
    private String getEditTextStrs(EditText et) {
        return et != null ? et.getText().toString().trim() : "";
    }

    /*验证码校验*/
    private String checkVerifyInput(boolean isNext) {
        StringBuilder sb = new StringBuilder("");
        // Every check also requires the builder to be empty, so at most one message is added and
        // focus goes to the first failing field; with an empty phone, the format check below is
        // skipped even though it would fail too.
        if (TextUtils.isEmpty(getEditTextStrs(et_reg_cel)) && TextUtils.isEmpty(sb.toString())) {
            sb.append(getResources().getString(R.string.cel_null_error));
            et_reg_cel.requestFocus();
        }
        if (!Utils.isPhonenumber(getEditTextStrs(et_reg_cel)) && TextUtils.isEmpty(sb.toString())) {
            sb.append(getResources().getString(R.string.cel_format_error));
            et_reg_cel.requestFocus();
        }
        // Stopping here when no code is being submitted keeps an empty code field from blocking a
        // request for a code.
        if (!isNext) {
            return sb.toString();
        }
        if (TextUtils.isEmpty(getEditTextStrs(et_reg_code)) && TextUtils.isEmpty(sb.toString())) {
            sb.append(getResources().getString(R.string.check_code_error));
            et_reg_code.requestFocus();
        }
        return sb.toString();
    }

    /*重置密码校验*/
    private String checkPwdInput() {
        StringBuilder sb = new StringBuilder("");
        if (TextUtils.isEmpty(getEditTextStrs(et_new_code)) && TextUtils.isEmpty(sb.toString())) {
            sb.append(getResources().getString(R.string.pwd_error));
            et_new_code.requestFocus();
        }
        // Lengths are counted after trimming, so a five-character password, or one padded with
        // spaces to reach six, is rejected.
        if (getEditTextStrs(et_new_code).length() < 6 && TextUtils.isEmpty(sb.toString())) {
            sb.append(getResources().getString(R.string.pwd_error5));
            et_new_code.requestFocus();
        }
        if (TextUtils.isEmpty(getEditTextStrs(et_renew_code)) && TextUtils.isEmpty(sb.toString())) {
            sb.append(getResources().getString(R.string.pwd_error1));
            et_renew_code.requestFocus();
        }
        // The first entry is compared as typed while the confirmation is trimmed, so the two must
        // match exactly for this check to pass.
        if (!et_new_code.getText().toString().equals(getEditTextStrs(et_renew_code)) && TextUtils.isEmpty(sb.toString())) {
            sb.append(getResources().getString(R.string.pwd_error2));
            et_renew_code.requestFocus();
        }
        return sb.toString();
    }

    /*注册校验*/
    private String checkRegisterInput() {
        StringBuilder sb = new StringBuilder("");
        // The checks run in screen order (password, confirmation, match, name, age), and only the
        // first failure is reported.
        if (TextUtils.isEmpty(getEditTextStrs(et_reg_pwd)) && TextUtils.isEmpty(sb.toString())) {
            sb.append(getResources().getString(R.string.pwd_error));
            et_reg_pwd.requestFocus();
        }
        if (getEditTextStrs(et_reg_pwd).length() < 6 && TextUtils.isEmpty(sb.toString())) {
            sb.append(getResources().getString(R.string.pwd_error5));
            et_reg_pwd.requestFocus();
        }
        if (TextUtils.isEmpty(getEditTextStrs(et_reg_rpwd)) && TextUtils.isEmpty(sb.toString())) {
            sb.append(getResources().getString(R.string.pwd_error1));
            et_reg_rpwd.requestFocus();
        }
        if (!et_reg_pwd.getText().toString().equals(getEditTextStrs(et_reg_rpwd)) && TextUtils.isEmpty(sb.toString())) {
            sb.append(getResources().getString(R.string.pwd_error2));
            et_reg_rpwd.requestFocus();
        }
        if (TextUtils.isEmpty(getEditTextStrs(et_reg_name)) && TextUtils.isEmpty(sb.toString())) {
            sb.append(getResources().getString(R.string.name_error));
            et_reg_name.requestFocus();
        }
        // Only emptiness is checked, so any text in the age field passes and is sent unchanged.
        if (TextUtils.isEmpty(getEditTextStrs(et_reg_age)) && TextUtils.isEmpty(sb.toString())) {
            sb.append(getResources().getString(R.string.age_error));
            et_reg_age.requestFocus();
        }
        return sb.toString();
    }



    /**
     * Holds one spinner entry: the value is what requestRegister sends, and the text is what the
     * spinner displays.
     */
    private class SpinnerOption {
        private String value = "";
        private String text = "";
        public SpinnerOption(String value, String text) {
            this.value = value;
            this.text = text;
        }
        @Override
        public String toString() {
            // Returning the display text is what makes ArrayAdapter show the label instead of the
            // default object string.
            return this.text;
        }
        public String getValue() {
            return this.value;
        }
        public String getText() {
            return this.text;
        }
    }

}
