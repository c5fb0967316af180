package ctrip.base.ui.report.model;

/** A reason the user can pick when reporting content. */
public class CTReportModel {
    private String reportName;

    public CTReportModel(String reportName) {
        this.reportName = reportName;
    }

    public String getReportName() { return reportName; }
}
