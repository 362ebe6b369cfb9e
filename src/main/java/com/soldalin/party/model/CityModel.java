/*
 * Versioned region tree: each province holds cities, each city holds areas, and every level
 * carries an id and a name.
 */
package com.soldalin.party.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class CityModel {

    // 版本号
    @SerializedName("ver")
    public String ver;

    @SerializedName("province")
    public List<Province> province;

    /**
     * Province, Cities and Areas are non-static inner classes, so creating one outside Gson needs
     * an enclosing CityModel instance.
     */
    public class Province {
        @SerializedName("name")
        public String name;
        @SerializedName("id")
        public String id;

        @SerializedName("cities")
        public List<Cities> cities;
    }

    public class Cities {
        @SerializedName("id")
        public String id;
        @SerializedName("name")
        public String name;
        @SerializedName("areas")
        public List<Areas> areas;
    }

    public class Areas {
        @SerializedName("id")
        public String id;
        @SerializedName("name")
        public String name;
    }
}
