/*
 * Lets the user pick a province and then a city on two wheel pickers, filled from a CityModel.
 * setCityModel, and optionally setInitialCity, must be called before the dialog is shown, because
 * createContentView reads them. Choosing a province reloads the city wheel and resets it to the
 * first city. A single City object collects the current province and city as the wheels move. The
 * sure button hands that object to the listener, and either button closes the dialog.
 */
package com.soldalin.party.ui.dialog;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;

import com.soldalin.party.R;
import com.soldalin.party.model.City;
import com.soldalin.party.model.CityModel;
import com.soldalin.party.ui.widget.wheelpicker.WheelPicker;

import java.util.ArrayList;
import java.util.List;

public class CityPickerDialog extends BaseDialog implements WheelPicker.OnItemSelectedListener {

    private WheelPicker provincePicker;
    private WheelPicker cityPicker;
    private List<City> provinceList;
    /**
     * This same instance is mutated on every wheel change and is the object passed to the
     * listener.
     */
    private City selectedCity;
    private CityModel cityModel;
    private List<City> cityList;
    private CitySelectedListener listener;

    public CityPickerDialog( Context context) {
        super(context);
    }

    /**
     * Resets the city wheel to position 0 and copies the first city into selectedCity, so the
     * province must have at least one city.
     */
    private void updateCities(int position){
        cityList = getCitiesOfProvince(position);
        List<String> data = new ArrayList<>();
        for(City city: cityList){
            data.add(city.cityName);
        }
        cityPicker.setData(data);
        cityPicker.setSelectedItemPosition(0);
        selectedCity.cityName = cityList.get(0).cityName;
        selectedCity.cityId = cityList.get(0).cityId;
    }

    @Override
    public void onItemSelected(WheelPicker picker, Object data, int position) {
        // Events from the province wheel update the province fields and reload the cities; events
        // from any other picker are treated as a city choice.
        if (picker == provincePicker && provinceList != null) {
            selectedCity.provinceName = provinceList.get(position).provinceName;
            selectedCity.provinceId = provinceList.get(position).provinceId;
            updateCities(position);
        } else {
            // Indexes the list loaded for the current province; with no cities, the id and name
            // are cleared to null.
            selectedCity.cityId = cityList != null && cityList.size() > 0 ? cityList.get(position).cityId : null;
            selectedCity.cityName = cityList != null && cityList.size() > 0 ? cityList.get(position).cityName : null;
        }
    }

    @Override
    public View createContentView(LayoutInflater inflater) {
        View rootView = inflater.inflate(R.layout.dialog_city_picker, null);
        provincePicker = (WheelPicker) rootView.findViewById(R.id.wpProvince);
        cityPicker = (WheelPicker) rootView.findViewById(R.id.wpCity);
        rootView.findViewById(R.id.tvSure).setOnClickListener(this);
        rootView.findViewById(R.id.tvCancel).setOnClickListener(this);
        provincePicker.setOnItemSelectedListener(this);
        cityPicker.setOnItemSelectedListener(this);
        provinceList = new ArrayList<>();
        cityList=new ArrayList<>();
        selectedCity = new City();
        initProvinces();
        return rootView;
    }

    /**
     * Read only by initProvinces, so setting it after the dialog is shown has no effect.
     */
    private City initialCity;

    private void initProvinces() {
        provinceList = getProvinces();
        List<String> data = new ArrayList<>();
        int initialPos = 0;
        for (int i = 0; i < provinceList.size(); i++) {
            City city = provinceList.get(i);
            data.add(city.provinceName);
            try{
                // A province id is used as is when it starts with a digit; otherwise one is
                // derived from the city id by rounding down to a multiple of 10000. For example,
                // cityId 440305 gives 440305 / 10000 * 10000 = 440000. If parsing fails, the
                // exception is caught and this province simply does not match.
                if (initialCity != null
                        && !TextUtils.isEmpty(initialCity.cityId)
                        && !TextUtils.isEmpty(initialCity.provinceId)
                        && (Character.isDigit(initialCity.provinceId.charAt(0)) || Character.isDigit(initialCity.cityId.charAt(0)))) {
                    String provinceId = Character.isDigit(initialCity.provinceId.charAt(0)) ? initialCity.provinceId : String.valueOf((Integer.valueOf(initialCity.cityId) / 10000) * 10000);
                    // If several provinces match, the last match wins; with no match, the wheel
                    // starts at position 0.
                    if (provinceId.equals(city.provinceId)) {
                        initialPos = i;
                    }
                }
            }catch (Exception e){

            }
        }
        provincePicker.setData(data);
        provincePicker.setSelectedItemPosition(initialPos);
        selectedCity.provinceName = provinceList.get(initialPos).provinceName;
        selectedCity.provinceId = provinceList.get(initialPos).provinceId;
        updateCities(initialPos);
    }


    /**
     * Converts the model's cities for one province into City objects, returning null when that
     * province has no city list.
     */
    public List<City> getCitiesOfProvince(int position) {
        List<City> cities = new ArrayList<>();
        List<CityModel.Cities> modelCities = cityModel.province.get(position).cities;
        if (modelCities == null) return null;
        for (int i = 0; i < modelCities.size(); i++) {
            City city = new City();
            city.cityName = modelCities.get(i).name;
            city.cityId = modelCities.get(i).id;
            cities.add(city);
        }
        return cities;
    }

    /**
     * Converts the model's provinces into City objects carrying only the province fields,
     * returning null when the model has no province list.
     */
    public List<City> getProvinces() {
        List<City> provinces = new ArrayList<>();
        List<CityModel.Province> modelProvinces = cityModel.province;
        if (modelProvinces == null) return null;
        for (int i = 0; i < modelProvinces.size(); i++) {
            City city = new City();
            city.provinceName = modelProvinces.get(i).name;
            city.provinceId = modelProvinces.get(i).id;
            provinces.add(city);
        }
        return provinces;
    }

    public void setOnCitySelectedListener(CitySelectedListener listener) {
        this.listener = listener;
    }

    public void setCityModel(CityModel cityModel) {
        this.cityModel = cityModel;
    }

    public void setInitialCity(City city) {
        this.initialCity = city;
    }

    @Override
    public void onClick(View v) {
        // BaseDialog's handling runs first. The listener is then called only for tvSure, and the
        // dialog closes for either button.
        super.onClick(v);
        if (v.getId() == R.id.tvSure && listener != null) {
            listener.onCitySelected(selectedCity);
        }
        dismiss();
    }

    public interface CitySelectedListener {
        void onCitySelected(City selectCity);

    }
}
