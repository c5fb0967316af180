package ctrip.android.dynamic.bean;

/** One native library of a dynamic SDK package (config.txt): file name and its MD5. */
public class SoInfo {
    public String name;
    public String md5;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getMd5() {
        return md5;
    }

    public void setMd5(String md5) {
        this.md5 = md5;
    }
}
