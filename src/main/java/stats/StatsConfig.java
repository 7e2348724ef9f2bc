/*
 * Holds one public mutable int field, type, which starts at zero.
 */
package stats;

/**
 * 统计配置
 */
public class StatsConfig {

    public int type = 0;
}
