/*
 * Turns ViewPager's horizontal page offset into a vertical one.
 */
package com.brinotia.inextricable.modules.read.adapter;

import android.support.v4.view.ViewPager;
import android.view.View;

/**
 * DetailViewPager pages with vertical drags, so its pages move vertically: the horizontal slide is
 * cancelled and the page is moved along y instead.
 */
public class DefaultTransformer implements ViewPager.PageTransformer {

    @Override
    public void transformPage(View page, float position) {
        // At position 1 this undoes the pager's one-width shift to the right, and the next line
        // puts the page one height below.
        page.setTranslationX(page.getWidth() * -position);
        page.setTranslationY(page.getHeight() * position);
    }
}
