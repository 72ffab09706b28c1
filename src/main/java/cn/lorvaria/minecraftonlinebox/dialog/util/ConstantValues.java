package cn.lorvaria.minecraftonlinebox.dialog.util;

/**
 * 定义一些常量
 *
 * @ClassName: ConstantValues
 */
public class ConstantValues {
    /**
     * 首页Fragment 的index
     */
    public static final int HOME_FRAGMENT_INDEX = 0;

    /**
     * 分类Fragment的index
     */
    public static final int CATEGORY_FRAGMENT_INDEX = 1;

    /**
     * 收藏Fragment的index
     */
    public static final int COLLECT_FRAGMENT_INDEX = 2;

    /**
     * 设置Fragment的index
     */
    public static final int SETTING_FRAGMENT_INDEX = 3;
}
