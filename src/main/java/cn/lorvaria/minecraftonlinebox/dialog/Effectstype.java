/*
 * Names each dialog entrance effect and maps it to its BaseEffects subclass. getAnimator builds a
 * fresh instance on every call, so each dialog gets its own AnimatorSet instead of sharing one.
 */
package cn.lorvaria.minecraftonlinebox.dialog;

import cn.lorvaria.minecraftonlinebox.dialog.util.BaseEffects;
import cn.lorvaria.minecraftonlinebox.dialog.util.Fall;
import cn.lorvaria.minecraftonlinebox.dialog.util.NewsPaper;
import cn.lorvaria.minecraftonlinebox.dialog.util.RotateBottom;
import cn.lorvaria.minecraftonlinebox.dialog.util.RotateLeft;
import cn.lorvaria.minecraftonlinebox.dialog.util.Shake;
import cn.lorvaria.minecraftonlinebox.dialog.util.SideFall;
import cn.lorvaria.minecraftonlinebox.dialog.util.Slit;

/**
 * The dialog entrance effects of dialog/util.
 */
public enum Effectstype {

    Fall(Fall.class),
    NewsPaper(NewsPaper.class),
    RotateBottom(RotateBottom.class),
    RotateLeft(RotateLeft.class),
    Shake(Shake.class),
    SideFall(SideFall.class),
    Slit(Slit.class);

    /**
     * Bound to the subclass given by each constant and never changed, so one constant always
     * yields the same kind of effect.
     */
    private final Class<? extends BaseEffects> effectsClass;

    Effectstype(Class<? extends BaseEffects> effectsClass) {
        this.effectsClass = effectsClass;
    }

    /**
     * A new instance of this effect.
     */
    public BaseEffects getAnimator() {
        try {
            // newInstance needs an accessible no-argument constructor on the effect class; when it
            // is missing or cannot be called, the checked exception is wrapped in a
            // RuntimeException, so callers see an unchecked failure.
            return effectsClass.newInstance();
        } catch (InstantiationException e) {
            throw new RuntimeException(e);
        } catch (IllegalAccessException e) {
            throw new RuntimeException(e);
        }
    }
}
