// Stand-in for the Android-PickerView library (com.bigkoo.pickerview), which can't be had from the
// registries here: only the interface the app's ProvinceBean implements.
package com.bigkoo.pickerview.model;

public interface IPickerViewData {
	String getPickerViewText();
}
