/*
 * Holds one order status record as three strings: the status, its time and a description, each set
 * and read unchanged.
 */
package app.model2;

import java.io.Serializable;

/**
 * Description: 订单状态记录
 */
public class OrderStatusItem implements Serializable {

    private static final long serialVersionUID = 1L;

    private String status;
    private String time;
    private String desc;

    public String getStatus() {
        return status;
    }

    public String getTime() {
        return time;
    }

    public String getDesc() {
        return desc;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }
}
