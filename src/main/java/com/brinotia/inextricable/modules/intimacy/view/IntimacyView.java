/*
 * Shows one ranking entry: an inflated item layout holding a rank mark, an avatar and a name. The
 * rank style is chosen once at inflation from the rankType XML attribute. setValue later fills the
 * avatar and name from a ranking record.
 */
package com.brinotia.inextricable.modules.intimacy.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.brinotia.data.common.entity.IntimacyDetail;
import com.brinotia.inextricable.R;
import com.brinotia.inextricable.utils.glide.GlideUtils;

public class IntimacyView extends FrameLayout {
    private ImageView headMarkView;
    private ImageView avatarView;
    private TextView nameView;

    public IntimacyView(@NonNull Context context) {
        super(context);
    }

    public IntimacyView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public IntimacyView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        LayoutInflater inflater = LayoutInflater.from(context);
        // Inflated with no parent, so any layout params on the item's root are dropped and addView
        // gives it FrameLayout's default params.
        View view = inflater.inflate(R.layout.layout_intimacy_ranking_item, null);
        addView(view);

        // Only the constructors that take attributes reach this, so a view built with the
        // one-argument constructor has no child and its view fields stay null.
        bindViews(view, attrs);
    }

    private void bindViews(View v, AttributeSet attrs) {
        headMarkView = v.findViewById(R.id.iv_head_mark);
        avatarView = v.findViewById(R.id.iv_avatar);
        nameView = v.findViewById(R.id.tv_name);

        TypedArray array = getContext().obtainStyledAttributes(attrs, R.styleable.RankHeader);
        // first RankHeader attribute: the ranking type
        String type = array.getString(R.styleable.RankHeader_rankType);
        // Recycled right after the single read, because the string has already been taken out.
        array.recycle();

        // An absent attribute gives null. Turning it into an empty string lets the equals checks
        // below fall through to the last branch instead of throwing.
        if (type == null) type = "";

        // Matches are exact and case-sensitive. "Champion" and "Runner-up" pick their own mark and
        // avatar ring, and any other value gets the third-place ring.
        if (type.equals("Champion")) {
            headMarkView.setImageResource(R.mipmap.ic_champion);
            avatarView.setBackgroundResource(R.drawable.bg_circle_avatar_champion);
        } else if (type.equals("Runner-up")) {
            headMarkView.setImageResource(R.mipmap.ic_runner);
            avatarView.setBackgroundResource(R.drawable.bg_circle_avatar_ranner);
        } else {
            headMarkView.setImageResource(R.mipmap.ic_champion);
            avatarView.setBackgroundResource(R.drawable.bg_circle_avatar_third);
        }
    }

    public void setValue(IntimacyDetail.UserFeelingRanking userFeelingRanking) {
        // A null record leaves the current avatar and name as they are.
        if (userFeelingRanking != null) {
            String avatarUrl = userFeelingRanking.getAvatarImg();
            String nickName = userFeelingRanking.getNickName();
            userFeelingRanking.getFeelingValue();

            GlideUtils.loadImage(getContext(), avatarUrl, avatarView);
            nameView.setText(nickName);
        }
    }
}
