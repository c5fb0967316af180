/*
 * A skill group that is parcelled field by field rather than as JSON: the id as a long, then the
 * name as a string.
 */
package com.ctrip.implus.lib.network.model;

import android.os.Parcel;
import android.os.Parcelable;

/** A skill group of agents (id and name). */
public class SkillGroup implements Parcelable {
    public static final Creator<SkillGroup> CREATOR = new Creator<SkillGroup>() {
        @Override
        public SkillGroup createFromParcel(Parcel in) {
            // Reads in exactly the order writeToParcel writes, long then string; swapping the
            // order on either side would misread the parcel.
            SkillGroup g = new SkillGroup();
            g.skillGroupId = in.readLong();
            g.skillGroupName = in.readString();
            return g;
        }

        @Override
        public SkillGroup[] newArray(int size) {
            return new SkillGroup[size];
        }
    };

    private long skillGroupId;
    private String skillGroupName;

    public long getSkillGroupId() { return skillGroupId; }
    public void setSkillGroupId(long v) { skillGroupId = v; }
    public String getSkillGroupName() { return skillGroupName; }
    public void setSkillGroupName(String v) { skillGroupName = v; }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * flags are ignored; a null name is written and read back as null.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(skillGroupId);
        dest.writeString(skillGroupName);
    }
}
