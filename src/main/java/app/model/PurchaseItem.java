/*
 * Serializable holder for one purchased item: hospital name, price string, purchase id, an int
 * type and an int count, with plain getters and setters.
 */
package app.model;

import java.io.Serializable;

public class PurchaseItem implements Serializable{
    private static final long serialVersionUID = 7055706090644584009L;
    private String hospitalName;
    private String price;
    private String reservationItemBuyId;
    /**
     * The type and count fields are primitives, so they read 0 when never set. The price stays an
     * unparsed string.
     */
    private int type;
    private int count;

    public int getCount() {
        return count;
    }

    public String getHospitalName() {
        return hospitalName;
    }

    public String getPrice() {
        return price;
    }

    public String getReservationItemBuyId() {
        return reservationItemBuyId;
    }

    public int getType() {
        return type;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public void setHospitalName(String hospitalName) {
        this.hospitalName = hospitalName;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public void setReservationItemBuyId(String reservationItemBuyId) {
        this.reservationItemBuyId = reservationItemBuyId;
    }

    public void setType(int type) {
        this.type = type;
    }
}
