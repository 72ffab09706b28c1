package cn.lorvaria.minecraftonlinebox.view;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;

/**
 * A ViewPager with a choice of page transition.
 */
public class JazzyViewPager extends ViewPager {

    private static final float TABLET_ANGLE = 30f;

    public enum TransitionEffect {
        Standard,
        /** Pages turn about their inner edge while sliding, like a tablet's. */
        Tablet
    }

    public JazzyViewPager(Context context) {
        super(context);
    }

    public JazzyViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setTransitionEffect(TransitionEffect effect) {
        switch (effect) {
            case Tablet:
                setPageTransformer(false, new PageTransformer() {
                    @Override
                    public void transformPage(View page, float position) {
                        // position is -1 for the page on the left, 0 in place, 1 on the right.
                        page.setPivotX(position < 0 ? page.getWidth() : 0);
                        page.setPivotY(page.getHeight() * 0.5f);
                        page.setRotationY(Math.max(-1f, Math.min(1f, position)) * TABLET_ANGLE);
                    }
                });
                break;
            default:
                setPageTransformer(false, null);
                break;
        }
    }
}
