/*
 * Callback with one method receiving an image URL to preview.
 */
package cn.lorvaria.minecraftonlinebox.util;

public  interface OnWebViewImageListener
{
    public void showImagePreview(String imageUrl);
}
