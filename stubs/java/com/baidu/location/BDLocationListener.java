/*
 * Stand-in for the location SDK's listener (com.baidu.location.BDLocationListener): the stand-in
 * LocationClient calls it on the main thread with each fix.
 */
package com.baidu.location;

public interface BDLocationListener {

    void onReceiveLocation(BDLocation location);
}
