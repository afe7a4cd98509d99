// Stand-in for the Android-PickerView library (com.bigkoo.pickerview), which can't be had from the
// registries here: a small two-level chooser (a dialog with two NumberPickers and a "确定" button)
// holding only the members Fragment_Lawyer calls.
package com.bigkoo.pickerview;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.NumberPicker;

import com.bigkoo.pickerview.model.IPickerViewData;

import java.util.ArrayList;
import java.util.List;

public class OptionsPickerView {

	public interface OnOptionsSelectListener {
		void onOptionsSelect(int options1, int option2, int options3);
	}

	private final Context context;
	private ArrayList<?> options1Items = new ArrayList<Object>();
	private ArrayList<? extends List<?>> options2Items;
	private boolean linkage;
	private boolean cyclic1, cyclic2;
	private int select1, select2;
	private OnOptionsSelectListener listener;

	public OptionsPickerView(Context context) {
		this.context = context;
	}

	public void setPicker(ArrayList<?> options1Items, ArrayList<? extends List<?>> options2Items, boolean linkage) {
		this.options1Items = options1Items;
		this.options2Items = options2Items;
		this.linkage = linkage;
	}

	/**
	 * The third flag is ignored because this stub has only two wheels, unlike the library, which
	 * applies it to its third wheel.
	 */
	public void setCyclic(boolean cyclic1, boolean cyclic2, boolean cyclic3) {
		this.cyclic1 = cyclic1;
		this.cyclic2 = cyclic2;
	}

	public void setSelectOptions(int option1, int option2) {
		select1 = option1;
		select2 = option2;
	}

	public void setOnoptionsSelectListener(OnOptionsSelectListener listener) {
		this.listener = listener;
	}

	public void show() {
		final Dialog dialog = new Dialog(context);
		final NumberPicker first = new NumberPicker(context);
		final NumberPicker second = new NumberPicker(context);
		fill(first, options1Items, select1, cyclic1);
		fill(second, secondItems(first.getValue()), select2, cyclic2);
		first.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
			@Override
			public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
				if (linkage) {
					fill(second, secondItems(newVal), 0, cyclic2);
				}
			}
		});
		Button ok = new Button(context);
		ok.setText("确定");
		ok.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
				if (listener != null) {
					// The third index is always 0 here, whereas the library reports the selected
					// position of its third wheel.
					listener.onOptionsSelect(first.getValue(), second.getValue(), 0);
				}
			}
		});
		LinearLayout pickers = new LinearLayout(context);
		pickers.addView(first, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
		pickers.addView(second, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
		LinearLayout root = new LinearLayout(context);
		root.setOrientation(LinearLayout.VERTICAL);
		root.addView(pickers);
		root.addView(ok);
		dialog.setContentView(root);
		dialog.show();
	}

	private List<?> secondItems(int first) {
		if (options2Items == null || options2Items.isEmpty()) {
			return new ArrayList<Object>();
		}
		return options2Items.get(linkage && first < options2Items.size() ? first : 0);
	}

	private static void fill(NumberPicker picker, List<?> items, int selected, boolean cyclic) {
		String[] texts = new String[Math.max(items.size(), 1)];
		texts[0] = "";
		for (int i = 0; i < items.size(); i++) {
			Object item = items.get(i);
			texts[i] = item instanceof IPickerViewData ? ((IPickerViewData) item).getPickerViewText() : String.valueOf(item);
		}
		picker.setDisplayedValues(null);
		picker.setMinValue(0);
		picker.setMaxValue(texts.length - 1);
		picker.setDisplayedValues(texts);
		picker.setValue(Math.min(Math.max(selected, 0), texts.length - 1));
		picker.setWrapSelectorWheel(cyclic);
	}
}
