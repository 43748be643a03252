package com.brinotia.inextricable.view;

import android.content.Context;
import android.graphics.Rect;
import android.support.annotation.DimenRes;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * Vertical divider item decoration with both sides margin ability.
 */
@SuppressWarnings("WeakerAccess")
public class VerticalDividerItemDecoration extends FlexibleDividerDecoration {
  /**
   * Custom margin provider interface.
   */
  public interface MarginProvider {

    int getStartMargin(int position, RecyclerView parent);

    int getEndMargin(int position, RecyclerView parent);
  }

  private MarginProvider margins;

  protected VerticalDividerItemDecoration(Builder builder) {
    super(builder);
    margins = builder.margins;
  }

  @Override
  protected Rect getDividerBounds(int position, RecyclerView parent, View child, int orientation) {
    final Rect bounds = new Rect(0, 0, 0, 0);
    // Translation is added so the divider follows the item while it animates. The cast drops
    // fractional pixels.
    final int translationX = (int) child.getTranslationX();
    final int translationY = (int) child.getTranslationY();

    final RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();

    // Vertical extent: the parent's padding plus the top and bottom margins, shifted by
    // translationY. For example, paddingTop 10 and start margin 6 give top = 16.
    bounds.top = parent.getPaddingTop() + margins.getStartMargin(position, parent) + translationY;
    bounds.bottom = translationY + (parent.getHeight() - parent.getPaddingBottom()
        - margins.getEndMargin(position, parent));

    int size = getDividerSize(position, parent, orientation);
    // A drawable gets a full-width rect. A paint line gets a zero-width rect at the stroke's
    // centre. With size 4: inside the item, left = right - 2. Outside, left = right + 2, matching
    // the 4px gap reserved to the right.
    if (dividerType == DividerType.DRAWABLE) {
      if (positionInsideItem) {
        bounds.right =  child.getRight() + params.leftMargin + translationX;
        bounds.left = bounds.right - size;
      } else {
        bounds.left = child.getRight() + params.leftMargin + translationX;
        bounds.right = bounds.left + size;
      }
    } else {
      if (positionInsideItem) {
        bounds.left = child.getRight() + params.leftMargin  - size/2 + translationX;
      } else {
        bounds.left = child.getRight() + params.leftMargin + size/2 + translationX;
      }
      bounds.right = bounds.left;
    }
    return bounds;
  }

  @Override
  protected void setDividerInsets(Rect inset, int position, RecyclerView parent, int orientation) {
    // Inside the item, nothing is reserved. Otherwise the divider's size is added to the right of
    // every child.
    if (positionInsideItem) {
      inset.set(0, 0, 0, 0);
    } else {
      inset.set(0, 0, getDividerSize(position, parent, orientation), 0);
    }
  }

  /**
   * Precedence is paint, then size, then drawable. It throws if none is set. A drawable
   * contributes its intrinsic width.
   */
  private int getDividerSize(int position, RecyclerView parent, int orientation) {
    int size;

    if (paintProvider != null) {
      size = (int) paintProvider.dividerPaint(position, parent).getStrokeWidth();
    } else if (sizeProvider != null) {
      size = sizeProvider.dividerSize(position, parent, orientation);
    } else if (drawableProvider != null) {
      size = drawableProvider.dividerDrawable(position, parent).getIntrinsicWidth();
    } else {
      throw new RuntimeException("failed to get size");
    }

    return size;
  }

  /**
   * Builder class for {@link VerticalDividerItemDecoration}.
   */
  public static class Builder extends FlexibleDividerDecoration.Builder<Builder> {
    /**
     * Zero top and bottom margins by default, so margins is set even if no setter is called.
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
     * Sets top and bottom margins from the both sides of a divider.
     *
     * @param startMargin The margin from the top side.
     * @param endMargin   The margin from the bottom side.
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
     * Sets margins from the both side of a divider.
     *
     * @param startMarginRes The margin resource id from the top side.
     * @param endMarginRes   The margin resource id from the bottom side.
     * @return A {@link Builder} instance to chain calling.
     */
    public Builder setMarginsRes(@DimenRes int startMarginRes, @DimenRes int endMarginRes) {
      // Dimensions are converted to whole pixels once, when this is called.
      return setMargins(resources.getDimensionPixelSize(startMarginRes),
          resources.getDimensionPixelSize(endMarginRes));
    }

    /**
     * Sets margins from the both side of a divider.
     *
     * @param marginRes The margin resource id in pixels.
     * @return A {@link Builder} instance to chain calling.
     */
    public Builder setMarginRes(@DimenRes int marginRes) {
      return setMarginsRes(marginRes, marginRes);
    }

    /**
     * Sets the provider to determine each margins from the top and bottom side of a divider.
     *
     * @param marginProvider The custom margin provider.
     * @return A {@link Builder} instance to chain calling.
     */
    public Builder setMarginProvider(MarginProvider marginProvider) {
      // The provider is read on every bounds calculation, so it must not be null.
      this.margins = marginProvider;
      return this;
    }

    /**
     * Creates a {@link VerticalDividerItemDecoration} instance with the given parameters.
     *
     * @return The {@link VerticalDividerItemDecoration} instance.
     */
    public VerticalDividerItemDecoration build() {
      checkBuilderParams();
      return new VerticalDividerItemDecoration(this);
    }
  }
}
