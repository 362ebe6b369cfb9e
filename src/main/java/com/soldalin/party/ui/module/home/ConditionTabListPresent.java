/*
 * Loads the filter condition lists for a tab list screen, marks a default entry in each list and
 * keeps them for later selection changes. loadConditions fetches the lists through the loader, and
 * applyDefaultSelection prepares them, stores them in typeList and calls the view back with the
 * tab index it was given. selectCondition then edits that shared typeList, and onDestroy releases
 * it.
 */
package com.soldalin.party.ui.module.home;

import com.soldalin.party.R;
import com.soldalin.party.app.AppHolder;
import com.soldalin.party.model.SimpleModel;
import com.soldalin.party.model.TypeList;
import com.soldalin.party.ui.module.base.list.BaseListPresent;
import com.soldalin.party.ui.module.base.list.BaseListView;
import com.soldalin.party.utils.Logger;
import com.soldalin.party.utils.ToastUtils;

public abstract class ConditionTabListPresent<D, V extends BaseListView & ConditionCallback> extends BaseListPresent<D, V>
{
    public TypeList typeList;


    public void loadConditions(int position)
    {
        // deliverFirst hands only the first emitted result to the view once a view is attached; on
        // error, loading is hidden, the failure is logged and its message is shown as a toast.
        add(loader.getTypeList().compose(deliverFirst()).subscribe(
                deliveryHandler(
                        (view, typeList) -> applyDefaultSelection(position, view, typeList),
                        (view, throwable) -> {
                            view.hideLoading();
                            Logger.logException(throwable);
                            ToastUtils.showToast(throwable.msg);
                        }
                )
        ));
    }

    private void applyDefaultSelection(int position, V view, TypeList typeList)
    {
        //设置默认值
        if (typeList.cateList != null && !typeList.cateList.isEmpty()) //制定默认值
        {
            typeList.cateList.get(0).isSelect = true;
        }
        if (typeList.rangeList != null && !typeList.rangeList.isEmpty())
        {
            typeList.rangeList.get(0).isSelect = true;
        }

        if (typeList.dateList != null && !typeList.dateList.isEmpty())
        {
            typeList.dateList.get(0).isSelect = true;

            //自定义日期
            SimpleModel special = new SimpleModel();
            special.name = AppHolder.getString2(R.string.home_date_custom);
            special.isSpecial = true;
            // The custom-date entry is added after the first date is selected, so it sits at the
            // end and stays unselected; it is added only when at least one date arrived.
            typeList.dateList.add(special);
        }
        if (typeList.priceList != null && !typeList.priceList.isEmpty())
        {
            typeList.priceList.get(0).isSelect = true;
        }

        // Assigned before the callback so that the view, finding typeList set, opens the panel
        // instead of asking for another load.
        this.typeList = typeList;
        view.hideLoading();

        view.onConditionTypeChanged(position);
    }

    public void selectCondition(int selectedId, int selectPos)
    {
        if (typeList == null)
        {
            return;
        }
        typeList.setSelect(selectedId, selectPos);
    }

    @Override
    protected void onDestroy()
    {
        if (typeList != null)
        {
            typeList.onDestroy();
        }
        typeList = null;
        super.onDestroy();
    }
}
