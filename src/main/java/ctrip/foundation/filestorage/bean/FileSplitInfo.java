/*
 * Describes how one file pulled by the debug tool is split. It carries the same identifying
 * strings as each FileSplitData segment, plus the segment size, the number of segments and the
 * total size. It cannot change once built.
 */
package ctrip.foundation.filestorage.bean;

/** How a file pulled by the debug tool is cut into segments. */
public class FileSplitInfo {
    private final String type, zipName, name, parent, seqId;
    private final int segmentSize, segmentCount;
    /**
     * The total is a long so files beyond the int range can be described, while the segment size
     * and count stay ints.
     */
    private final long totalSize;

    public FileSplitInfo(String type, String zipName, String name, String parent, String seqId, int segmentSize, int segmentCount, long totalSize) {
        this.type = type;
        this.zipName = zipName;
        this.name = name;
        this.parent = parent;
        this.seqId = seqId;
        this.segmentSize = segmentSize;
        this.segmentCount = segmentCount;
        this.totalSize = totalSize;
    }

    public String getType() { return type; }
    public String getZipName() { return zipName; }
    public String getName() { return name; }
    public String getParent() { return parent; }
    public String getSeqId() { return seqId; }
    public int getSegmentSize() { return segmentSize; }
    public int getSegmentCount() { return segmentCount; }
    public long getTotalSize() { return totalSize; }
}
