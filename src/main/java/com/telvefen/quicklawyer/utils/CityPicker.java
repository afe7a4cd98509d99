/*
 * Shows two NumberPickers side by side, provinces on the left and the chosen province's cities on
 * the right. Both are read once in the constructor from a JSON array of objects, each with a name
 * and a city array of named objects. Changing the province refills the city picker from its first
 * entry. Any change in either picker reports the current province and city names to the listener
 * set through setCity.
 */
package com.telvefen.quicklawyer.utils;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.NumberPicker;

import com.telvefen.quicklawyer.view.JsonFileReader;

import org.json.JSONArray;
import org.json.JSONException;

import java.util.ArrayList;
import java.util.List;

/**
 * 省市选择控件：左边选省，右边选市（数据来自 assets/province_data.json）
 */
public class CityPicker extends LinearLayout {

	public interface testCity {
		void cityAll(String sheng, String shi);
	}

	private final List<String> provinces = new ArrayList<String>();
	private final List<String[]> cities = new ArrayList<String[]>();
	private NumberPicker provincePicker, cityPicker;
	private testCity city;

	public CityPicker(Context context) {
		this(context, null);
	}

	public CityPicker(Context context, AttributeSet attrs) {
		super(context, attrs);
		readProvinces(JsonFileReader.getJson(context, "province_data.json"));
		provincePicker = new NumberPicker(context);
		cityPicker = new NumberPicker(context);
		addView(provincePicker, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
		addView(cityPicker, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
		// With no data, each picker shows one blank entry, so setMaxValue gets 0 rather than -1.
		show(provincePicker, provinces.isEmpty() ? new String[] { "" } : provinces.toArray(new String[0]));
		show(cityPicker, cities.isEmpty() ? new String[] { "" } : cities.get(0));
		provincePicker.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
			@Override
			public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
				// A province is added before its city array is read, so a JSON error can leave
				// provinces one longer than cities; this check leaves the city picker as it was
				// for that province.
				if (newVal < cities.size()) {
					show(cityPicker, cities.get(newVal));
				}
				changed();
			}
		});
		cityPicker.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
			@Override
			public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
				changed();
			}
		});
	}

	private void readProvinces(String json) {
		try {
			JSONArray array = new JSONArray(json);
			for (int i = 0; i < array.length(); i++) {
				provinces.add(array.getJSONObject(i).getString("name"));
				JSONArray cityArray = array.getJSONObject(i).getJSONArray("city");
				// There is always at least one slot, with a blank first name, so a province
				// without cities still shows one blank entry; when cities exist, the loop
				// overwrites slot 0.
				String[] names = new String[Math.max(cityArray.length(), 1)];
				names[0] = "";
				for (int j = 0; j < cityArray.length(); j++) {
					names[j] = cityArray.getJSONObject(j).getString("name");
				}
				cities.add(names);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	// 先清空显示值再改最大值，否则 NumberPicker 会因数组长度不够而报错
	private static void show(NumberPicker picker, String[] values) {
		picker.setDisplayedValues(null);
		picker.setMinValue(0);
		// Resetting to 0 selects the first city each time the province changes.
		picker.setValue(0);
		picker.setMaxValue(values.length - 1);
		picker.setDisplayedValues(values);
	}

	private void changed() {
		if (city != null) {
			city.cityAll(getCity_string(), cityPicker.getDisplayedValues()[cityPicker.getValue()]);
		}
	}

	public void setCity(testCity city) {
		this.city = city;
	}

	public String getCity_string() {
		return provinces.isEmpty() ? "" : provinces.get(provincePicker.getValue());
	}
}
