package app.hce.model;

/**
 * HCE银行信息中的一项
 */
public class ListItem {
}
