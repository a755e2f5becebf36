/*
 * Two-level department tree: each parent has an id, a name and its child departments.
 */
package com.galvoro.app.doct.entity;

import java.util.List;

public class ParentDepartListData {
    /**
     * 科室对应ID
     */
    public String id;

    /**
     * 科室名称
     */
    public String dep_name;

    /**
     * Stays null when no children are set.
     */
    public List<ChildernDept> children;
    public class ChildernDept
    {
        /**
         * 科室对应ID
         */
        public String id;

        /**
         * 父科室ID
         */
        public String parent_dep;

        /**
         * 科室名称
         */
        public String dep_name;

    }
}
