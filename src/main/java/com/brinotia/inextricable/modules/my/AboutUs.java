/*
 * Shows the about screen: a windowed, not full-screen layout with a titled toolbar and a version
 * label. The version text is a literal set in initView, not read from the app package.
 */
package com.brinotia.inextricable.modules.my;

import android.widget.TextView;

import butterknife.BindView;

import com.brinotia.inextricable.R;
import com.brinotia.inextricable.base.BaseActivity;
import com.brinotia.inextricable.base.ToolBarManager;

public class AboutUs extends BaseActivity {

    @BindView(R.id.tv_version_name)
    TextView tvVersionName;

    @Override
    protected int setContentView() {
        return R.layout.activity_about_us;
    }

    @Override
    protected void initView() {
        fullScreen(false);
        ToolBarManager toolBarManager = initToolbar();
        toolBarManager.setTitle("关于我们");
        setStatusBar(true);
        tvVersionName.setText("版本v1.0.2");
    }

    @Override
    protected void initData() {

    }
}
