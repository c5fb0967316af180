/*
 * Holds one Base64-encoded segment of a file pulled by the debug tool, along with the identifying
 * strings that tie it to its file and transfer. All fields are set once in the constructor and
 * then only read back through getters.
 */
package ctrip.foundation.filestorage.bean;

/** One segment of a pulled file, Base64 encoded. */
public class FileSplitData {
    private final String type, zipName, name, parent, seqId;
    private final int segmentIndex;
    private final String fileData;

    public FileSplitData(String type, String zipName, String name, String parent, String seqId, int segmentIndex, String fileData) {
        this.type = type;
        this.zipName = zipName;
        this.name = name;
        this.parent = parent;
        this.seqId = seqId;
        this.segmentIndex = segmentIndex;
        this.fileData = fileData;
    }

    public String getType() { return type; }
    public String getZipName() { return zipName; }
    public String getName() { return name; }
    public String getParent() { return parent; }
    public String getSeqId() { return seqId; }
    /**
     * The place of this segment within its file; FileSplitInfo gives how many segments there are.
     */
    public int getSegmentIndex() { return segmentIndex; }
    public String getFileData() { return fileData; }
}
