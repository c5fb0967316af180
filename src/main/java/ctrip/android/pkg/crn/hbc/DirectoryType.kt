package ctrip.android.pkg.crn.hbc

/** Where a package copy can come from. */
enum class DirectoryType {
    ASSET, WORK, BAK, DOWNLOAD
}
