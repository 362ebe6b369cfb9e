/*
 * Backs the ticket picker list: each row shows a ticket's name, price, stock and purchase limit,
 * and its selectCount changes through minus and plus buttons or typing. All three paths clamp the
 * count to the same cap, the smaller of remaining stock and the per-user limit, with a negative
 * remainNum meaning no stock cap. Counts are written into the TicketComponent objects themselves,
 * getSelectedComponents reads them back, and setCommitEnabled tells the subclass whether any
 * ticket is selected.
 */
package com.soldalin.party.ui.module.detail;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.soldalin.party.R;
import com.soldalin.party.app.AppHolder;
import com.soldalin.party.model.TicketComponent;
import com.soldalin.party.ui.listgroup.CommonAdapter;
import com.soldalin.party.ui.listgroup.base.ViewHolder;
import com.soldalin.party.utils.ToastUtils;

import java.util.ArrayList;
import java.util.List;

import com.jakewharton.rxbinding.widget.TextViewTextChangeEvent;

public abstract class TicketAdapter extends CommonAdapter<TicketComponent>
{
    /**
     * With isNew the caller's objects change in place: selections clear to zero and remainNum
     * becomes totalNum, or -1 when totalNum is not positive.
     */
    public TicketAdapter(Context context, int resId, List<TicketComponent> datas, boolean isNew)
    {
        super(context, resId, datas);

        if(isNew){//重置计数
            for (TicketComponent ticket : datas) {
                ticket.selectCount = 0;
                ticket.remainNum = ticket.totalNum > 0 ? ticket.totalNum : -1;
            }
        }
    }

    @Override
    protected void convert(ViewHolder holder, TicketComponent component, int position)
    {
        int remainCount = component.remainNum;
        String remainCountStr;
        // Negative or 10000 and above shows select_remain_max, zero shows select_remain_null,
        // anything else is formatted into select_remain_count.
        if(remainCount < 0 || remainCount >= 10000) remainCountStr = context.getString(R.string.select_remain_max);
        else remainCountStr = (remainCount == 0) ? context.getString(R.string.select_remain_null):
                String.format(context.getString(R.string.select_remain_count), component.remainNum);
        holder.setVisible(R.id.llNum, component.remainNum != 0);
        holder.setVisible(R.id.tvSellOut, component.remainNum == 0);
        holder.setText(R.id.tvRemainCount, remainCountStr);
        holder.setText(R.id.tvDescribe, component.describe);
        holder.setText(R.id.tvLimitCount, component.isLimitNum() ? String.format(context.getString(R.string.select_limit_count), component.limitNum):"");
        holder.setText(R.id.tvName, component.name);
        holder.setEnabled(R.id.tvName, component.remainNum != 0);
        holder.setText(R.id.tvPrice, component.isFree() ? context.getString(R.string.select_ticket_price_free) : String.format(context.getString(R.string.money_hint), String.valueOf(component.price)));
        holder.setEnabled(R.id.tvPrice, component.remainNum != 0);
        // Rows are recycled, so the previous bind's subscription, kept in the view tag, is
        // cancelled before new text is set; otherwise it would write into another ticket.
        Object oldSubscription = ((View) holder.getView(R.id.etNum)).getTag(R.id.etNum);
        if (oldSubscription instanceof rx.Subscription) ((rx.Subscription) oldSubscription).unsubscribe();
        holder.setText(R.id.etNum, String.valueOf(component.selectCount));

        EditText etNum = (EditText) holder.getView(R.id.etNum);
        View ivDel = holder.getView(R.id.ivDel);
        View ivAdd = holder.getView(R.id.ivAdd);

        etNum.setText(String.valueOf(component.selectCount));
        ivDel.setEnabled(component.selectCount > 0);
        // Cap example: remainNum 5 and limitNum 3 give 3; remainNum -1 without a limit gives
        // Integer.MAX_VALUE.
        int _remainCount = component.isLimitNum() ? Math.min(component.remainNum <0 ?  Integer.MAX_VALUE : component.remainNum, component.limitNum)
                : ( component.remainNum <0 ?  Integer.MAX_VALUE : component.remainNum);
        ivAdd.setEnabled(component.selectCount < _remainCount);

        holder.setOnClickListener(R.id.ivDel, view -> decreaseCount(etNum, ivDel, ivAdd, component, view));
        holder.setOnClickListener(R.id.ivAdd, view -> increaseCount(etNum, ivDel, ivAdd, component, view));

        // Each bind subscribes a new text-change stream on the EditText; the previous one is
        // released above before the row is rebound.
        etNum.setTag(R.id.etNum, com.jakewharton.rxbinding.widget.RxTextView.textChangeEvents(etNum).subscribe(event -> {
            onTextChanged(etNum, component, ivDel, ivAdd, event);
        }, Throwable::printStackTrace));
    }

    /**
     * Also re-entered by the setText calls made here and in updateSelectCount, each time with
     * corrected text.
     */
    private void onTextChanged(EditText etNum, TicketComponent component, View ivDel, View ivAdd, TextViewTextChangeEvent event){

        CharSequence s = event.text();
        String sCount = s.toString().trim();

        // Text that Integer.valueOf cannot parse throws; RxJava routes that to the printStackTrace
        // handler and the subscription ends.
        int selectCount = TextUtils.isEmpty(sCount) ? 0 : Integer.valueOf(sCount);

        //0
        if(selectCount!=0 && sCount.startsWith("0")){
            // Example: "007" parses to 7 and is rewritten as "7".
            etNum.setText(String.valueOf(selectCount));
            etNum.setSelection(etNum.length());
        }

        //empty
        if(TextUtils.isEmpty(sCount)) {
            // Empty input is rewritten as "0".
            etNum.setText(String.valueOf(selectCount));
            etNum.setSelection(etNum.length());
        }

        int remainCount = component.isLimitNum() ? Math.min(component.remainNum <0 ?  Integer.MAX_VALUE : component.remainNum, component.limitNum)
                : ( component.remainNum <0 ?  Integer.MAX_VALUE : component.remainNum);

        //超过
        if (selectCount > remainCount){
            // The toast uses the per-user limit message when the limit is below stock, otherwise
            // the stock message, both formatted with the cap.
            etNum.setText(String.valueOf(remainCount));
            etNum.setSelection(etNum.length());
            String tipStr;
            if(component.isLimitNum() && component.remainNum > component.limitNum){
                tipStr = AppHolder.getString2(R.string.detail_ticket_limit);
            }else{
                tipStr = AppHolder.getString2(R.string.detail_ticket_total_limit);
            }
            ToastUtils.showToast(String.format(tipStr , remainCount));
        }
        selectCount = selectCount > remainCount ? remainCount : selectCount;
        //赋值
        component.selectCount = selectCount;

        ivDel.setEnabled(component.selectCount > 0);
        // Typing exactly 99999 disables plus even below the cap.
        ivAdd.setEnabled(component.selectCount < remainCount && !"99999".equals(sCount)); //无限的状况

        //设置样式
        if(component.selectCount <= 0){
            // A zero count rescans the list, so commit stays enabled while any other ticket is
            // selected.
            boolean hasEnable = false;

            for(TicketComponent ticket : getDatas() ){
                if(ticket.selectCount > 0) {
                    hasEnable = true;
                    break;
                }
            }
            setCommitEnabled(hasEnable);
        }else{
            setCommitEnabled(true);
        }
    }

    private void decreaseCount(EditText etNum, View ivDel, View ivAdd, TicketComponent component, View view){
        updateSelectCount(etNum, ivDel, ivAdd, component, false);
    }

    private void increaseCount(EditText etNum, View ivDel, View ivAdd, TicketComponent component, View view){
        updateSelectCount(etNum, ivDel, ivAdd, component, true);
    }

    /**
     * Steps the count by one within 0 to the cap, refreshes the buttons and field, and recomputes
     * the commit state as onTextChanged does; its setText re-enters onTextChanged with an in-range
     * value.
     */
    private void updateSelectCount(EditText etNum, View ivDel, View ivAdd, TicketComponent component, boolean increase)
    {
        //最大限额
        int maxCount = component.isLimitNum() ? Math.min(component.remainNum <0 ?  Integer.MAX_VALUE : component.remainNum, component.limitNum)
            : ( component.remainNum <0 ?  Integer.MAX_VALUE : component.remainNum);
        //超过跳出
        if(increase ? component.selectCount >= maxCount : component.selectCount <=0) return;

        component.selectCount += (increase ? 1 : -1);
        ivDel.setEnabled(component.selectCount > 0);
        ivAdd.setEnabled(component.selectCount < maxCount);
        etNum.setText(String.valueOf(component.selectCount));
        etNum.setSelection(etNum.length());

        if(component.selectCount <= 0){
            boolean hasEnable = false;

            for(TicketComponent ticket : getDatas() ){
                if(ticket.selectCount > 0) {
                    hasEnable = true;
                    break;
                }
            }
            setCommitEnabled(hasEnable);
        }else{
            setCommitEnabled(true);
        }
    }

    /**
     * Called after each count change with whether any ticket has selectCount above zero.
     */
    protected abstract void setCommitEnabled(boolean enabled);

    /**
     * Returns a new list of the same ticket objects with selectCount above zero, in list order;
     * toList emits one list, empty when none is selected, so first() always has a value.
     */
    public ArrayList<TicketComponent> getSelectedComponents(){

        return (ArrayList<TicketComponent> )rx.Observable.from(getDatas())
                .filter(component -> component.selectCount > 0)
                        .toList()
                        .map(list -> (ArrayList<TicketComponent>)list)
                        .toBlocking()
                        .first();
    }
}
