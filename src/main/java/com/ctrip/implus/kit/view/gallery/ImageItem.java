/*
 * Holds one image's URLs, labels and group position, and carries it between components through an
 * Android Parcel. writeToParcel and CREATOR must keep the same field order, five strings then
 * three ints, or values land in the wrong fields.
 */
package com.ctrip.implus.kit.view.gallery;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 图片数据模型
 */
public class ImageItem implements Parcelable {
    // 图片名称
    public String name;
    // 小图（缩略图）URL
    public String smallUrl;
    // 大图（原图）URL
    public String largeUrl;
    // 图片描述
    public String description;
    // 分类标签
    public String category;
    // 分组标识
    public int groupId;
    // 组内索引
    public int itemIdInGroup;
    // 组内图片总数
    public int groupCount;

    @Override
    public String toString() {
        // Prints each field on its own line, ending with a newline, for logging.
        return "name=" + name + "\n"
                + "smallUrl=" + smallUrl + "\n"
                + "largeUrl=" + largeUrl + "\n"
                + "description=" + description + "\n"
                + "category=" + category + "\n"
                + "groupId=" + groupId + "\n"
                + "itemIdInGroup=" + itemIdInGroup + "\n"
                + "groupCount=" + groupCount + "\n";
    }

    @Override
    public int describeContents() {
        // Zero, because no file descriptors are written.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The order must match createFromParcel exactly, so a new field has to be added at the
        // same place in both.
        dest.writeString(name);
        dest.writeString(smallUrl);
        dest.writeString(largeUrl);
        dest.writeString(description);
        dest.writeString(category);
        dest.writeInt(groupId);
        dest.writeInt(itemIdInGroup);
        dest.writeInt(groupCount);
    }

    public static final Creator<ImageItem> CREATOR = new Creator<ImageItem>() {
        @Override
        public ImageItem createFromParcel(Parcel source) {
            // Fields are filled one by one through the no-argument constructor, in the order they
            // were written.
            ImageItem self = new ImageItem();
            self.name = source.readString();
            self.smallUrl = source.readString();
            self.largeUrl = source.readString();
            self.description = source.readString();
            self.category = source.readString();
            self.groupId = source.readInt();
            self.itemIdInGroup = source.readInt();
            self.groupCount = source.readInt();
            return self;
        }

        @Override
        public ImageItem[] newArray(int size) {
            // Lets Parcel build typed arrays of items.
            return new ImageItem[size];
        }
    };
}
