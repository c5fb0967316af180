/*
 * Response envelope telling which exams must be taken: data lists the exams that come with a
 * prompt and, separately, exam documents without one. ExamListItem is Parcelable so it can travel
 * in an Android Parcel, such as an Intent extra. The five int constants number the exam kinds 1 to
 * 5.
 */
package com.preference.driver.data.response;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

public class CheckIsNeedExamResult extends BaseResult {
    public static final int ADD_TAG_CAPABLITY_EXAM = 5;
    public static final int CAR_POOL_EXAM = 4;
    public static final int NEW_DRIVER_EXAM = 3;
    public static final int FROZEN_EXAM = 2;
    public static final int LEVEL_EXAM = 1;
    private static final long serialVersionUID = 1L;
    public IsNeeded data;


    public static class ExamListItem implements Parcelable {

        public String id;
        public String name;
        public String desc;
        public String doc;
        public int examType;

        public ExamListItem() {
        }

        /**
         * Reads the fields in exactly the order writeToParcel writes them: id, name, desc, doc,
         * then examType. Changing one side without the other shifts every later field.
         */
        public ExamListItem(Parcel in) {
            id = in.readString();
            name = in.readString();
            desc = in.readString();
            doc = in.readString();
            examType = in.readInt();
        }

        /**
         * Required by the Parcelable contract; Android calls it to rebuild single items and arrays
         * from a Parcel.
         */
        public static final Creator<ExamListItem> CREATOR = new Creator<ExamListItem>() {
            @Override
            public ExamListItem createFromParcel(Parcel in) {
                return new ExamListItem(in);
            }

            @Override
            public ExamListItem[] newArray(int size) {
                return new ExamListItem[size];
            }
        };

        /**
         * Returns 0 because the item holds no file descriptors.
         */
        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(id);
            dest.writeString(name);
            dest.writeString(desc);
            dest.writeString(doc);
            dest.writeInt(examType);
        }
    }

    public static class IsNeeded {
        //        带提示的考试列表
        public ArrayList<ExamListItem> tests;
        //        不带提示的考试列表
        public ArrayList<String> todoTestDoc;
    }

}
