/*
 * Holds four option lists from JSON (cate, range, date, price), addressed by a type index from 0
 * to 3, and keeps one selected position per list in selectPosList. setSelect moves the isSelect
 * flag from the old item to the new one, stores the position and passes the tapped item's name to
 * ParamsBuilder. getData reads the stored position back. onDestroy empties and drops every list
 * and the position array, so no other method can be used afterwards.
 */
package com.soldalin.party.model;

import com.google.gson.annotations.SerializedName;
import com.soldalin.party.utils.ParamsBuilder;

import java.util.List;

public class TypeList {

    @SerializedName("cate")
    public List<SimpleModel> cateList;//类型
    @SerializedName("range")
    public List<SimpleModel> rangeList;//地点
    @SerializedName("date")
    public List<SimpleModel> dateList;//日期
    @SerializedName("price")
    public List<SimpleModel> priceList;//价格

    /**
     * Holds one slot per type index, and all slots start at 0. Any type outside 0 to 3 throws on
     * this array.
     */
    public int[] selectPosList = new int[4];

    /**
     * Any type other than 0, 1 or 2 falls through to priceList.
     */
    public List<SimpleModel> getListData(int type) {
        if (type == 0) {
            return cateList;
        } else if (type == 1) {
            return rangeList;
        } else if (type == 2) {
            return dateList;
        } else {
            return priceList;
        }
    }

    public SimpleModel getData(int type) {
        // Position 0 gives null rather than the first item, so item 0 can never be returned here.
        if (getSelectPos(type) != 0) {
            return getListData(type).get(selectPosList[type]);
        } else {
            return null;
        }
    }

    public int getSelectPos(int type) {
        return selectPosList[type];
    }


    public void setSelect(int type, int pos) {
        int oldPos = selectPosList[type];
        // Only the old position is range-checked. pos is not, so an out-of-range pos throws from
        // List.get after the old flag has already been cleared.
        if (oldPos >= 0 && oldPos < getListData(type).size()) {
            getListData(type).get(oldPos).isSelect = false;
        }
        getListData(type).get(pos).isSelect = true;
        selectPosList[type] = pos;
        addClickNum(type, pos);
    }

    private void addClickNum(int type, int pos) {
        if (type == 0) {
            ParamsBuilder builder = ParamsBuilder.createNamed("home_classification_click");
            // Falls back to the position as text when the list is null or too short. Type values
            // outside 0 to 3 send nothing.
            builder.put("cName", cateList != null && cateList.size() > pos ? cateList.get(pos).name : String.valueOf(pos));
            builder.commit();
        } else if (type == 1) {
            ParamsBuilder builder = ParamsBuilder.createNamed("home_place_click");
            builder.put("cName", rangeList != null && rangeList.size() > pos ? rangeList.get(pos).name : String.valueOf(pos));
            builder.commit();
        } else if (type == 2) {
            ParamsBuilder builder = ParamsBuilder.createNamed("home_date_click");
            builder.put("cName", dateList != null && dateList.size() > pos ? dateList.get(pos).name : String.valueOf(pos));
            builder.commit();
        } else if (type == 3) {
            ParamsBuilder builder = ParamsBuilder.createNamed("home_price_click");
            builder.put("cName", priceList != null && priceList.size() > pos ? priceList.get(pos).name : String.valueOf(pos));
            builder.commit();
        }

    }


    public void onDestroy() {
        selectPosList = null;
        if (cateList != null) {
            cateList.clear();
            cateList = null;
        }
        if (rangeList != null) {
            rangeList.clear();
            rangeList = null;
        }
        if (dateList != null) {
            dateList.clear();
            dateList = null;
        }
        if (priceList != null) {
            priceList.clear();
            priceList = null;
        }
    }
}
