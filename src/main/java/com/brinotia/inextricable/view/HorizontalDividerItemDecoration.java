package com.brinotia.inextricable.view;

import android.content.Context;
import android.graphics.Rect;
import android.support.annotation.DimenRes;
import android.support.v4.view.ViewCompat;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * Horizontal divider item decoration with both sides margin ability.
 */
@SuppressWarnings("WeakerAccess")
public class HorizontalDividerItemDecoration extends FlexibleDividerDecoration {

    /**
     * Supplies per-position start and end margins in pixels. It is queried on every
     * getDividerBounds call, so values can vary by item.
     */
    public interface MarginProvider {

        int getStartMargin(int position, RecyclerView parent);

        int getEndMargin(int position, RecyclerView parent);
    }

    private MarginProvider margins;

    protected HorizontalDividerItemDecoration(Builder builder) {
        super(builder);
        margins = builder.margins;
    }

    @Override
    protected Rect getDividerBounds(int position, RecyclerView parent, View child, int orientation) {
        Rect bounds = new Rect(0, 0, 0, 0);
        // The child's translation is added to the bounds so the divider moves with the item during
        // animations. The cast drops fractional pixels.
        final int translationX = (int) ViewCompat.getTranslationX(child);
        final int translationY = (int) ViewCompat.getTranslationY(child);

        final RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();

        // Horizontal extent: the parent's padding plus the margins, shifted by translationX. For
        // example, padding 16 and start margin 8 give left = 24.
        bounds.left = parent.getPaddingLeft() + margins.getStartMargin(position, parent)
                + translationX;
        bounds.right = translationX + (parent.getWidth() - parent.getPaddingRight()
                - margins.getEndMargin(position, parent));

        int size = getDividerSize(position, parent, orientation);
        // A drawable gets a full-height rect. A paint line gets a zero-height rect placed at the
        // stroke's centre. With size 4: inside the item, top = bottom - 2. Outside, top = bottom +
        // 2, so the 4px stroke fills the 4px gap reserved below the child.
        if (dividerType == DividerType.DRAWABLE) {
            if (positionInsideItem) {
                bounds.bottom =  child.getBottom() + params.bottomMargin + translationY;
                bounds.top = bounds.bottom - size;
            } else {
                bounds.top = child.getBottom() + params.bottomMargin + translationY;
                bounds.bottom = bounds.top + size;
            }
        } else {
            if (positionInsideItem) {
                bounds.top = child.getBottom() + params.bottomMargin  - size/2 + translationY;
            } else {
                bounds.top = child.getBottom() + params.bottomMargin + size/2 + translationY;
            }
            bounds.bottom = bounds.top;
        }
        return bounds;
    }

    @Override
    protected void setDividerInsets(Rect inset, int position, RecyclerView parent, int orientation) {
        // When the divider is drawn inside the item, no space is reserved. Otherwise the divider's
        // size is added below every child.
        if (positionInsideItem) {
            inset.set(0, 0, 0, 0);
        } else {
            inset.set(0, 0, 0, getDividerSize(position, parent, orientation));
        }
    }

    /**
     * Precedence is paint, then size, then drawable. It throws if none is set. Paint stroke width
     * is truncated to whole pixels, and a drawable contributes its intrinsic height.
     */
    private int getDividerSize(int position, RecyclerView parent, int orientation) {
        int size;

        if (paintProvider != null) {
            size = (int) paintProvider.dividerPaint(position, parent).getStrokeWidth();
        } else if (sizeProvider != null) {
            size = sizeProvider.dividerSize(position, parent, orientation);
        } else if (drawableProvider != null) {
            size = drawableProvider.dividerDrawable(position, parent).getIntrinsicHeight();
        } else {
            throw new RuntimeException("failed to get size");
        }

        return size;
    }

    /**
     * Builder class for {@link HorizontalDividerItemDecoration}.
     * <p/>
     */
    public static class Builder extends FlexibleDividerDecoration.Builder<Builder> {

        /**
         * Zero margins by default, so margins is set even if no margin setter is called.
         */
        private MarginProvider margins = new MarginProvider() {
            @Override
            public int getStartMargin(int position, RecyclerView parent) {
                return 0;
            }

            @Override
            public int getEndMargin(int position, RecyclerView parent) {
                return 0;
            }
        };

        public Builder(Context context) {
            super(context);
        }

        /**
         * Sets left and right margins from the both sides of a divider.
         *
         * @param startMargin The margin from the left side.
         * @param endMargin   The margin from the right side.
         * @return A {@link Builder} instance to chain calling.
         */
        public Builder setMargins(final int startMargin, final int endMargin) {
            return setMarginProvider(new MarginProvider() {
                @Override
                public int getStartMargin(int position, RecyclerView parent) {
                    return startMargin;
                }

                @Override
                public int getEndMargin(int position, RecyclerView parent) {
                    return endMargin;
                }
            });
        }

        /**
         * Sets margins from the both side of a divider.
         *
         * @param margin The margin in pixels.
         * @return A {@link Builder} instance to chain calling.
         */
        public Builder setMargin(int margin) {
            return setMargins(margin, margin);
        }

        /**
         * Sets margins from the both side of a divider with resource.
         *
         * @param startMarginRes The margin resource id from the left side.
         * @param endMarginRes   The margin resource id from the right side.
         * @return A {@link Builder} instance to chain calling.
         */
        public Builder setMarginsRes(@DimenRes int startMarginRes, @DimenRes int endMarginRes) {
            // Resources are resolved to whole pixels once, here. Later changes to the resources do
            // not affect an existing builder.
            return setMargins(resources.getDimensionPixelSize(startMarginRes),
                    resources.getDimensionPixelSize(endMarginRes));
        }

        /**
         * Sets margins from the both side of a divider with resource.
         *
         * @param marginRes The margin resource id in pixels.
         * @return A {@link Builder} instance to chain calling.
         */
        public Builder setMarginRes(@DimenRes int marginRes) {
            return setMarginsRes(marginRes, marginRes);
        }

        /**
         * Sets the provider to determine each margins from the left and right side of a divider.
         *
         * @param marginProvider The custom margin provider.
         * @return A {@link Builder} instance to chain calling.
         */
        public Builder setMarginProvider(MarginProvider marginProvider) {
            // The provider is dereferenced on every bounds calculation, so it must not be null.
            this.margins = marginProvider;
            return this;
        }

        /**
         * Creates a {@link HorizontalDividerItemDecoration} instance with the given parameters.
         *
         * @return The {@link HorizontalDividerItemDecoration} instance.
         */
        public HorizontalDividerItemDecoration build() {
            checkBuilderParams();
            return new HorizontalDividerItemDecoration(this);
        }
    }
}
