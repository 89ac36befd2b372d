/*
 * Stand-in for the crosswall Android-Coverflow library's CoverFlow and its Builder (served only by
 * JitPack, not here): gives a ViewPager a page transformer that shrinks the side pages and moves
 * them toward or away from the current one, as the builder's values say.
 */
package me.crosswall.lib.coverflow;

import android.view.View;

import androidx.viewpager.widget.ViewPager;

public class CoverFlow {

    private CoverFlow(final Builder builder) {
        if (builder.viewPager == null) {
            throw new IllegalStateException("CoverFlow.Builder needs with(ViewPager) before build()");
        }
        builder.viewPager.setPageTransformer(false, new ViewPager.PageTransformer() {
            @Override
            public void transformPage(View page, float position) {
                // 0 for the current page, 1 for a neighbour and beyond.
                float distance = Math.min(Math.abs(position), 1F);
                float pageScale = 1F - builder.scale * distance;
                page.setScaleX(pageScale);
                page.setScaleY(pageScale);
                // A negative margin pulls the side pages in under the current one; spaceSize
                // pushes them apart again.
                page.setTranslationX(position * (builder.pagerMargin + builder.spaceSize));
                // The page nearest the centre is drawn on top of its overlapping neighbours.
                page.setTranslationZ(-distance);
            }
        });
    }

    public static class Builder {
        private ViewPager viewPager;
        private float pagerMargin;
        private float scale;
        private float spaceSize;

        public Builder with(ViewPager viewPager) {
            this.viewPager = viewPager;
            return this;
        }

        /** Pixels added between neighbouring pages; negative values make them overlap. */
        public Builder pagerMargin(float pagerMargin) {
            this.pagerMargin = pagerMargin;
            return this;
        }

        /** How much smaller a side page is than the current one: 0.3 shows it at 70 %. */
        public Builder scale(float scale) {
            this.scale = scale;
            return this;
        }

        /** Further pixels between neighbouring pages. */
        public Builder spaceSize(float spaceSize) {
            this.spaceSize = spaceSize;
            return this;
        }

        public CoverFlow build() {
            return new CoverFlow(this);
        }
    }
}
