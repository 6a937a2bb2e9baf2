// Stand-in for the Baidu location SDK's BDLocationListener: periodic fixes and requested POI fixes.
package com.baidu.location;

public interface BDLocationListener {

    void onReceiveLocation(BDLocation location);

    void onReceivePoi(BDLocation poiLocation);
}
