// Stand-in for the AMap SDK's BusRouteResult: the map server's answer to a route search.
package com.amap.api.services.route;

public class BusRouteResult {
}
