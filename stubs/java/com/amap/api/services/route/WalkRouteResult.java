// Stand-in for the AMap SDK's WalkRouteResult: the map server's answer to a route search.
package com.amap.api.services.route;

public class WalkRouteResult {
}
