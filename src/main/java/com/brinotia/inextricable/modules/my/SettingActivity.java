/*
 * Settings screen: initView shows the dark-mode switch state from SPUtils, the size of the
 * external cache directory and a fixed version label, and shows the phone-binding and logout rows
 * only when logined() is true. initData keeps an optional User passed in the launching Intent
 * under "INTENT_USER". A single ButterKnife click handler routes taps on the rows to toasts,
 * AppUtils navigation helpers, an update check, or logout followed by the login screen.
 */
package com.brinotia.inextricable.modules.my;

import android.content.Intent;
import android.os.Parcelable;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.Switch;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.brinotia.data.common.entity.User;
import com.brinotia.data.local.sp.SPUtils;
import com.brinotia.inextricable.MainActivity;
import com.brinotia.inextricable.R;
import com.brinotia.inextricable.base.BaseActivity;
import com.brinotia.inextricable.utils.AppUtils;
import com.brinotia.inextricable.utils.CheckUpdateUtils;
import com.brinotia.inextricable.utils.ClearData;

public class SettingActivity extends BaseActivity {
    @BindView(R.id.start)
    LinearLayout start;
    @BindView(R.id.login_out)
    LinearLayout loginOut;
    @BindView(R.id.tv_version_name)
    TextView tvVersionName;
    @BindView(R.id.bind_phone)
    LinearLayout bindPhone;
    @BindView(R.id.clear_cacher)
    LinearLayout clearCacher;
    @BindView(R.id.check_update)
    LinearLayout checkUpdate;
    @BindView(R.id.day_night_mode)
    Switch dayNightMode;
    @BindView(R.id.agreement)
    LinearLayout agreement;
    @BindView(R.id.about_us)
    LinearLayout aboutUs;
    @BindView(R.id.tv_data)
    TextView tvData;

    private User user;

    @Override
    protected int setContentView() {
        return R.layout.activity_setting;
    }

    @Override
    public void setToolbarTitle(TextView toolbarTitle) {
        toolbarTitle.setText("设置");
    }

    @Override
    protected void initView() {
        fullScreen(false);
        setStatusBar(true);

        // Seed the switch before attaching the listener, so setting the initial state does not
        // fire onCheckedChanged and write the preference.
        dayNightMode.setChecked(SPUtils.getDayNightMode());
        // SPUtils.setDayNightMode takes no argument, so the new stored mode is decided by that
        // helper alone and isChecked is not passed on.
        dayNightMode.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                SPUtils.setDayNightMode();
            }
        });

        // Cache size is best effort: any exception from measuring or formatting the folder is
        // swallowed, and tvData keeps whatever text the layout gave it.
        String size = "";
        try {
            long folderSize = ClearData.getFolderSize(getExternalCacheDir());
            size = ClearData.getFormatSize(folderSize);
            tvData.setText(size);
        } catch (Exception ignored) {
        }

        tvVersionName.setText("v1.0.2");

        // GONE rather than INVISIBLE, so the rows take no space when no one is logged in;
        // logined() is called once for each row.
        bindPhone.setVisibility(logined() ? View.VISIBLE : View.GONE);
        loginOut.setVisibility(logined() ? View.VISIBLE : View.GONE);
    }

    @Override
    protected void initData() {
        Parcelable parcelable = getIntent().getParcelableExtra("INTENT_USER");
        // instanceof already rejects null, so the extra is kept only when it is a User; otherwise
        // user stays null.
        if (null != parcelable && parcelable instanceof User) {
            this.user = (User) parcelable;
        }

    }

    /**
     * Every id must appear both in this annotation and in the switch below: an id only in the
     * switch is never delivered, and an id only here falls through silently.
     */
    @OnClick({R.id.start, R.id.bind_phone, R.id.clear_cacher, R.id.check_update, R.id.agreement, R.id.about_us, R.id.login_out})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.start:
                showToast("听我的 ^_^");
                break;
            case R.id.bind_phone:
                AppUtils.toBindActivity(this);
                break;
            case R.id.clear_cacher:
                showToast("清理干净了 ^_^");
                break;
            case R.id.check_update:
                CheckUpdateUtils.checkUpdate(this);
                break;
            case R.id.agreement:
                // Opens the agreement page inside the app's web screen through AppUtils.
                AppUtils.toWebActivity(this, "https://h5.app.example//web/register-agreement.html");
                break;
            case R.id.about_us:
                AppUtils.toAboutUs(this);
                break;
            case R.id.login_out:
                // Log out first, then hand AppUtils an Intent for MainActivity together with the
                // request to open the login screen.
                logout();
                AppUtils.toLoginActivity(this, new Intent(getAppContext(), MainActivity.class));
                break;
        }
    }
}
