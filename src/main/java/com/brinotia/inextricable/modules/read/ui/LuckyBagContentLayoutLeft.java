/*
 * Lucky bag row that uses item_lucky_bag_layout_left with unchanged base binding. Like its
 * sibling, it can only be built in code, because it has only a Context constructor.
 */
package com.brinotia.inextricable.modules.read.ui;

import android.content.Context;

import com.brinotia.data.common.entity.BookDetail;
import com.brinotia.inextricable.R;

public class LuckyBagContentLayoutLeft extends BaseContentLayout {

    public LuckyBagContentLayoutLeft(Context context) {
        super(context);
    }

    @Override
    protected int getInflateLayoutResId() {
        // The left layout must also contain the tv_content, tv_comment_num, iv_lucky_bag and
        // tv_lucky_status ids.
        return R.layout.item_lucky_bag_layout_left;
    }

    @Override
    protected void setDialogue(BookDetail.Ret.ContentBean content) {
        super.setDialogue(content);
    }


}
