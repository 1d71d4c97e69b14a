/*
 * Gson target for one province entry, filled field by field from the JSON; the picker shows the
 * province name.
 */
package com.jaldalix.school.utils.city;

import com.contrarywind.interfaces.IPickerViewData;

import java.util.List;

/**
 * 省份：名称和城市列表（城市含区县列表），对应 assets/province.json 的一项
 */
public class JsonBean implements IPickerViewData {
    private String name;
    /**
     * Gson fills these from the "name", "city" and "area" keys and leaves them null when a key is
     * absent.
     */
    private List<CityBean> city;

    public List<CityBean> getCityList() {
        return city;
    }

    @Override
    public String getPickerViewText() {
        return name;
    }

    public static class CityBean {
        private String name;
        private List<String> area;

        public String getName() {
            return name;
        }

        public List<String> getArea() {
            return area;
        }
    }
}
