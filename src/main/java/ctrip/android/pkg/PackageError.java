/*
 * Status codes for the steps of a package install.
 */
package ctrip.android.pkg;

/** Why installing a package failed. */
public enum PackageError {
    /**
     * None (0) means success. The other codes tell at which install step it stopped, with Unknown
     * being -1.
     */
    None(0), Unknown(-1), PackageError_Unzip_Failed(1), PackageError_Hybrid_Delete_Mid_Dir(2), PackageError_Hybrid_Rename_Full_Bak_Dir(3),
    PackageError_Merge_Failed(4), PackageError_Download_Failed(5);

    public final int code;

    PackageError(int code) {
        this.code = code;
    }

    public int getCode() {
        return code;
    }
}
