/*
 * Holds the display settings for one swipe-menu entry: its title, text size and colors, normal and
 * selected icons, and icon padding. It is a plain holder with no logic. Numbers that were never
 * set read as 0, and the icons and title read as null.
 */
package app.ui.tab;

import android.graphics.drawable.Drawable;

public class SwipeMenuItem {

    private Drawable normalIcon,selectedIcon;

    /**
     * The setters store whatever int they receive, with no range check, and the getters return it
     * unchanged.
     */
    private int selectedColor,textColor,iconPadding;

    private String title;

    private float textSize;

    public Drawable getSelectedIcon() {
        return selectedIcon;
    }

    public int getIconPadding() {
        return iconPadding;
    }

    public Drawable getNormalIcon() {
        return normalIcon;
    }

    public int getSelectedColor() {
        return selectedColor;
    }

    public String getTitle() {
        return title;
    }

    public int getTextColor() {
        return textColor;
    }

    public float getTextSize() {
        return textSize;
    }

    public void setSelectedIcon(Drawable selectedIcon) {
        this.selectedIcon = selectedIcon;
    }

    public void setIconPadding(int iconPadding) {
        this.iconPadding = iconPadding;
    }

    public void setSelectedColor(int selectedColor) {
        this.selectedColor = selectedColor;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setTextColor(int textColor) {
        this.textColor = textColor;
    }

    public void setTextSize(float textSize) {
        this.textSize = textSize;
    }
}
