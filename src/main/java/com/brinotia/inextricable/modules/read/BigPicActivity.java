/*
 * Shows one image, whose URL comes from the INTENT_BIG_PICURL extra, in a zoomable PhotoView
 * loaded through GlideUtils.loadImageNoCrop.
 */
package com.brinotia.inextricable.modules.read;

import butterknife.BindView;

import com.github.chrisbanes.photoview.PhotoView;
import com.brinotia.inextricable.R;
import com.brinotia.inextricable.base.BaseActivity;
import com.brinotia.inextricable.utils.glide.GlideUtils;

public class BigPicActivity extends BaseActivity {

    @BindView(R.id.img)
    PhotoView img;
    private String imgUrl;

    @Override
    protected int setContentView() {
        return R.layout.activity_big_pic;
    }

    @Override
    protected void initView() {
        // Relies on initData having already stored imgUrl.
        GlideUtils.loadImageNoCrop(this, imgUrl, img);
    }

    @Override
    protected void initData() {
        imgUrl = getIntent().getStringExtra("INTENT_BIG_PICURL");
    }
}
