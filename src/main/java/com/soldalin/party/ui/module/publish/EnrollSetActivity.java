/*
 * Lets the user choose among three sign-up modes, each shown by one fragment through a
 * FragmentSwitcher: index 0 is online tickets, 1 is no sign-up and 2 is another form. selectedType
 * follows the shown tab and starts from the sign type already stored in PublishDataManager. When
 * the title bar's right button is pressed, the chosen mode is checked. The mode, enroll type
 * names, online tickets and other-form data are then written back to PublishDataManager and the
 * screen closes.
 */
package com.soldalin.party.ui.module.publish;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;

import com.soldalin.party.R;
import com.soldalin.party.model.TicketComponent;
import com.soldalin.party.ui.dialog.RemindDialogBuilder;
import com.soldalin.party.ui.module.base.BaseActivity;
import com.soldalin.party.ui.titlebar.SubPublishTitleBar;
import com.soldalin.party.ui.titlebar.TitleBarConfig;
import com.soldalin.party.utils.FragmentSwitcher;
import com.soldalin.party.utils.ToastUtils;

/**
 * Function:报名 活动报名设置 入口
 */
public class EnrollSetActivity extends BaseActivity {
    private FragmentSwitcher fragmentSwitcher;//3个tab之间的切换
    /**
     * -1 means no mode has been chosen yet; it also lets the first selectType call switch even to
     * index 0.
     */
    private int selectedType = -1;
    private OnlineEnrollFragment onlineFragment;
    private OtherEnrollFragment otherFragment;
    @Override
    protected void initViews(Bundle savedInstanceState) {
        fragmentSwitcher = new FragmentSwitcher(getSupportFragmentManager());
        fragmentSwitcher.setOnTabSelectedListener(index->onTabSelected(index));
        fragmentSwitcher.init(R.id.flContent, savedInstanceState, 3, index -> {
            if (index==0){
               return new OnlineEnrollFragment();
            }else if (index==1){
                return new NoEnrollFragment();
            }else{
                return new OtherEnrollFragment();
            }
        });
        // Both fragments are kept because onSubmit reads their data whatever mode is chosen.
        onlineFragment = (OnlineEnrollFragment) fragmentSwitcher.getFragment(0);
        otherFragment = (OtherEnrollFragment) fragmentSwitcher.getFragment(2);
        // With no stored sign type, selectType is not called and selectedType stays -1.
        if (PublishDataManager.getInstance().getPublishParty().getSignType()!=null) {
            selectType(PublishDataManager.getInstance().getPublishParty().signType);
        }
    }

    private void onTabSelected(int index){
        selectType(index);
    }
    @Override
    protected void initData(Bundle savedInstanceState, View fragRoot) {

    }

    @Override
    protected void initListeners() {

    }

    @Override
    protected View createContentView(LayoutInflater inflater) {
        return inflater.inflate(R.layout.activity_enroll_set, null);
    }

    @Override
    protected void onTitleBarCreated(TitleBarConfig config) {
        config.setLayout(SubPublishTitleBar.create());
        config.setCenterTextRes(R.string.title_publish_enroll);
        config.setRightTextRes(R.string.publish_sure);
        config.setRightClickListener(v -> onSubmit(v));
    }

    private void onSubmit(View v){
        // While selectedType is still -1 no case matches, and the config is saved without any
        // checks.
        switch (selectedType){
            case 0://网上报名
                // Focus is cleared before the tickets are read, because ticket fields are written
                // to their items only when an edit loses focus.
                onlineFragment.clearAdapterFocus();
                for (TicketComponent item : onlineFragment.getTickets()){
                    if (!item.isFree() && item.price==0){
                        ToastUtils.showToast(R.string.tip_ticket_charge_money);
                        return;
                    }
                    // A charged ticket must cost from 0.01 to 100000. For example, 0.005 is
                    // refused here, while 0 was already caught by the check above.
                    if (!item.isFree() && (item.price>100000F || item.price<0.01F)){
                        ToastUtils.showToast(R.string.tip_ticket_money);
                        return;
                    }
                }
                if (onlineFragment.getTickets().isEmpty()){
                    RemindDialogBuilder builder = RemindDialogBuilder.create(this);
                    builder.setMessageRes(R.string.dialog_add_ticket);
                    builder.setSureRes(R.string.dialog_know);
                    builder.buildSingleDialog().show();
                    return;
                }
                break;
            case 1://无需报名
                break;
            case 2:
                if (!otherFragment.validateForm()) return;
                break;
        }
        PublishDataManager.getInstance().setSignConfig(selectedType,
                PublishDataManager.getInstance().getSelectedEnrollTypeNames(),
                onlineFragment.getTickets(),otherFragment.getSignOther());
        finish();
    }
    public void selectType(int index){
        // Choosing the mode already shown returns early without switching again.
        if (selectedType ==index){
            return;
        }
        selectedType = index;
        fragmentSwitcher.switchTo(index);
    }

    @Override
    protected void onDestroy() {
        // The null check skips the release when initViews never created the switcher, and clearing
        // the field keeps the release to a single call.
        if (fragmentSwitcher != null) {
            fragmentSwitcher.release();
            fragmentSwitcher = null;
        }
        super.onDestroy();
    }
}
