/*
 * Lets the user pick a three-level location (province, city, area) on linked wheels and returns
 * the chosen City records. showDialog records the names to preselect and shows the dialog.
 * onCreate styles the window and loads the top-level list from CityModel; init then positions each
 * wheel by name, loading each lower level with queryCityByParentId on its parent's city id. Scroll
 * listeners keep the levels consistent: a new province reloads cities and areas and resets both to
 * their first entry, and a new city reloads areas. The sure button hands curProvince, curCity and
 * curArea, where the last two may be null, to the OnSelectCityValue listener.
 */
package cn.selraren.qm.view.widget.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;
import android.widget.Toast;

import cn.selraren.qm.R;
import cn.selraren.qm.db.Model.CityModel;
import cn.selraren.qm.framework.utils.ListUtils;
import cn.selraren.qm.framework.utils.LogUtils.LogInfo;
import cn.selraren.qm.framework.widget.spinnerwheel.AbstractWheel;
import cn.selraren.qm.framework.widget.spinnerwheel.OnWheelScrollListener;
import cn.selraren.qm.framework.widget.spinnerwheel.adapters.AbstractWheelTextAdapter;

import database.entity.City;

import java.util.List;

public class CitySelectorDialog extends AlertDialog implements View.OnClickListener {
	AbstractWheel province;
	AbstractWheel city;
	AbstractWheel area;

	/**
	 * Names to preselect, set by showDialog and updated as wheels stop scrolling; an empty string
	 * marks a level with no entries.
	 */
	private String currentSelectProvince;
	private String currentSelectCity;
	private String currentSelectArea;
	/**
	 * Each name array is built from its matching list in the same order, so a wheel index picks
	 * the corresponding City from that list.
	 */
	private String[] stringProvinceArray;
	private String[] stringCityArray;
	private String[] stringAreaArray;
	private List<City> citys;
	private List<City> areas;

	private Context context;
	private List<City> provinces;

	private City curProvince;
	private City curCity;
	private City curArea;

	private OnSelectCityValue instance;

	public CitySelectorDialog(Context context) {
		super(context, R.style.DialogAnimation);
		this.context = context;

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Window features must be requested before any content is set, so this comes before
		// setContentView.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);

		Window window = this.getWindow();
		WindowManager.LayoutParams wl = window.getAttributes();
		// Applies a light dim of 0.2 behind a full-width sheet anchored to the bottom.
		wl.dimAmount = 0.2f;
		wl.width = WindowManager.LayoutParams.MATCH_PARENT;
		getWindow().setAttributes(wl);
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
		window.setGravity(Gravity.BOTTOM);
		setContentView(R.layout.city_selector_dialog);

		provinces = CityModel.getInstance().loadAllByType(1);
		LogInfo.d("----------------------provinces: " + provinces.size());
		// With no provinces only a toast is shown: the wheels get no adapters and the buttons stay
		// unwired.
		if (ListUtils.isEmpty(provinces)) {
			Toast.makeText(context, "找不到城市信息", Toast.LENGTH_SHORT).show();
		} else {
			stringProvinceArray = queryProvincesName(provinces);

			TextView tv_cancel = findViewById(R.id.tv_city_selector_cancle);
			TextView tv_sure = findViewById(R.id.tv_city_selector_sure);
			tv_sure.setOnClickListener(this);
			tv_cancel.setOnClickListener(this);

			province = findViewById(R.id.city_selector_province);
			city = findViewById(R.id.city_selector_city);
			area = findViewById(R.id.city_selector_area);
			init();
		}
	}

	/**
	 * 初始化选择器
	 */
	private void init() {
		int provinceIndex = 0;
		int cityIndex = 0;
		int areaIndex = 0;
		if (!TextUtils.isEmpty(currentSelectProvince)) {

			// A name that is not found falls back to index 0, so a stale preselection opens on the
			// first province.
			provinceIndex = getIndex(stringProvinceArray, currentSelectProvince);
		}
		LogInfo.d("----------------------provinceIndex: " + provinceIndex);
		curProvince = provinces.get(provinceIndex);
		citys = CityModel.getInstance().queryCityByParentId(curProvince.getCity_id());
		stringCityArray = queryCityName(citys);
		if (!TextUtils.isEmpty(currentSelectCity)) {
			cityIndex = getIndex(stringCityArray, currentSelectCity);
		}
		// If the province has no cities, curCity keeps its prior value, which is null on first
		// creation, and areas is then null as well.
		if (!ListUtils.isEmpty(citys)) {
			curCity = citys.get(cityIndex);
		}
		areas = curCity == null ? null : CityModel.getInstance().queryCityByParentId(curCity.getCity_id());

		if (!ListUtils.isEmpty(areas)) {
			stringAreaArray = queryCityName(areas);
			// currentSelectArea may be null; equals never matches null, so the area wheel then
			// opens on index 0.
			areaIndex = getIndex(stringAreaArray, currentSelectArea);
			curArea = areas.get(areaIndex);
		}

		setAdapter(province, provinceIndex, stringProvinceArray);
		setAdapter(city, cityIndex, stringCityArray);
		setAdapter(area, areaIndex, stringAreaArray);

		province.addScrollingListener(new OnWheelScrollListener() {

			@Override
			public void onScrollingStarted(AbstractWheel wheel) {
			}

			@Override
			public void onScrollingFinished(AbstractWheel wheel) {

				currentSelectProvince = stringProvinceArray[wheel
						.getCurrentItem()];
				curProvince = provinces.get(wheel.getCurrentItem());

				citys = CityModel.getInstance().queryCityByParentId(curProvince.getCity_id());
				stringCityArray = queryCityName(citys);
				if (citys != null && citys.size() > 0) {
					curCity = citys.get(0);
				} else {
					curCity = null;
					currentSelectCity = "";
				}

				selectCurArea(curCity);
				// The city wheel is reset to its first entry to match curCity = citys.get(0)
				// chosen above.
				setAdapter(city, 0, stringCityArray);

			}
		});

		city.addScrollingListener(new OnWheelScrollListener() {

			@Override
			public void onScrollingStarted(AbstractWheel wheel) {
			}

			@Override
			public void onScrollingFinished(AbstractWheel wheel) {

				currentSelectCity = stringCityArray[wheel
						.getCurrentItem()];
				curCity = citys.get(wheel.getCurrentItem());
				selectCurArea(curCity);
			}
		});

		area.addScrollingListener(new OnWheelScrollListener() {

			@Override
			public void onScrollingStarted(AbstractWheel wheel) {
			}

			@Override
			public void onScrollingFinished(AbstractWheel wheel) {
				// An empty area wheel clears the area, so the sure button reports null for it.
				if (stringAreaArray == null || stringAreaArray.length <= 0) {
					curArea = null;
					currentSelectArea = "";
				} else {
					currentSelectArea = stringAreaArray[wheel
							.getCurrentItem()];
					curArea = areas.get(wheel.getCurrentItem());
				}
			}
		});
	}

	/**
	 * 设置区域值
	 * @param curCity
	 */
	private void selectCurArea(City curCity) {
		// A null curCity (a province without cities) has no areas. The area wheel is reset to index 0.
		areas = curCity == null ? null : CityModel.getInstance().queryCityByParentId(curCity.getCity_id());
		stringAreaArray = queryCityName(areas);

		if (areas != null && areas.size() > 0) {
			curArea = areas.get(0);
		} else {
			curArea = null;
			currentSelectArea = "";
		}

		setAdapter(area, 0, stringAreaArray);
	}

	/**
	 * The adapter is replaced even for a null array, which shows zero items; the position is set
	 * only when entries exist.
	 */
	private void setAdapter(AbstractWheel wheel, int setCurrentItem,
			String[] strArray) {

		MyAdapter adapter = new MyAdapter(context, strArray);
		wheel.setViewAdapter(adapter);

		if (strArray != null && strArray.length > 0) {
			wheel.setCurrentItem(setCurrentItem);
		}
	}

	/**
	 * Performs a linear search for the first equal name and returns 0 when none matches; for
	 * example, ["A","B"] with "C" gives 0. The array must be non-null.
	 */
	private int getIndex(String[] array, String value) {
		int index = 0;
		for (int i = 0; i < array.length; i++) {
			if (array[i].equals(value)) {
				index = i;
				break;
			}
		}
		return index;
	}

	/**
	 * 回调监听器
	 */
	public interface OnSelectCityValue {
		public void onSelectCityValue(City currentSelectProvince, City currentSelectCity,City currentSelectArea);
	}

	public void setOnSelectCityValue(OnSelectCityValue onSelectCityValue) {
		this.instance = onSelectCityValue;
	}

	/**
	 * Text adapter over a name array; a null array counts as zero items.
	 */
	class MyAdapter extends AbstractWheelTextAdapter {
		String[] arrString = null;

		protected MyAdapter(Context context, String[] array) {
			super(context, R.layout.item_wheelview, 0);
			this.arrString = array;
			setItemTextResource(R.id.tvShow);

		}

		@Override
		public int getItemsCount() {
			return arrString == null ? 0 : arrString.length;
		}

		@Override
		protected CharSequence getItemText(int index) {
			return arrString[index];
		}
	}

	/**
	 * The names must be stored before show(), since init reads them when onCreate runs.
	 */
	public void showDialog(String currentSelectProvince, String currentSelectCity,String currentSelectArea) {
		this.currentSelectCity = currentSelectCity;
		this.currentSelectProvince = currentSelectProvince;
		this.currentSelectArea = currentSelectArea;
		this.show();
	}

	@Override
	public void onClick(View v) {
		// Any tap closes the dialog first; only the sure button then reports the current
		// selection.
		dismiss();
		switch (v.getId()) {
		case R.id.tv_city_selector_cancle:
			this.dismiss();
			break;
		case R.id.tv_city_selector_sure:
			if (instance != null) {
				instance.onSelectCityValue(curProvince,curCity,curArea);
			}
			break;

		default:
			break;
		}
	}

	/**
	 * 名字集合
	 * @param citys
	 * @return
	 */
	public String[] queryCityName(List<City> citys) {
		// Returns null rather than an empty array for a null or empty list; setAdapter and the
		// area listener both accept null.
		if (ListUtils.isEmpty(citys)) {
			return null;
		}

		String[] array = new String[citys.size()];
		for (int i = 0; i < citys.size(); i++) {
			array[i] = citys.get(i).getCity_name();
		}
		return array;
	}

	/**
	 * Same conversion as queryCityName, applied to the top-level list.
	 */
	public String[] queryProvincesName(List<City> provinces) {
		if (ListUtils.isEmpty(provinces)) {
			return null;
		}

		String[] array = new String[provinces.size()];
		for (int i = 0; i < provinces.size(); i++) {
			array[i] = provinces.get(i).getCity_name();
		}
		return array;
	}
}
