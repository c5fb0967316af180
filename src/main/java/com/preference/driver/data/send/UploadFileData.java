/*
 * Mutable bean for one recording upload: content type, customer and order ids, start and end
 * times, a serial number, the voice payload and a file name, each with a plain getter and setter.
 * The fields are public as well, so callers can read or write them without the accessors.
 */
package com.preference.driver.data.send;

import com.meituan.robust.ChangeQuickRedirect;
import com.preference.driver.data.BaseData;

public class UploadFileData extends BaseData {
	public static ChangeQuickRedirect changeQuickRedirect;
	private static final long serialVersionUID = 1L;
	public String contenttype;
	public String customeroid;
	public String endtime;
	public int id;
	public String oid;
	public long serial;
	public String starttime;
	public String voice;
	public String fileName;

    public String getContenttype() {
        return this.contenttype;
    }

    public String getCustomeroid() {
        return this.customeroid;
    }

    public String getEndtime() {
        return this.endtime;
    }

    /**
     * Always yields null, so callers asking this type for its real id get none.
     */
    @Override
    public String getRealId() {
        return null;
    }

    public int getId() {
        return this.id;
    }

    public String getOid() {
        return this.oid;
    }

    public long getSerial() {
        return this.serial;
    }

    public String getStarttime() {
        return this.starttime;
    }

    public String getVoice() {
        return this.voice;
    }
    public String getFileName() {
        return this.fileName;
    }

    public void setContenttype(String contenttype) {
        this.contenttype = contenttype;
    }

    public void setCustomeroid(String customeroid) {
        this.customeroid = customeroid;
    }

    public void setEndtime(String endtime) {
        this.endtime = endtime;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setOid(String oid) {
        this.oid = oid;
    }

    public void setSerial(long serial) {
        this.serial = serial;
    }

    public void setStarttime(String starttime) {
        this.starttime = starttime;
    }

    public void setVoice(String voice) {
        this.voice = voice;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    /**
     * Returns the same value as the serialVersionUID constant, 1L; if that constant changes, this
     * literal has to change with it.
     */
    public static long getSerialVersionUID() {
        return 1L;
    }
}
