package widget.refresh;

/***
 * Header 顶部下拉刷新控件所需最小接口
 */
public interface RefreshHeader extends RefreshComponent, com.scwang.smartrefresh.layout.api.RefreshHeader {

}
