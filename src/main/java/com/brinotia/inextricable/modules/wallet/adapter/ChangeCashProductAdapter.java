/*
 * List adapter that renders each ChangeCashEntity as one line in vip_year_gold_coin_tv, pairing a
 * gold-coin price with its cash price.
 */
package com.brinotia.inextricable.modules.wallet.adapter;

import android.support.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.brinotia.data.common.entity.ChangeCashEntity;
import com.brinotia.inextricable.R;
import com.brinotia.inextricable.utils.MoneyFormatter;

import java.util.List;

public class ChangeCashProductAdapter extends BaseQuickAdapter<ChangeCashEntity, BaseViewHolder> {
    public ChangeCashProductAdapter(int layoutResId, @Nullable List<ChangeCashEntity> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, ChangeCashEntity item) {
        // getCashPrices must hold a numeric string, since Double.parseDouble throws otherwise. For
        // example, gold 100 and cash 1.5 give 100金币=, then MoneyFormatter's text for 1.5, then 元.
        StringBuffer buffer = new StringBuffer();
        buffer.append(item.getGoldPrices()).append("金币")
                .append("=")
                .append("" + MoneyFormatter.format(Double.parseDouble(item.getCashPrices()))).append("元");
        helper.setText(R.id.vip_year_gold_coin_tv, buffer.toString());
    }
}
