/*
 * List adapter for trade order records. Each row shows the order's time, product name and amount
 * charged, plus a year-month header above the first row bound for each month. convert records a
 * month the first time it meets it, keyed by the adapter position of that row, and bindDetail
 * shows the header only at recorded positions. Both caches live as long as the adapter and only
 * grow.
 */
package com.brinotia.inextricable.modules.wallet.adapter;

import android.support.annotation.Nullable;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.brinotia.data.common.entity.TradeOrderRecordEntity;
import com.brinotia.inextricable.R;
import com.brinotia.inextricable.utils.MoneyFormatter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class TradeRecordAdapter extends BaseQuickAdapter<TradeOrderRecordEntity, BaseViewHolder> {

    private final int viewType = 1;
    private List<String> yearMonths;
    private HashMap<Integer, String> yearMonthByPosition;

    public TradeRecordAdapter(int layoutResId, @Nullable List data) {
        super(layoutResId, data);
        yearMonths = new ArrayList<>();
        yearMonthByPosition = new HashMap<>();
    }

    @Override
    protected void convert(BaseViewHolder helper, TradeOrderRecordEntity item) {

        // For rows bound in the order 0, 1, 2 with months A, A, B, positions 0 and 2 get headers
        // and position 1 does not.
        if (yearMonths.isEmpty() || !yearMonths.contains(item.getOrder_year_month())) {
            // 年月 没有缓存
            yearMonths.add(item.getOrder_year_month());
            yearMonthByPosition.put(helper.getAdapterPosition(), item.getOrder_year_month());
        }
        bindDetail(helper, item);
    }

    private void bindDetail(BaseViewHolder helper, TradeOrderRecordEntity item) {
        TextView changeDateTv = helper.getView(R.id.change_detail_date_tv);
        TextView changeNameTv = helper.getView(R.id.change_name_tv);
        TextView changeCoinTv = helper.getView(R.id.change_gold_coin_tv);
        TextView cashDateTv = helper.getView(R.id.change_cash_date_tv);
        FrameLayout cashDateLayout = helper.getView(R.id.change_cash_date_laytout);
        changeDateTv.setText(item.getOrder().getcTime());
        changeNameTv.setText(item.getProduct().getProduct_name());

        // When pay_from is 1, the total is truncated to whole gold coins, so 30.0 gives -30金币. Any
        // other value formats it as yuan through MoneyFormatter.
        if (item.getOrder_detail().getPay_from() == 1) {
            changeCoinTv.setText("-" + (int)item.getOrder_detail().getReal_total_money() + "金币");
        } else {
            changeCoinTv.setText("-" + MoneyFormatter.format(item.getOrder_detail().getReal_total_money()) + "元");
        }

        // The header lookup uses the same position key that convert stored.
        if (yearMonthByPosition.containsKey(helper.getAdapterPosition())) {
            cashDateTv.setText(item.getOrder_year_month());
            cashDateLayout.setVisibility(View.VISIBLE);
        } else {
            cashDateLayout.setVisibility(View.GONE);
            cashDateLayout.setTag(false);
        }
    }
}
