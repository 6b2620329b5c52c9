/* Stand-in for ParallaxPagerTransformer (not served by the package registries here): only the members the app calls. */
package com.xgc1986.parallaxPagerTransformer;

import android.view.View;

import androidx.viewpager.widget.ViewPager;

/** Moves the view with the given id of each page at half the speed of the page's scroll */
public class ParallaxPagerTransformer implements ViewPager.PageTransformer {

    private final int id;

    public ParallaxPagerTransformer(int id) {
        this.id = id;
    }

    @Override
    public void transformPage(View page, float position) {
        View view = page.findViewById(id);
        if (view != null && position > -1 && position < 1) {
            view.setTranslationX(-position * page.getWidth() / 2);
        }
    }
}
