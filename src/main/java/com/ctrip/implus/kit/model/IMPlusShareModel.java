/*
 * Carries four share strings (title, message, webpage URL, image URL) and moves them across
 * Android Parcels. writeToParcel and the private Parcel constructor must keep the same field
 * order, and CREATOR rebuilds instances through that constructor. The getters and setters are
 * plain, no field is validated, and any field may be null.
 */
package com.ctrip.implus.kit.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

public class IMPlusShareModel implements Parcelable {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * The Creator is raw, so createFromParcel and newArray return Object and forward to the typed
     * fromParcel and newModelArray. Each of them first offers the call to the patch proxy.
     */
    public static final Parcelable.Creator<IMPlusShareModel> CREATOR = new Parcelable.Creator() {
        public static ChangeQuickRedirect changeQuickRedirect;

        @Override
        public Object createFromParcel(Parcel parcel) {
            PatchProxyResult proxy = PatchProxy.proxy(new Object[]{parcel}, this, changeQuickRedirect, false, 1040, new Class[]{Parcel.class});
            if (proxy.isSupported) {
                return proxy.result;
            }
            return fromParcel(parcel);
        }

        @Override
        public Object[] newArray(int i) {
            PatchProxyResult proxy = PatchProxy.proxy(new Object[]{new Integer(i)}, this, changeQuickRedirect, false, 1039, new Class[]{Integer.TYPE});
            if (proxy.isSupported) {
                return (Object[]) proxy.result;
            }
            return newModelArray(i);
        }

        public IMPlusShareModel fromParcel(Parcel parcel) {
            PatchProxyResult proxy = PatchProxy.proxy(new Object[]{parcel}, this, changeQuickRedirect, false, 1038, new Class[]{Parcel.class});
            return proxy.isSupported ? (IMPlusShareModel) proxy.result : new IMPlusShareModel(parcel);
        }

        // Returns an array of i null slots, as Parcelable.Creator.newArray expects.
        public IMPlusShareModel[] newModelArray(int i) {
            return new IMPlusShareModel[i];
        }
    };
    private String imageUrl;
    private String message;
    private String title;
    private String webpageUrl;

    /**
     * Zero declares that the written contents hold no file descriptors.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    public String getImageUrl() {
        return this.imageUrl;
    }

    public String getMessage() {
        return this.message;
    }

    public String getTitle() {
        return this.title;
    }

    public String getWebpageUrl() {
        return this.webpageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setWebpageUrl(String webpageUrl) {
        this.webpageUrl = webpageUrl;
    }

    /**
     * Writes title, message, webpageUrl and imageUrl in that order. The Parcel constructor reads
     * them back by position with readString, so reordering or adding a field here must be mirrored
     * there.
     */
    @Override
    public void writeToParcel(Parcel parcel, int i) {
        if (PatchProxy.proxy(new Object[]{parcel, new Integer(i)}, this, changeQuickRedirect, false, 1037, new Class[]{Parcel.class, Integer.TYPE}).isSupported) {
            return;
        }
        parcel.writeString(this.title);
        parcel.writeString(this.message);
        parcel.writeString(this.webpageUrl);
        parcel.writeString(this.imageUrl);
    }

    public IMPlusShareModel(String title, String message, String webpageUrl, String imageUrl) {
        this.title = title;
        this.message = message;
        this.webpageUrl = webpageUrl;
        this.imageUrl = imageUrl;
    }

    /**
     * Reads the four strings in the order writeToParcel wrote them. A mismatch would silently swap
     * fields rather than fail.
     */
    private IMPlusShareModel(Parcel parcel) {
        this.title = parcel.readString();
        this.message = parcel.readString();
        this.webpageUrl = parcel.readString();
        this.imageUrl = parcel.readString();
    }
}
