// Stand-in for the com.ctrip.basebiz.phoneclient SDK package (not served by a registry); only what callers use.
package com.ctrip.basebiz.phoneclient;

public class PhoneSDK {
}
