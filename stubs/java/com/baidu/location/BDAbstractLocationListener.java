// Stand-in for Baidu location's BDAbstractLocationListener (the location SDK can't be had here): told
// the fix, or why there is none.
package com.baidu.location;

public abstract class BDAbstractLocationListener {

    public abstract void onReceiveLocation(BDLocation location);

    public void onLocDiagnosticMessage(int locType, int diagnosticType, String diagnosticMessage) {
    }
}
