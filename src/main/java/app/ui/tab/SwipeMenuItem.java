/*
 * Holds the display settings for one swipe-menu entry: its title, text size and colors, normal and
 * selected icons, and icon padding. It is a plain holder with no logic. Numbers that were never
 * set read as 0, and the icons and title read as null.
 */
package app.ui.tab;

import android.graphics.drawable.Drawable;
import android.util.TypedValue;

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

    public void setTitleColor(int textColor) {
        this.textColor = textColor;
    }

    public void setTitleSize(float textSize) {
        this.textSize = textSize;
    }

    // 菜单项的背景、宽度（像素）、所在侧（1 右侧，-1 左侧）、标识，以及标题字号的单位（TypedValue.COMPLEX_UNIT_*）
    private Drawable background;
    private int width;
    private int direction = 1;
    private int id;
    private int titleSizeUnit = TypedValue.COMPLEX_UNIT_PX;

    public Drawable getBackground() {
        return background;
    }

    public void setBackground(Drawable background) {
        this.background = background;
    }

    public int getWidth() {
        return width;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public int getDirection() {
        return direction;
    }

    public void setDirection(int direction) {
        this.direction = direction;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getTitleSizeUnit() {
        return titleSizeUnit;
    }

    public void setTitleSizeUnit(int titleSizeUnit) {
        this.titleSizeUnit = titleSizeUnit;
    }
}
