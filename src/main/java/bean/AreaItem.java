package bean;

import java.io.Serializable;

/**
 * Description: 地区（省、市、区），也用作科室、医生的选择项
 */
public class AreaItem implements Serializable {

    private static final long serialVersionUID = 1L;

    private String areaId;
    private String areaName;
    private String areaLevel;
    private String areaUpid;
    private String areaUseType;

    public String getAreaId() {
        return areaId;
    }

    public String getAreaName() {
        return areaName;
    }

    public void setAreaId(String areaId) {
        this.areaId = areaId;
    }

    public void setAreaName(String areaName) {
        this.areaName = areaName;
    }

    public void setAreaLevel(String areaLevel) {
        this.areaLevel = areaLevel;
    }

    public void setAreaUpid(String areaUpid) {
        this.areaUpid = areaUpid;
    }

    public void setAreaUseType(String areaUseType) {
        this.areaUseType = areaUseType;
    }
}
