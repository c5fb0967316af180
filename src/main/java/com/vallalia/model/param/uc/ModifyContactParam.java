/*
 * Holds the edit of an existing contact, found by cid. It reuses the Address type nested in
 * UCAddContactParam, so a change to that class changes this one too.
 */
package com.vallalia.model.param.uc;

import com.vallalia.model.param.BaseCommonParam;

import java.util.List;

public class ModifyContactParam extends BaseCommonParam {
    private static final long serialVersionUID = 1L;
    public String cid;
    public String cname;
    public String cphone;
    public String cemail;
    public boolean isNeedInterPhone;
    public String prenum;
    public String userName;
    public String uuid;
    public List<UCAddContactParam.Address> addresses;
}
