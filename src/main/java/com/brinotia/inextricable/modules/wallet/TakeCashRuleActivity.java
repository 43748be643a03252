/*
 * Shows the income and withdrawal FAQ screen under a visible toolbar. During data setup it renders
 * one bound text from a string resource with a 元 unit suffix through SpanUtils, in the same color
 * the wallet screen uses.
 */
package com.brinotia.inextricable.modules.wallet;

import android.widget.TextView;

import butterknife.BindView;

import com.brinotia.inextricable.R;
import com.brinotia.inextricable.base.BaseActivity;
import com.brinotia.inextricable.utils.SpanUtils;

public class TakeCashRuleActivity extends BaseActivity {

    @BindView(R.id.take_cash_rule_seven_value)
    TextView sevenView;

    @Override
    protected int setContentView() {
        return R.layout.activity_take_cash_rule;
    }

    @Override
    protected void initView() {
        setImmersive(false);
        setToolbarVisible(true);
        initToolbar().setTitle("收益与提现常见问题解答");
    }

    @Override
    protected void initData() {
        int textColorId = getAppContext().getResources().getColor(R.color.color_fead13);
        SpanUtils.setSpanText(sevenView, 0, textColorId, getString(R.string.take_cash_rule_seven_value), "元", "", 1);
    }
}
