/*
 * Builds the bottom popups of the detail screen: a sign-up notice whose layout and content depend
 * on the SignType, and a static ticket picker that leads to SignActivity. The sign popup and its
 * attention label are kept in fields so setAttentionText can relabel the label while the popup is
 * open and dismissDialog can close it. In the special layout a hidden copy label appears on a long
 * press of the header, copies the header text when tapped, and hides on other taps; tapping an
 * info value opens a menu chosen by the row's key.
 */
package com.soldalin.party.ui.module.detail;

import android.content.Context;
import android.graphics.Paint;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.method.ScrollingMovementMethod;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.soldalin.party.R;
import com.soldalin.party.app.AppHolder;
import com.soldalin.party.model.SignOther;
import com.soldalin.party.model.TicketComponent;
import com.soldalin.party.model.constant.SignType;
import com.soldalin.party.ui.dialog.BottomDialogBuilder;
import com.soldalin.party.ui.dialog.CustomPopup;
import com.soldalin.party.ui.listgroup.CommonAdapter;
import com.soldalin.party.ui.listgroup.base.ViewHolder;
import com.soldalin.party.ui.listgroup.wrapper.HeaderAndFooterWrapper;
import com.soldalin.party.utils.ActivityNavigator;
import com.soldalin.party.utils.ParamsBuilder;
import com.soldalin.party.utils.SystemUtils;

import java.util.ArrayList;
import java.util.List;

public class DetailDialogHelper
{
    /**
     * Reset to null by dismissDialog, so a repeated dismissDialog call skips dismissPopup.
     */
    private CustomPopup dialog;
    /**
     * Kept so setAttentionText can relabel the button after the callback; nulled by dismissDialog
     * and by the popup's dismiss listener so a closed popup is not written to.
     */
    private TextView attentionView;

    private void onCloseClick(View view){
        dismissDialog();
    }

    /**
     * Does not touch the label itself; a new state reaches it only through setAttentionText.
     */
    private void onAttentionClick(ClickCallback clickCallback, TextView tvCopy, View view){
        if(clickCallback != null){
            clickCallback.onClick(); //回调
        }
        setVisible(tvCopy, false);
    }

    private void clearAttentionView(){
        attentionView = null;
    }

    private void onContentClick(TextView tvCopy, View view){
        setVisible(tvCopy, false);
    }

    private void onLayoutClick(TextView tvCopy, View view){

        setVisible(tvCopy, false);
    }

    /**
     * Copies the header's full text, which is signOther's content, then hides the label.
     */
    private void onCopyClick(TextView textView, TextView tvCopy, View view){
        SystemUtils.copyToClipboard(textView.getText().toString());
        setVisible(tvCopy, false);
    }

    /**
     * Returning true consumes the long press, so the header's click listener does not also run and
     * hide the label straight away.
     */
    private boolean onAttentionLongClick(TextView tvCopy, View view){

        setVisible(tvCopy, true);
        return true;
    }

    /**
     * The label reference is dropped even when no popup is stored, which turns setAttentionText
     * into a no-op.
     */
    public void dismissDialog(){
        if(dialog != null) {
            dialog.dismissPopup();
            dialog = null;
        }

        attentionView = null;
    }

    /**
     * No effect when no sign popup is open, since the label reference is null then.
     */
    public void setAttentionText(boolean isAttentioned){
        if (attentionView != null)
            attentionView.setText(isAttentioned ? R.string.detail_sign_attentioned : R.string.detail_sign_attention);
    }

    /**
     * dialog_sign_no is used for NO_SIGN and dialog_sign_other for every other type; SPECIAL fills
     * the info list, NO_SIGN fills fee, time and address, and other types get only the attention
     * and close wiring. tvCopy, tvAttention and ivClose are used for every type, so both layouts
     * need them. signOther is read only for SPECIAL, beginTime and endTime only for NO_SIGN.
     */
    public void showSignDialog(Context context, View parentView, SignType signType, SignOther signOther, boolean isAttentioned, boolean isFree, String beginTime, String endTime, boolean hideAddress, String address, ClickCallback clickCallback)
    {
        View contentView = LayoutInflater.from(context)
                .inflate(signType == SignType.NO_SIGN ? R.layout.dialog_sign_no : R.layout.dialog_sign_other, null);

        TextView tvCopy = (TextView)contentView.findViewById(R.id.tvCopy);

        if(signType == SignType.SPECIAL){//特定活动

            RelativeLayout rlContent = (RelativeLayout)contentView.findViewById(R.id.rlContent);
            RecyclerView rlView = (RecyclerView)contentView.findViewById(R.id.rlView);

            rlView.setLayoutManager(new LinearLayoutManager(context));
            rlView.setOverScrollMode(View.OVER_SCROLL_NEVER);

            // The content becomes a header row of the list, so it scrolls with the info rows; it
            // is not attached here because the wrapper adds it.
            TextView headerView = (TextView)LayoutInflater.from(context).inflate(R.layout.header_detail_join_dialog, rlView, false);
            headerView.setOnLongClickListener(view -> onAttentionLongClick(tvCopy, view));

            tvCopy.setOnClickListener(view -> onCopyClick(headerView, tvCopy, view));


            rlContent.setOnClickListener(view -> onLayoutClick(tvCopy, view));

            headerView.setOnClickListener(view -> onContentClick(tvCopy, view));
            headerView.setMovementMethod(ScrollingMovementMethod.getInstance());
            headerView.setText(signOther.getContent());

            // A null infos list becomes an empty one, leaving only the header.
            CommonAdapter<SignOther.OtherInfo> adapter = new CommonAdapter<SignOther.OtherInfo>(context, R.layout.item_signother_info, signOther.infos == null ? new ArrayList<>():signOther.infos) {

                private void onInfoClick(Context context, SignOther.OtherInfo info, View view){
                    handleInfoClick(context, info);
                }

                private void hideTextView(TextView tvCopy, View view){
                    setVisible(tvCopy, false);
                }
                @Override
                protected void convert(ViewHolder holder, SignOther.OtherInfo item, int position) {
                    holder.setText(R.id.tvName, item.label + ":");

                    TextView tvValue = (TextView) holder.getView(R.id.tvValue);
                    tvValue.setText(item.value);
                    // setFlags replaces every paint flag, so anti-aliasing is switched back on
                    // afterwards.
                    tvValue.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
                    tvValue.getPaint().setAntiAlias(true);
                    tvValue.setOnClickListener(view -> onInfoClick(context, item, view));

                    // Tapping the row outside its value hides the copy label, as taps on the
                    // header and background do.
                    holder.getConvertView().setOnClickListener(view -> hideTextView(tvCopy, view));//隐藏
                }
            };

            HeaderAndFooterWrapper footerAdapter = new HeaderAndFooterWrapper(adapter);
            footerAdapter.addHeaderView(headerView);
            rlView.setAdapter(footerAdapter);
        }else if(signType == SignType.NO_SIGN){

            tvCopy.setEnabled(false);

            TextView tvContent = (TextView)contentView.findViewById(R.id.tvContent);
            TextView tvCost = (TextView)contentView.findViewById(R.id.tvCost);
            TextView tvTime = (TextView)contentView.findViewById(R.id.tvTime);
            RelativeLayout rlAddress = (RelativeLayout)contentView.findViewById(R.id.rlAddress);
            TextView tvAddress = (TextView) contentView.findViewById(R.id.tvAddress);

            // The format's placeholder receives the no-sign text followed by a newline.
            tvContent.setText(String.format(AppHolder.getString2(R.string.detail_tip_contact), AppHolder.getString2(R.string.detail_sign_no) + "\n"));
            tvCost.setText(AppHolder.getString2(isFree ? R.string.publish_ticket_free : R.string.publish_ticket_charge));
            String sCenter = AppHolder.getString2(R.string.detail_time);
            // beginTime must not be null, since its length is read. Example: "10:00" + " - " +
            // "12:00" colours characters 5 to 8, exactly the separator, with text333333.
            String sFinal = beginTime + sCenter + endTime;
            SpannableStringBuilder span = new SpannableStringBuilder(sFinal);
            span.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.text333333)), beginTime.length(), beginTime.length() + sCenter.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

            tvTime.setText(span);
            // hideAddress overrides any address; a null or empty result hides the whole address
            // row.
            String _address = hideAddress ? null : address;
            rlAddress.setVisibility(TextUtils.isEmpty(_address) ? View.GONE : View.VISIBLE);
            tvAddress.setText(_address);
        }

        // Looked up after the branch because both layouts share this id.
        attentionView = (TextView)contentView.findViewById(R.id.tvAttention);
        attentionView.setText(isAttentioned ? R.string.detail_sign_attentioned : R.string.detail_sign_attention); //关注

        CustomPopup.CustomPopupBuilder builder = new CustomPopup.CustomPopupBuilder(context);
        builder.setContentViewWithSize(contentView, true, false);
        builder.setDimAmount(0.4f);
        builder.setAnimationStyle(R.style.BottomDialogAnimation);
        builder.setFocusable(true);
        builder.setOutsideTouchable(true);
        builder.setTouchable(true);
        // The dismiss listener clears only the label reference; the dialog field is reset solely
        // in dismissDialog.
        builder.setOnDismissListener(() -> clearAttentionView());

        dialog = builder.build();

        // The close button goes through dismissDialog so both fields are reset.
        contentView.findViewById(R.id.tvAttention).setOnClickListener(view -> onAttentionClick(clickCallback, tvCopy, view));
        contentView.findViewById(R.id.ivClose).setOnClickListener(view -> onCloseClick(view));

        dialog.showAtLocation(parentView, Gravity.BOTTOM, 0, 0);
    }

    /**
     * phone offers call, SMS, add contact and copy; tel the same without SMS; web open and copy;
     * any other key copy only. info.value is both the menu title and the argument of each action.
     * A null key throws in the string switch.
     */
    private void handleInfoClick(Context context, SignOther.OtherInfo info){
        switch (info.key){
            case "phone":
                BottomDialogBuilder phDialog = BottomDialogBuilder.create(context);
                phDialog.setTitle(info.value);
                phDialog.addButtonRes(R.string.detail_call, view -> ActivityNavigator.dialPhone(context, info.value));
                phDialog.addButtonRes(R.string.detail_send_msg, view -> ActivityNavigator.sendSms(context,  info.value));
                phDialog.addButtonRes(R.string.detail_add_people, view -> ActivityNavigator.addContact(context, info.value));
                phDialog.addButtonRes(R.string.detail_copy, view -> SystemUtils.copyToClipboard(info.value));
                phDialog.buildBottomContentDialog()
                        .show();

                break;
            case "tel":
                BottomDialogBuilder telDialog = BottomDialogBuilder.create(context);
                telDialog.setTitle(info.value);
                telDialog.addButtonRes(R.string.detail_call, view -> ActivityNavigator.dialPhone(context, info.value));
                telDialog.addButtonRes(R.string.detail_add_people, view -> ActivityNavigator.addContact(context, info.value));
                telDialog.addButtonRes(R.string.detail_copy, view -> SystemUtils.copyToClipboard(info.value));
                telDialog.buildBottomContentDialog()
                        .show();

                break;
            case"web":

                BottomDialogBuilder webDialog = BottomDialogBuilder.create(context);
                webDialog.setTitle(info.value);
                webDialog.addButtonRes(R.string.detail_open, view -> ActivityNavigator.openUrl(context, info.value));
                webDialog.addButtonRes(R.string.detail_copy, view -> SystemUtils.copyToClipboard(info.value));
                webDialog.buildBottomContentDialog()
                        .show();
                break;
            default:

                BottomDialogBuilder dialog = BottomDialogBuilder.create(context);
                dialog.setTitle(info.value);

                dialog.addButtonRes(R.string.detail_copy, view -> SystemUtils.copyToClipboard(info.value));
                dialog.buildBottomContentDialog()
                        .show();
                break;
        }
    }

    /**
     * Static, so this popup is never stored in the helper and dismissDialog cannot close it. A
     * null activityId makes TicketAdapter reset every ticket's counts before display. The dismiss
     * listener commits the activeDetails_ticketClose_click event.
     */
    public static void showTicketDialog(Context context, View parentView, List<TicketComponent> tickets, String activityId, String activityName){
        View contentView = LayoutInflater.from(context)
                .inflate(R.layout.dialog_ticket_select, null); //选择票夹
        CustomPopup.CustomPopupBuilder builder = new CustomPopup.CustomPopupBuilder(context);
        builder.setContentViewWithSize(contentView, true, false);
        builder.setDimAmount(0.4f);
        builder.setAnimationStyle(R.style.BottomDialogAnimation);
        builder.setFocusable(true);
        builder.setOutsideTouchable(true);
        builder.setTouchable(true);
        builder.setOnDismissListener(() -> ParamsBuilder.createNamed("activeDetails_ticketClose_click").commit());

        CustomPopup dialog = builder.build();
        dialog.showAtLocation(parentView, Gravity.BOTTOM, 0, 0);

        contentView.findViewById(R.id.ivClose).setOnClickListener(view -> {
            if(dialog != null){
                dialog.dismissPopup();
            }
        });

        View tvCommit = contentView.findViewById(R.id.tvCommit);
        RecyclerView rvList = (RecyclerView) contentView.findViewById(R.id.rvList);
        rvList.setLayoutManager(new LinearLayoutManager(context));

        // From here on tvCommit changes its enabled state only through setCommitEnabled as
        // selections change.
        TicketAdapter adapter = new TicketAdapter(context, R.layout.item_select_ticket, tickets, activityId == null) {
            @Override
            protected void setCommitEnabled(boolean enabled) {
                tvCommit.setEnabled(enabled);
            }
        };
        rvList.setAdapter(adapter);

        // Passes the tickets with selectCount above zero to SignActivity, closes the popup, then
        // logs activityId and the number of selected ticket types, e.g. "42-2".
        tvCommit.setOnClickListener(view -> {
            ActivityNavigator.startActivityWithBundle(context, SignActivity.class,
                    SignActivity.newIntent(activityId, activityName, adapter.getSelectedComponents()));
            if(dialog != null){
                dialog.dismissPopup();
            }

            ParamsBuilder paramsBuilder = ParamsBuilder.createNamed("activeDetails_next_click");
            paramsBuilder.put("ticketType", activityId + "-" + (adapter.getSelectedComponents() != null ? adapter.getSelectedComponents().size() : 0));
            paramsBuilder.commit();

        });
    }

    /**
     * Supplied to showSignDialog and run when the attention button is tapped.
     */
    @FunctionalInterface
    public interface ClickCallback{

        void onClick();//点击
    }

    /**
     * GONE, not INVISIBLE, so the hidden label takes no layout space.
     */
    private void setVisible(TextView tvCopy, boolean isVisible){
        tvCopy.setVisibility(isVisible ? View.VISIBLE : View.GONE);
    }
}
