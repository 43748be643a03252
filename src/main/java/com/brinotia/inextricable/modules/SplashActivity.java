/*
 * Splash screen that waits two seconds and then opens the main activity. The error path opens it
 * too, so the screen moves on either way. It also decides whether the mask logo is visible.
 */
package com.brinotia.inextricable.modules;

import android.view.View;
import android.widget.ImageView;

import butterknife.BindView;

import com.brinotia.inextricable.R;
import com.brinotia.inextricable.base.BaseActivity;
import com.brinotia.inextricable.utils.AppUtils;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.concurrent.TimeUnit;

public class SplashActivity extends BaseActivity {

    @BindView(R.id.iv_mask_logo)
    ImageView ivMaskLogo;
    /**
     * Delay in milliseconds, also emitted as the item, which the subscriber ignores.
     */
    private long delayTime = 2000;

    @Override
    protected int setContentView() {
        return R.layout.activity_splash;
    }

    @Override
    protected void initView() {
        // observeOn delivers the delayed item on the main thread, where the navigation call runs.
        Observable.just(delayTime)
                .delay(delayTime, TimeUnit.MILLISECONDS)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Long>() {
                    @Override
                    public void accept(Long aLong) throws Exception {
                        AppUtils.toMainActivity(SplashActivity.this);
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        AppUtils.toMainActivity(SplashActivity.this);
                    }
                });

        // The two literals differ, so this test is always false and the mask logo is always set to
        // GONE.
        if ("huawei".equals("_360")) {
            ivMaskLogo.setVisibility(View.VISIBLE);
        }else {
            ivMaskLogo.setVisibility(View.GONE);
        }
    }

    @Override
    protected void initData() {

    }
}
