package ctrip.android.pkg;

/** Why installing a package failed. */
public enum PackageError {
    None, Unknown, PackageError_Unzip_Failed, PackageError_Hybrid_Delete_Mid_Dir, PackageError_Hybrid_Rename_Full_Bak_Dir, PackageError_Merge_Failed, PackageError_Download_Failed
}
