/*
 * Drives the home screen title bar: a location label, a search entry, and an arrow that toggles a
 * drop-down menu of four account pages. bind must run first; it caches the failure text, wires the
 * views and shows the locating text. The menu popup is built on the first arrow touch and reused
 * after that. The popupShowing flag and the arrow's selected state are kept in step by the touch
 * handler and the popup's show and dismiss callbacks. Location clicks and menu dismissal are
 * reported to HomeListener when one is set.
 */
package com.soldalin.party.ui.titlebar;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import app.data.UserSession;

import com.soldalin.party.R;
import com.soldalin.party.model.City;
import com.soldalin.party.ui.dialog.CustomPopup;
import com.soldalin.party.ui.module.login.LoginActivity;
import com.soldalin.party.ui.module.manager.MyPublishActivity;
import com.soldalin.party.ui.module.mine.MyAttentionActivity;
import com.soldalin.party.ui.module.search.SearchActivity;
import com.soldalin.party.ui.module.ticket.MyTicketActivity;
import com.soldalin.party.ui.module.ticket.ScanTicketActivity;
import com.soldalin.party.utils.ActivityNavigator;
import com.soldalin.party.utils.DensityUtil;
import com.soldalin.party.utils.ParamsBuilder;

public class HomeTitleBar implements TitleBarDelegate {

    private HomeListener listener;
    private TextView locationView;

    public interface HomeListener {

        void onLocationClick();

        void onMenuDismissed();
    }

    private String locationFailText;
    private View arrowView;
    /**
     * Created once by showMenu and reused for every later opening, so its content view and menu
     * handlers are bound only once.
     */
    private CustomPopup popupDialog;

    public HomeTitleBar(HomeListener listener) {
        this.listener = listener;
    }

    private void dismissPopup() {
        // Does nothing when the menu has never been built.
        if (popupDialog != null) {
            popupDialog.dismissPopup();
        }
    }

    @Override
    public void bind(Activity activity, ViewGroup root, TitleBarConfig config) {
        // Cached here because showCity has no activity to read it from; calling showCity with a
        // null city before bind would pass null text.
        locationFailText = activity.getString(R.string.home_location_fail);

        locationView = (TextView) root.findViewById(R.id.tvLeft);
        arrowView = root.findViewById(R.id.ivRight);

        // A touch listener rather than a click listener, so the menu toggles on ACTION_DOWN. The
        // handler returns true for every event, so the arrow never gets a regular click.
        arrowView.setOnTouchListener((view, event) -> onArrowTouch(activity, view, event));

        root.findViewById(R.id.tvSearch).setOnClickListener(v -> {
            ActivityNavigator.startActivity(activity, SearchActivity.class);
            ParamsBuilder.createNamed("home_search_click").commit();
        });

        root.findViewById(R.id.tvLeft).setOnClickListener(this::onLocationClicked);

        showLocating();
    }

    boolean popupShowing;

    /**
     * popupShowing tracks the menu from touches and is reset whenever the menu is dismissed.
     */
    private boolean onArrowTouch(Activity activity, View v, MotionEvent event) {

        // Only ACTION_DOWN toggles: the first down opens the menu and the next one dismisses it.
        // Every event, including move and up, is consumed.
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            if (!popupShowing) {
                showMenu(activity);
                popupShowing = true;
                return true;
            } else if (popupDialog != null) {
                popupDialog.dismissPopup();
                popupShowing = false;
            }
        }
        return true;
    }

    private void onLocationClicked(View v) {
        if(listener != null){
            listener.onLocationClick();
        }
    }

    private void onTicketClick(View v) {
        // A logged-in user opens the ticket page and a home_mainMenu_click event is committed with
        // the item's label. Anyone else is sent to login and no event is logged. The popup closes
        // in both cases, and the three handlers below follow the same pattern with their own page
        // and label.
        if(UserSession.getInstance().isLoggedIn()){
            ActivityNavigator.startActivity(v.getContext(),MyTicketActivity.class);
            ParamsBuilder builder = ParamsBuilder.createNamed("home_mainMenu_click");
            builder.put("clickLocation","我的票券");
            builder.commit();
        }else{
            ActivityNavigator.startActivity(v.getContext(),LoginActivity.class);
        }
        dismissPopup();
    }

    private void onScanClick(View v){
        if(UserSession.getInstance().isLoggedIn()){
            ActivityNavigator.startActivity(v.getContext(), ScanTicketActivity.class);
            ParamsBuilder builder = ParamsBuilder.createNamed("home_mainMenu_click");
            builder.put("clickLocation","扫一扫");
            builder.commit();
        }else{
            ActivityNavigator.startActivity(v.getContext(),LoginActivity.class);
        }
        dismissPopup();
    }

    private void onPublishClick(View v) {
        if(UserSession.getInstance().isLoggedIn()){
            ActivityNavigator.startActivity(v.getContext(), MyPublishActivity.class);
            ParamsBuilder builder = ParamsBuilder.createNamed("home_mainMenu_click");
            builder.put("clickLocation","我的活动");
            builder.commit();
        }else{
            ActivityNavigator.startActivity(v.getContext(),LoginActivity.class);
        }
        dismissPopup();
    }

    private void onAttentionClick(View v) {
        if(UserSession.getInstance().isLoggedIn()){
            ActivityNavigator.startActivity(v.getContext(), MyAttentionActivity.class);
            ParamsBuilder builder = ParamsBuilder.createNamed("home_mainMenu_click");
            builder.put("clickLocation","我的关注");
            builder.commit();
        }else{
            ActivityNavigator.startActivity(v.getContext(),LoginActivity.class);
        }
        dismissPopup();
    }

    private void notifyMenuDismissed() {
        if(listener != null){
            listener.onMenuDismissed();
        }
    }

    private void selectArrow() {
        arrowView.setSelected(true);
    }

    private void deselectArrow() {
        arrowView.setSelected(false);
    }

    private void bindMenuItems(View root) {
        root.findViewById(R.id.rlHomeTicket).setOnClickListener((v) -> onTicketClick(v));
        root.findViewById(R.id.rlHomeInspectTicket).setOnClickListener((v) -> onScanClick(v));
        root.findViewById(R.id.rlHomePublish).setOnClickListener((v) -> onPublishClick(v));
        root.findViewById(R.id.rlHomeAttention).setOnClickListener((v) -> onAttentionClick(v));
    }

    private void showMenu(Context context) {
        if (popupDialog == null) {
            // Inflated without a parent; the builder takes it as the popup's content view.
            View root = LayoutInflater.from(context).inflate(R.layout.dialog_home_title_list, null);
            CustomPopup.CustomPopupBuilder builder = new CustomPopup.CustomPopupBuilder(context);
            builder.setContentView(root);
            builder.setOutsideTouchable(false);
            // The dismiss listener resets the arrow state and tells the listener the menu closed.
            builder.setOnShowListener(() -> selectArrow());
            builder.setOnDismissListener(() -> {
                deselectArrow();
                popupShowing = false;
                notifyMenuDismissed();
            });
            // The menu rows are bound on this same root after build, so a click on any row closes
            // this popup through dismissPopup.
            popupDialog = builder.build();
            bindMenuItems(root);
        }

        // If the popup is already showing, this call closes it instead, so showMenu toggles on its
        // own.
        if (!popupDialog.isShowing()) {
            // Anchored to the arrow with no horizontal offset and a vertical offset of -2 dp
            // passed through DensityUtil.dpToPx.
            popupDialog.showAsDropDownAt(arrowView, 0, DensityUtil.dpToPx(context, -2.0F));
        } else {
            popupDialog.dismissPopup();
        }
    }

    @Override
    public int getLayoutResId() {
        return R.layout.titlebar_home;
    }

    ///////////////////////////////////////
    // 控制位置显示
    public void showLocating() {
        locationView.setText(R.string.home_locating);
    }

    public void showCity(City city) {
        // A null city shows the cached failure text. A name longer than three characters is cut to
        // three plus an ellipsis, so ABCDE shows as ABC..., while a three-character name is shown
        // whole.
        String text = city == null ? locationFailText
                : city.cityName.length() > 3 ? city.cityName.substring(0, 3) + "..." : city.cityName;
        locationView.setText(text);
    }
}
