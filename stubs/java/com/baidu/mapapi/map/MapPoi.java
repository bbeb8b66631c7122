// Stand-in for Baidu map's MapPoi (the map SDK can't be had here): a point of interest on the map.
// The plain stand-in map draws no points of interest, so none is ever tapped.
package com.baidu.mapapi.map;

public class MapPoi {
}
