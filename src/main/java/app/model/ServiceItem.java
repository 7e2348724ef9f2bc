/*
 * Describes one service with a price, a count, a total count and an integer id. aloneList holds
 * nested HospitalPrice entries, each repeating price, count and total count with a hospital name.
 * Values are stored exactly as set, and the item never combines its per-hospital entries or checks
 * them against its own totals.
 */
package app.model;

import java.io.Serializable;
import java.util.List;

public class ServiceItem implements Serializable {

    private static final long serialVersionUID = 4478294371620827412L;

    private String price;
    private String count;
    /**
     * The only numeric field: an int that reads 0 until setServiceId is called, so 0 cannot be
     * told apart from an unset id.
     */
    private int serviceId;
    private List<HospitalPrice> aloneList;
    private String totalCount;

    public List<HospitalPrice> getAloneList() {
        return aloneList;
    }

    public String getCount() {
        return count;
    }

    public String getPrice() {
        return price;
    }

    public int getServiceId() {
        return serviceId;
    }

    public String getTotalCount() {
        return totalCount;
    }

    public void setAloneList(List<HospitalPrice> aloneList) {
        this.aloneList = aloneList;
    }

    public void setCount(String count) {
        this.count = count;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public void setServiceId(int serviceId) {
        this.serviceId = serviceId;
    }

    public void setTotalCount(String totalCount) {
        this.totalCount = totalCount;
    }

    /**
     * Serializable so that an item with a non-null aloneList can be serialized. Its counts are
     * strings, with no check that count stays within totalCount.
     */
    public static class HospitalPrice implements Serializable {

        private static final long serialVersionUID = -8737871600804505180L;

        private String hospitalName;
        private String price;
        private String totalCount;
        private String count;

        public String getCount() {
            return count;
        }

        public String getHospitalName() {
            return hospitalName;
        }

        public String getPrice() {
            return price;
        }

        public String getTotalCount() {
            return totalCount;
        }

        public void setCount(String count) {
            this.count = count;
        }

        public void setHospitalName(String hospitalName) {
            this.hospitalName = hospitalName;
        }

        public void setPrice(String price) {
            this.price = price;
        }

        public void setTotalCount(String totalCount) {
            this.totalCount = totalCount;
        }
    }
}
