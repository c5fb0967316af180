// Stand-in for the com.ctrip.socket SDK package (not served by a registry); only what callers use.
package com.ctrip.socket;

public class CxxCommunicationManager {
}
