/*
 * Callbacks CityPresenter drives: showCities receives a non-empty region list with its unit, and
 * showEmpty covers no data or any failure.
 */
package com.pelranor.o2o.ui.modules.activities.new_delivery_address.presenter;

import com.pelranor.o2o.dao.pojo.CitySelect;
import com.pelranor.o2o.framwork.base.ViewInitCallback;

import java.util.List;

public interface CityView extends ViewInitCallback{

    public void showEmpty();

    public void showCities(String unit, List<CitySelect> items);

}
