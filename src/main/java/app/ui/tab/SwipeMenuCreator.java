/*
 * Contract for supplying the swipe-menu items for a given position and depth.
 */
package app.ui.tab;

import java.util.List;

/**
 * 侧滑创建
 */
public interface SwipeMenuCreator {

    List<SwipeMenuItem> create(int position,int depth);
}
