/*
 * The getters and setters store values as given; only isChina applies a rule to the code.
 */
package app.model2;

import java.io.Serializable;

/**
 * A country and its dialling code, as listed by CountryListActivity.
 */
public class CountryInfo implements Serializable {

    private static final long serialVersionUID = 1L;

    private String name;
    private String code;
    private String sort;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getSort() {
        return sort;
    }

    public void setSort(String sort) {
        this.sort = sort;
    }

    /**
     * Matches the code with or without the plus sign, so "+86" and "86" both give true, while null
     * or any other code, such as "+852", gives false.
     */
    public boolean isChina() {
        return "+86".equals(code) || "86".equals(code);
    }
}
