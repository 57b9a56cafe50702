package com.welrerel.phone.model;

/**
 * One section's settings inside AppHomeConfig or AppMatchConfig.
 */
public class AppConfig {

    /**
     * id : 5
     * pageSize : 10
     * remark : 资讯
     */

    public int id;
    public int pageSize;
    public String remark;

}
