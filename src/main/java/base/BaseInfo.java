package base;

/**
 * 业务信息实体的基类
 */
public class BaseInfo {
}
