/*
 * Group record pairing a doctor id with a group name and id.
 */
package com.galvoro.app.doct.entity;

public class SaveGroup {
    /**
     * 医生id
     */
    public String doctorId;
    /**
     * 分组名称
     */
    public String groupName;
    /**
     * 分组id
     */
    public String id;
}
