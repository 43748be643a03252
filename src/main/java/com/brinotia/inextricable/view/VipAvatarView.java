/*
 * Avatar frame that loads an image into one ImageView and overlays a second ImageView used as a
 * badge. The child layout is inflated once in the constructor, and its two image views are kept
 * for the setters. setAvatarAndVip loads the avatar through GlideUtils and shows the VIP icon only
 * when the flag equals 1. setBadge lets a caller resize the badge, move it and change its image.
 */
package com.brinotia.inextricable.view;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.brinotia.inextricable.R;
import com.brinotia.inextricable.utils.ViewUtil;
import com.brinotia.inextricable.utils.glide.GlideUtils;

public class VipAvatarView extends FrameLayout {

    private final static int TYPE_VIP = 1;

    private ImageView headView, flatView;
    private final int type = TYPE_VIP;

    public VipAvatarView(Context context) {
        this(context, null);
    }

    public VipAvatarView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public VipAvatarView(Context context, @Nullable AttributeSet attrs, int defStyleAttrs) {
        super(context, attrs, defStyleAttrs);

        // Inflated with no root, so addView gives the inflated view this frame's default layout
        // parameters.
        View view = LayoutInflater.from(context).inflate(R.layout.avatar_vip_item, null);
        headView = view.findViewById(R.id.vip_head_iv);
        flatView = view.findViewById(R.id.vip_flat_iv);
        addView(view);
    }

    public void setAvatarAndVip(String avatar, int vipInfo) {
        GlideUtils.loadImage(getContext(), avatar, headView);
        // Only the value 1 shows the badge. Every other value hides it with GONE.
        if (vipInfo == 1) {
            flatView.setVisibility(VISIBLE);
            flatView.setImageResource(R.mipmap.icon_vip);
        } else {
            flatView.setVisibility(GONE);
        }
    }

    public void setBadge(int marginLeft, int w, int h, int resid) {
        FrameLayout.LayoutParams params;
        // A width of 0 means wrap content, and h is then ignored. Otherwise w and h are treated as
        // dp and converted to pixels, so w = 20 gives ViewUtil.dpToPx(20).
        if (0 == w) {
            params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.RIGHT | Gravity.BOTTOM);
        } else {
            params = new FrameLayout.LayoutParams(ViewUtil.dpToPx(w), ViewUtil.dpToPx(h), Gravity.RIGHT | Gravity.BOTTOM);
        }
        // marginLeft is used as given in pixels, without dp conversion, and it shifts the badge
        // away from the left edge while it stays anchored bottom-right.
        params.setMargins(marginLeft, 0, 0, 0);   //用为距离左边距
        flatView.setLayoutParams(params);
        flatView.setImageResource(resid);
    }

}
