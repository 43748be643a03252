/*
 * Declares a raw-type list adapter whose convert leaves every row view as inflated, binding no
 * data.
 */
package com.brinotia.inextricable.modules.msg.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

public class MsgNotifyAdapter extends BaseQuickAdapter {


    public MsgNotifyAdapter(int layoutResId) {
        super(layoutResId);
    }

    @Override
    protected void convert(BaseViewHolder helper, Object item) {

    }
}
