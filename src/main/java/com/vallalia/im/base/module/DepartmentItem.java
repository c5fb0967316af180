package com.vallalia.im.base.module;

/**
 * One person of the contacts (organisation) list as stored in the DepartmentItem table: the
 * user's jid, full name and department, and the version of the list it came with. id is the
 * row number the database gives.
 */
public class DepartmentItem extends BaseModel {
    private static final long serialVersionUID = 1L;

    public Integer id;
    public String userId;
    public String fullName;
    public String deptName;
    public int version;
}
