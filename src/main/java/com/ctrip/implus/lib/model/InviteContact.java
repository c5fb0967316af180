/*
 * Extends Contact with job position, a name-with-role label, a skill group full name and a
 * SkillGroup object. The four fields are independent: setting skillGroup does not fill
 * skillGroupFullName, and the inherited toGroupMember copies none of them.
 */
package com.ctrip.implus.lib.model;

import com.ctrip.implus.lib.network.model.SkillGroup;

/** An invite candidate: an agent with its job and role label, or a whole skill group. */
public class InviteContact extends Contact {
    private String jobPosition;
    private String nameWithRole;
    private String skillGroupFullName;
    private SkillGroup skillGroup;

    public String getJobPosition() { return jobPosition; }
    public void setJobPosition(String v) { jobPosition = v; }
    public String getNameWithRole() { return nameWithRole; }
    public void setNameWithRole(String v) { nameWithRole = v; }
    public String getSkillGroupFullName() { return skillGroupFullName; }
    public void setSkillGroupFullName(String v) { skillGroupFullName = v; }
    public SkillGroup getSkillGroup() { return skillGroup; }
    public void setSkillGroup(SkillGroup v) { skillGroup = v; }
}
