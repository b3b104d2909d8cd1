/*
 * Drives the login screen through the ILoginView it is given. login runs an observable that emits
 * the single string "one" on a private background HandlerThread, delivers it on the main thread,
 * and on that value tells the view to open the main activity. findPwd and register only forward a
 * screen code to the view. The background thread starts in the constructor and runs until
 * onDestroy quits its looper.
 */
package com.my.hexin.o2.presenter;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Process;
import android.util.Log;

import com.my.hexin.o2.view.ILoginView;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.android.schedulers.HandlerScheduler;
import rx.functions.Func0;

public class LoginPresenter {

    private ILoginView loginView;

    public LoginPresenter(ILoginView loginView){
        this.loginView = loginView;
        HandlerThread loginThread = new HandlerThread("SchedulerSample-BackgroundThread", Process.THREAD_PRIORITY_BACKGROUND);
        loginThread.start();
        // Work scheduled on this handler runs on loginThread's looper, not on the caller's thread.
        loginHandler = new  Handler(loginThread.getLooper());
    }

    private Handler loginHandler;
    private static final String TAG = "RxAndroidSamples";

    public void login(){
        // defer builds the observable at subscribe time, and subscribeOn places that on the
        // background handler's thread.
        Observable.defer(new Func0<Observable<String>>() {
            @Override
            public Observable<String> call() {
                return Observable.just("one");
            }
        })
                .subscribeOn(HandlerScheduler.from(loginHandler))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<String>() {
                    @Override
                    public void onCompleted() {
                        Log.d(TAG, "onCompleted()");
                    }

                    @Override
                    public void onError(Throwable e) {
                        Log.e(TAG, "onError()", e);
                    }

                    @Override
                    public void onNext(String string) {
                        Log.d(TAG, "onNext(" + string + ")");
                        loginView.toMainActivity();
                    }
                });
    }

    // The login thread ends with the screen that made this presenter.
    public void onDestroy(){
        // quitSafely lets messages that are already due run before the looper stops.
        loginHandler.getLooper().quitSafely();
    }

    // 1: 找回密码页面
    public void findPwd(){
        loginView.toRegisterActivity(1);
    }


    // 2: 注册页面
    public void register(){
        loginView.toRegisterActivity(2);
    }

}
