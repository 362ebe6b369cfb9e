/*
 * Row of a map place list, typed as head, current position or data, with a title, a snippet, an
 * AMap LatLonPoint and a selection flag.
 */
package com.soldalin.party.model;

import com.amap.api.services.core.LatLonPoint;

 public class MapPlace {
    public final static int HEAD = 0;
    public final static int CUR_POS = 1;
    public final static int DATA = 2;

    public int type;
    public String title;
    public String snippet;
    public LatLonPoint latLonPoint;
    public boolean isSelect;
 }
