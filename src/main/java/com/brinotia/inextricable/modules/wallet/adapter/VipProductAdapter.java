/*
 * List adapter for the VIP products on VipActivity, whose showMemberList supplies the rows; each
 * MemberEntity becomes one line in vip_year_gold_coin_tv. Tap handling is left to the listener
 * that VipActivity registers.
 */
package com.brinotia.inextricable.modules.wallet.adapter;

import android.support.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.brinotia.data.common.entity.MemberEntity;
import com.brinotia.inextricable.R;

import java.util.List;

public class VipProductAdapter extends BaseQuickAdapter<MemberEntity, BaseViewHolder> {

    public VipProductAdapter(int layoutResId, @Nullable List<MemberEntity> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, MemberEntity item) {
        // A product named Year with gold_prices 300 is shown as Year=300金币, with no cash price.
        StringBuffer buffer = new StringBuffer();
        buffer.append(item.getProductName())
                .append("=")
                .append(item.getGold_prices())
                .append("金币");

        helper.setText(R.id.vip_year_gold_coin_tv, buffer.toString());
    }
}
