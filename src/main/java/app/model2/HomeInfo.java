/*
 * Holds the id, name and logo of one home entry. It also gives a toString made for logging these
 * three values.
 */
package app.model2;

import java.io.Serializable;

/**
 * Description: 首页数据
 */
public class HomeInfo implements Serializable {

    private static final long serialVersionUID = -804896156589201193L;

    private String homeId;
    private String homeName;
    private String orgLogo;

    public String getHomeId() {
        return homeId;
    }

    public String getHomeName() {
        return homeName;
    }

    public String getOrgLogo() {
        return orgLogo;
    }

    public void setHomeId(String homeId) {
        this.homeId = homeId;
    }

    public void setHomeName(String homeName) {
        this.homeName = homeName;
    }

    public void setOrgLogo(String orgLogo) {
        this.orgLogo = orgLogo;
    }

    @Override
    public String toString() {
        // Builds a string under the label HomeBean. A field that is null prints inside quotes; for
        // example, id 1, name A and no logo give HomeBean{homeId='1', homeName='A',
        // orgLogo='null'}.
        return "HomeBean{" +
                "homeId='" + homeId + '\'' +
                ", homeName='" + homeName + '\'' +
                ", orgLogo='" + orgLogo + '\'' +
                '}';
    }
}
