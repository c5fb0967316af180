package ctrip.foundation.filestorage.bean;

import java.util.List;

/** One entry of the app's storage as shown in the debug tool: name, folder, kind ("File"/"Directory"), size, children. */
public class FileStoragePreviewData {
    private final String name;
    private final String parent;
    private final String type;
    private final long size;
    private final int cnt;
    private final long lastModifiedTime;
    private final List<FileStoragePreviewData> child;

    public FileStoragePreviewData(String name, String parent, String type, long size, int cnt, long lastModifiedTime, List<FileStoragePreviewData> child) {
        this.name = name;
        this.parent = parent;
        this.type = type;
        this.size = size;
        this.cnt = cnt;
        this.lastModifiedTime = lastModifiedTime;
        this.child = child;
    }

    public String getName() { return name; }
    public String getParent() { return parent; }
    public String getType() { return type; }
    public long getSize() { return size; }
    /** Number of entries in a directory. */
    public int getCnt() { return cnt; }
    public long getLastModifiedTime() { return lastModifiedTime; }
    public List<FileStoragePreviewData> getChild() { return child; }
}
