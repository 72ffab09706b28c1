/*
 * Adds nothing to the support-library FileProvider; all behaviour comes from it.
 */
package cn.lorvaria.minecraftonlinebox.util;

import android.support.v4.content.FileProvider;

public class MyFileProvider extends FileProvider {
}
