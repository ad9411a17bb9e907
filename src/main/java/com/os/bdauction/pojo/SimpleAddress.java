package com.os.bdauction.pojo;

import java.util.ArrayList;
import java.util.List;

/**
 * One province of the region picker, with its cities and their areas (R.raw.address, getAddress).
 * JSON: [{"provinceName": "...", "cities": [{"cityName": "...", "areas": [{"areaName": "..."}]}]}].
 */
public class SimpleAddress {
    public String provinceName = "";
    public List<City> cities = new ArrayList<>();

    public String provinceName() {
        return provinceName;
    }

    public List<City> cities() {
        return cities;
    }

    public static class City {
        public String cityName = "";
        public List<Area> areas = new ArrayList<>();

        public String cityName() {
            return cityName;
        }

        public List<Area> areas() {
            return areas;
        }
    }

    public static class Area {
        public String areaName = "";

        public String areaName() {
            return areaName;
        }
    }
}
