/*
 * Holds one mark as a name and an integer mark time, with plain getters and setters and a one-line
 * text form.
 */
package com.velvalia.hcicloudsdk.common.tts;

public class TtsSynthMarkItem
{
    private String markName;
    private int markTime;
    
    public String getMarkName()
    {
        return markName;
    }
    
    public void setMarkName(String markName)
    {
        this.markName = markName;
    }
    
    public int getMarkTime()
    {
        return markTime;
    }
    
    public void setMarkTime(int markTime)
    {
        this.markTime = markTime;
    }
    
    public String toStirng()
    {
        // A mark named m1 with time 300 gives markName:m1;markTime:300.
        return "markName:" + markName + ";" + "markTime:" + markTime;
    }
}
