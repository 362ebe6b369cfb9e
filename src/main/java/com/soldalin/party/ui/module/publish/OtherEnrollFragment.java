/*
 * Edits the other sign-up method. A header holds the three type tabs, a free or charge toggle and
 * a content box with a 140-character counter. Below it is a list of contact entries, which the
 * footer adds through a bottom dialog. Rows live in the presenter's list, and the free flag is
 * written straight to the publish party in PublishDataManager. The host reads the result through
 * validateForm and getSignOther, and validateForm clears row focus first so text still in an open
 * box is saved into its entry.
 */
package com.soldalin.party.ui.module.publish;

import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.jakewharton.rxbinding.widget.RxTextView;
import com.trello.rxlifecycle.android.FragmentEvent;
import com.soldalin.party.R;
import com.soldalin.party.model.SignOther;
import com.soldalin.party.ui.dialog.BottomDialogBuilder;
import com.soldalin.party.ui.listgroup.CommonAdapter;
import com.soldalin.party.ui.listgroup.ListLayoutConfig;
import com.soldalin.party.ui.listgroup.wrapper.HeaderAndFooterWrapper;
import com.soldalin.party.ui.module.base.list.BaseListFragment;
import com.soldalin.party.utils.KeyboardUtils;
import com.soldalin.party.utils.Logger;
import com.soldalin.party.utils.RegexUtils;
import com.soldalin.party.utils.ToastUtils;

import java.util.List;

import nucleus.factory.RequiresPresenter;

@RequiresPresenter(OtherEnrollPresent.class)
public class OtherEnrollFragment extends BaseListFragment<SignOther.OtherInfo,OtherEnrollPresent>{


    /**
     * Tab views in the order online, none, other; a tab's index goes to the host's selectType.
     */
    private TextView[] tabViews = new TextView[3];
    private TextView freeView,chargeView,countView;
    private EditText contentEdit;



    private OtherEnrollAdapter adapter;

    @Override
    public int getLayoutId() {
        return R.layout.activity_base_list;
    }

    @Override
    protected void initViews(View view) {

    }

    @Override
    protected void initData() {

    }

    @Override
    protected void initState(Bundle savedInstanceState) {

    }

    @Override
    public RecyclerView.Adapter createAdapter(RecyclerView rv, List<SignOther.OtherInfo> list) {
        adapter = new OtherEnrollAdapter(getActivity(),R.layout.item_sign_other,list) {
            @Override
            public void onDeleteItem(int position) {
                // Removes one entry through the presenter, which owns the rows.
                Logger.debug("delete:onDeleteItem:" + position);
                getPresenter().removeItemsAt(false,position,1);
            }
        };
        HeaderAndFooterWrapper wrapper = new HeaderAndFooterWrapper(adapter);
        addHeaderAndFooter(wrapper,rv,adapter);
        return wrapper;
    }

    /**
     * Appends the new entry at the end, using the current item count as its index; nothing stops
     * the same key being added twice.
     */
    private void addInfo(String key,String label){
        SignOther.OtherInfo otherInfo = new SignOther.OtherInfo();
        otherInfo.key = key;
        otherInfo.label = label;

        getPresenter().insertItem(getPresenter().getItems().size(),otherInfo);
    }

    /**
     * Returns the value of the first entry with this key, or "" when the list is null or empty,
     * the key is null or no entry matches.
     */
    private String getInfoValue(String key){

        if (getPresenter().getItems() != null && !getPresenter().getItems().isEmpty() && key != null)
        {
            for (SignOther.OtherInfo info : getPresenter().getItems()){
                if (info.key.equals(key))
                    return info.value;
            }
        }
        return "";
    }

    private void addHeaderAndFooter(HeaderAndFooterWrapper wrapper,RecyclerView rv,CommonAdapter adapter){
        View header = LayoutInflater.from(getActivity()).inflate(R.layout.header_other_enroll,rv,false);
        View footer = LayoutInflater.from(getActivity()).inflate(R.layout.footer_other_enroll,rv,false);

        wrapper.addHeaderView(header);
        wrapper.addFootView(footer);

        //绑定tabView
        tabViews[0] = (TextView) header.findViewById(R.id.tvOnlineEnroll);
        tabViews[1] = (TextView) header.findViewById(R.id.tvNoEnroll);
        tabViews[2] = (TextView) header.findViewById(R.id.tvOtherEnroll);

        //默认为其他
        tabViews[2].setSelected(true);


        for (int i = 0;i < tabViews.length;i++){
            int index = i ;
            tabViews[i].setOnClickListener(v -> onTabClick(index,v));
        }

        freeView = (TextView) header.findViewById(R.id.tvFree);
        chargeView = (TextView) header.findViewById(R.id.tvCharge);
        contentEdit = (EditText) header.findViewById(R.id.etContent);
        countView = (TextView) header.findViewById(R.id.tvNum);


        freeView.setOnClickListener(this::onFreeClick);
        chargeView.setOnClickListener(this::onChargeClick);

        // skip(1) drops the current text that textChanges emits on subscribe, so the counter
        // changes only on edits; the subscription ends at DESTROY.
        RxTextView.textChanges(contentEdit)
                .skip(1)
                .compose(this.bindUntilEvent(FragmentEvent.DESTROY))
                .subscribe(chars -> updateCounter(chars));

        // Each footer click opens the contact dialog, whose six buttons each append one entry with
        // a fixed key.
        clicks(footer)
                .subscribe(v -> showContactDialog(v));


    }

    private void showContactDialog(Void v){
        BottomDialogBuilder builder = BottomDialogBuilder.create(getContext());
        builder.setTitleRes(R.string.publish_other_enroll_contact);
        builder.addButtonRes(R.string.publish_other_enroll_phone,this::addPhone);
        builder.addButtonRes(R.string.publish_other_enroll_wx,this::addWeixin);
        builder.addButtonRes(R.string.publish_other_enroll_qq,this::addQq);
        builder.addButtonRes(R.string.publish_other_enroll_qq_group,this::addQqGroup);
        builder.addButtonRes(R.string.publish_other_enroll_tel,this::addTel);
        builder.addButtonRes(R.string.publish_other_enroll_web,this::addWeb);

        builder.buildBottomContentDialog().show();
    }

    private void addPhone(View v){
        addInfo("phone",getString(R.string.publish_other_enroll_phone));
    }

    private void addWeixin(View v){
        addInfo("weixin",getString(R.string.publish_other_enroll_wx));
    }

    private void addQq(View v){
        addInfo("qq",getString(R.string.publish_other_enroll_qq));
    }

    private void addQqGroup(View v){
        addInfo("qqGroup",getString(R.string.publish_other_enroll_qq_group));
    }

    private void addTel(View v){
        addInfo("tel",getString(R.string.publish_other_enroll_tel));
    }

    private void addWeb(View v){
        addInfo("web",getString(R.string.publish_other_enroll_web));
    }



    private void updateCounter(CharSequence chars){
        // Shows the characters left out of 140 and turns red once the number is negative; for
        // example, 150 characters give -10.
        countView.setText(String.valueOf(140 - chars.length()));
        countView.setTextColor(getResources().getColor((140 - chars.length()) < 0?R.color.textFF5E5E:R.color.text46474D));
    }

    private void onTabClick(int index,View v){
        if (getActivity() != null){
            ((EnrollSetActivity)getActivity()).selectType(index);
        }
    }

    private void onFreeClick(View v){
        setFree(true);
    }

    private void onChargeClick(View v){
        setFree(false);
    }

    /**
     * Keeps the two toggles mutually exclusive and writes the choice to the publish party.
     */
    private void setFree(boolean isFree){
        chargeView.setSelected(!isFree);
        freeView.setSelected(isFree);

        PublishDataManager.getInstance().getPublishParty().setFree(isFree);
    }

    @Override
    public int getStubId(ListLayoutConfig listLayoutConfig) {
        // Refresh and load-more are both off, and the list is shown in flContent.
        listLayoutConfig.setRefreshAndLoadMore(false,false);
        return R.id.flContent;
    }

    public void clearAdapterFocus(){
        if (adapter != null) {
            adapter.clearEditFocus();
        }
    }

    /**
     * The content is trimmed, and all current entries are copied, including those with no value.
     */
    public SignOther getSignOther(){
        SignOther signOther = new SignOther();
        signOther.content = contentEdit.getText().toString().trim();
        signOther.infos.addAll(getPresenter().getItems());
        return signOther;
    }

    /**
     * Checks run in order and stop at the first failure with a toast: some content or a filled
     * entry, then content of at most 140 characters, then the first phone value against
     * RegexUtils.isMobile when it is not empty.
     */
    public boolean validateForm(){
        clearAdapterFocus();
        //非空验证
        if (!isInfoMissing()){
            ToastUtils.showToast(R.string.publish_other_enroll_content);
            return false;
        }else
        //长度验证
        if (!TextUtils.isEmpty(contentEdit.getText().toString().trim()) && contentEdit.getText().toString().trim().length() > 140){
            ToastUtils.showToast(R.string.publish_other_enroll_length);
            return false;
        }else
        //phone检测
        {
            String phoneStr = getInfoValue("phone");
            if (!TextUtils.isEmpty(phoneStr) && !RegexUtils.isMobile(phoneStr)){
                ToastUtils.showToast(R.string.tip_phone);
                return false;
            }
        }

        return true;
    }

    /**
     * True when the trimmed content is not empty, or when at least one entry has a non-empty
     * value, because && binds tighter than ||. For example, empty content and one phone entry with
     * no value give false.
     */
    private boolean isInfoMissing(){
        return !TextUtils.isEmpty(contentEdit.getText().toString().trim()) || !getPresenter().isListEmpty() && !hasNoInfoValues();
    }

    /**
     * True for an empty list or when every value is empty; one filled entry makes it false.
     */
    private boolean hasNoInfoValues(){
        if (getPresenter().isListEmpty())
            return true;
        for (SignOther.OtherInfo info : getPresenter().getItems()){
            if (!TextUtils.isEmpty(info.value))
                return false;
        }

        return true;
    }

    @Override
    public void onDestroy() {
        // Hides the keyboard before the base teardown.
        KeyboardUtils.hideKeyboard(getActivity());
        super.onDestroy();
    }

    /**
     * Restores the saved content and free flag, and setFree writes that same flag back; the header
     * views used here are assigned in addHeaderAndFooter.
     */
    @Override
    public void showRefreshing() {
        SignOther signOther = PublishDataManager.getInstance().getSignOther();
        if (signOther != null) {
            contentEdit.setText(signOther.content);
        }
        setFree(PublishDataManager.getInstance().getPublishParty().isFree());
    }
}
