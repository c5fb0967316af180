package ctrip.foundation.ubt;

/** The UBT visit of a page: visit id and page id. */
public class UBTPageInfo {
    private int pageVisitID;
    private String pageId;

    public UBTPageInfo(int pageVisitID, String pageId) {
        this.pageVisitID = pageVisitID;
        this.pageId = pageId;
    }

    public void setPageVisitID(int id) { pageVisitID = id; }
}
