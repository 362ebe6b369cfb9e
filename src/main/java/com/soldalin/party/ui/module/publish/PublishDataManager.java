/*
 * Holds the single in-progress party draft that the publish screens share. A lazily created
 * process-wide instance owns a PublishParty, the enroll-type list and the publish result. Setters
 * write fields of the draft and then post a title-bar or full view refresh event on the default
 * EventBus, so listening screens redraw. saveState and restoreState carry the draft across a
 * Bundle. onDestroy tears everything down and clears the singleton, but only after
 * setCanFinish(true); the next getInstance then starts a fresh draft with one default ticket.
 * Getters also derive display text such as address strings and the ticket price label.
 */
package com.soldalin.party.ui.module.publish;

import android.os.Bundle;
import android.text.TextUtils;

import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.geocoder.RegeocodeAddress;
import com.soldalin.party.R;
import com.soldalin.party.app.AppHolder;
import com.soldalin.party.model.EnrollTypeItem;
import com.soldalin.party.model.PublishParty;
import com.soldalin.party.model.PublishPartySuccess;
import com.soldalin.party.model.SignOther;
import com.soldalin.party.model.Sponsor;
import com.soldalin.party.model.TicketComponent;
import com.soldalin.party.model.UiComponent;
import com.soldalin.party.model.event.PublishTitleBarRefreshEvent;
import com.soldalin.party.model.event.PublishViewRefreshEvent;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.greenrobot.eventbus.EventBus;

public class PublishDataManager {

    /**
     * Volatile so that the double-checked locking in getInstance publishes a fully constructed
     * object to other threads.
     */
    private static volatile PublishDataManager instance;

    private PublishParty publishParty;
    private List<EnrollTypeItem> enrollTypes;
    /**
     * Gate for onDestroy: while false, onDestroy leaves the draft and the singleton untouched. The
     * flag is saved to and restored from the Bundle along with the draft.
     */
    private boolean canFinish = false;
    private PublishPartySuccess partySuccess;

    /**
     * A new draft starts with exactly one default ticket, named from publish_ticket.
     */
    private PublishDataManager() {
        publishParty = new PublishParty();
        initTicketComponents();
    }

    private void notifyTitleBarRefresh() {
        EventBus.getDefault().post(new PublishTitleBarRefreshEvent());
    }


    /**
     * Posts the title-bar event first, so a full refresh also covers everything a title-bar
     * refresh does.
     */
    private void notifyViewRefresh() {
        notifyTitleBarRefresh();
        EventBus.getDefault().post(new PublishViewRefreshEvent());
    }



    private void initTicketComponents() {
        publishParty.ticketComponents = new ArrayList<>();
        TicketComponent component = new TicketComponent();
        component.name = AppHolder.getString2(R.string.publish_ticket);
        publishParty.ticketComponents.add(component);
    }

    /**
     * The outer check avoids locking once the instance exists. The second check inside the lock
     * stops two racing threads from each creating a draft.
     */
    public static PublishDataManager getInstance() {
        if (instance == null) {
            synchronized (PublishDataManager.class) {
                if (instance == null) {
                    instance = new PublishDataManager();
                }
            }
        }
        return instance;
    }

    /**
     * clear() empties the list objects themselves, so any other code still holding those lists
     * sees them empty. Nulling instance makes the next getInstance build a new manager with a
     * fresh draft.
     */
    public void onDestroy() {
        if (!canFinish) {
            return;
        }
        if(publishParty != null) {

            if(publishParty.signKeys != null) {
                publishParty.signKeys.clear();
                publishParty.signKeys = null;
            }

            if(publishParty.ticketComponents != null) {
                publishParty.ticketComponents.clear();
                publishParty.ticketComponents = null;
            }

            if(publishParty.details != null) {
                publishParty.details.clear();
                publishParty.details = null;
            }
            publishParty = null;
        }

        if(partySuccess != null) {
            partySuccess.onDestroy();
            partySuccess = null;
        }

        instance = null;
    }

    /**
     * A null bundle changes nothing. Each missing key keeps the current value instead of nulling
     * it, while canFinish falls back to false.
     */
    public void restoreState(Bundle savedInstanceState) {
        if(savedInstanceState == null) {
            return;
        }
        canFinish = savedInstanceState.getBoolean("mCanFinish", false);
        Serializable ser = savedInstanceState.getSerializable("publishParty");
        Serializable typeSer = savedInstanceState.getSerializable("enrollTypeItems");
        Serializable partySuccessSer = savedInstanceState.getSerializable("publishPartySuccess");

        publishParty = ser != null ? (PublishParty) ser : publishParty;
        // The cast is unchecked; saveState writes this key from the ArrayList that holds the
        // enroll types.
        enrollTypes = typeSer != null ? (List<EnrollTypeItem>) typeSer : enrollTypes;
        partySuccess = partySuccessSer != null ? (PublishPartySuccess) partySuccessSer : partySuccess;

    }

    public void saveState(Bundle outState) {
        outState.putBoolean("mCanFinish", canFinish);
        // The list is cast to ArrayList so it can go through putSerializable. getEnrollTypes
        // creates it as an ArrayList.
        outState.putSerializable("enrollTypeItems", enrollTypes != null ? (ArrayList) enrollTypes : null);
        outState.putSerializable("publishPartySuccess", partySuccess);
        outState.putSerializable("publishParty", publishParty);
    }

    /**
     * Region and coordinates are copied only when both address and point are non-null. street is
     * always overwritten, even with null, and the draft is switched to offline before a full
     * refresh.
     */
    public void setLocation(RegeocodeAddress address, LatLonPoint point, String street) {
        if(address != null && point != null) {
            publishParty.province = address.getProvince();
            publishParty.city = address.getCity();
            publishParty.area = address.getDistrict();
            publishParty.lat = String.valueOf(point.getLatitude());
            publishParty.lng = String.valueOf(point.getLongitude());
        }
        publishParty.street = street;
        publishParty.setOnlineAddress(false);
        notifyViewRefresh();
    }

    public void setCanSign(boolean canSign) {
        publishParty.canSign = canSign ? 1 : 0;
        notifyTitleBarRefresh();
    }

    /**
     * Stores the caller's list itself and posts no refresh event.
     */
    public void setDetails(ArrayList<UiComponent> uiComponents) {
        publishParty.details = uiComponents;
    }

    /**
     * The tickets are copied into a new list, so later edits to the caller's list do not reach the
     * draft, whereas signKeys is stored as given. tickets must be non-null because addAll reads
     * it.
     */
    public void setSignConfig(int signType, List<String> signKeys, List<TicketComponent> tickets, SignOther other) {
        publishParty.signType = signType;
        publishParty.signKeys = signKeys;
        publishParty.ticketComponents = new ArrayList<>();
        publishParty.ticketComponents.addAll(tickets);
        publishParty.signOtherTemp = other;
        notifyViewRefresh();
    }

    public void setSignEndTime(long time) {
        publishParty.signEndTime = time;
        notifyTitleBarRefresh();
    }

    public void setCanFinish(boolean canFinish) {
        this.canFinish = canFinish;
    }

    public void setPostUrl(String url) {
        publishParty.postUrl = url;
        publishParty.posterNetUrl = url;
        notifyViewRefresh();
    }

    /**
     * Replaces the whole draft with the given object and normalises it. posterNetUrl mirrors
     * postUrl, signOtherModel is parsed into signOtherTemp and then cleared, and no refresh event
     * is posted.
     */
    public void setPublishParty(PublishParty publishParty, String srcPostUrl, boolean isCopy) {
        this.publishParty = publishParty;
        // the given id is only used when the party has none yet
        this.publishParty.id = this.publishParty.id != null ? this.publishParty.id : srcPostUrl;
        this.publishParty.isCopy = isCopy;
        this.publishParty.posterNetUrl = this.publishParty.postUrl;
        this.publishParty.signOtherTemp = PublishParty.parseSignOther(this.publishParty.signOtherModel, this.publishParty.signType);
        this.publishParty.signOtherModel = null;

        // Runs after the assignment, so a missing or empty ticket list on the new draft gets the
        // single default ticket.
        if (this.publishParty.ticketComponents == null || this.publishParty.ticketComponents.isEmpty()) {
            initTicketComponents();
        }

    }

    public void setPartySuccess(PublishPartySuccess partySuccess) {
        this.partySuccess = partySuccess;
    }

    /**
     * Sets each item's isSelect to whether its index is in selectIndex, clearing all others. For
     * example, {0, 2} on three items selects the first and third. Indexes past the end are
     * ignored, and enrollTypes must be non-null.
     */
    public void selectEnrollTypes(Set<Integer> selectIndex) {
        for (int index = 0; index < enrollTypes.size(); index++) {
            enrollTypes.get(index).isSelect = selectIndex.contains(index);
        }
    }

    public void setSponsor(Sponsor user) {
        publishParty.sponsor = user;
        notifyViewRefresh();
    }

    public void setStartOrEndTime(boolean isStart, long time) {
        if (isStart) {
            publishParty.startTime = time;
        } else {
            publishParty.endTime = time;
        }
        notifyTitleBarRefresh();
    }

    public void setTitle(String title) {
        publishParty.title = title;
        notifyTitleBarRefresh();
    }

    public long getEndTime() {
        return publishParty.endTime;
    }

    public String getLat() {
        return publishParty.lat;
    }

    public String getLng() {
        return publishParty.lng;
    }

    public boolean isEnrollTypesEmpty() {
        return enrollTypes == null || enrollTypes.isEmpty();
    }

    /**
     * Returns null rather than an empty set when there are no enroll types, so callers must tell
     * "no list" apart from "nothing selected".
     */
    public Set<Integer> getSelectedEnrollTypeIndexes() {
        if (isEnrollTypesEmpty()) {
            return null;
        }
        Set<Integer> selectIndex = new HashSet<>();
        for (int index = 0; index < enrollTypes.size(); index++) {
            if (enrollTypes.get(index).isSelect()) {
                selectIndex.add(index);
            }
        }
        return selectIndex;
    }

    /**
     * Has no empty check, so enrollTypes must already exist, for example through getEnrollTypes.
     */
    public List<String> getSelectedEnrollTypeNames() {
        List<String> select = new ArrayList<>();
        for (int index = 0; index < enrollTypes.size(); index++) {
            if (enrollTypes.get(index).isSelect()) {
                select.add(enrollTypes.get(index).name);
            }
        }
        return select;
    }

    public boolean isDetailsEmpty() {
        return publishParty.details == null || publishParty.details.isEmpty();
    }

    public String getAddress() {
        return getAddressText(false);
    }

    /**
     * When isLimitOnline is false, an online draft shows the publish_party_online text. Otherwise
     * the four address parts are concatenated, so province "A", a null city, area "C" and street
     * "D" give "ACD".
     */
    public String getAddressText(boolean isLimitOnline) {
        return (!isLimitOnline && publishParty.isOnline()) ? AppHolder.getString2(R.string.publish_party_online) :
                joinNonEmpty(publishParty.province, publishParty.city, publishParty.area, publishParty.street);
    }

    /**
     * Null or empty parts add nothing, and no separator is inserted, so callers add any spacing
     * themselves.
     */
    private String joinNonEmpty(String... args) {
        StringBuffer sb = new StringBuffer();
        for (String arg: args) {
            sb.append(TextUtils.isEmpty(arg) ? "" : arg);
        }
        return sb.toString();
    }

    /**
     * A null draft counts as not empty. Otherwise the draft is empty only when postUrl and title
     * are blank and both times are 0; address, tickets and other fields are not checked.
     */
    public boolean isDraftEmpty() {
        if (publishParty == null) {
            return false;
        }
        if (TextUtils.isEmpty(publishParty.postUrl)
                && TextUtils.isEmpty(publishParty.title)
                && publishParty.startTime == 0
                && publishParty.endTime == 0){
            return true;
        }

        return false;
    }


    /**
     * Walks the tickets once, keeping the lowest price (min = -1 means none seen yet), whether
     * every ticket is free, and whether any price differs from the running minimum. For example,
     * prices 30 then 20 give min 20 with isRange true, so the text is "¥20.0起". A null list gives
     * "免费" because isFree stays true.
     */
    public String getTicketPriceText() {
        float min = -1f;
        boolean isFree = true;
        boolean isRange = false;
        if(publishParty.ticketComponents != null) {
            for(TicketComponent component : publishParty.ticketComponents) {
                float price = component.isFree() ? 0 : component.price;
                // Side effect: every free ticket has its stored price overwritten with 0.
                component.price = component.isFree() ? 0 : component.price;
                isFree = isFree ? component.isFree() : isFree;
                // isRange turns true the first time a price differs from an existing min and then
                // stays true. A free ticket plus one at 30 gives min 0 and the text "¥0.0起".
                isRange = !isRange ? min == price || min == -1 ? false: true : isRange;
                min = price < min || min == -1 ? price : min;
            }
        }

        // The float is appended as-is, so a whole price such as 20f is shown as "20.0".
        return isFree ? "免费" : "¥" + min + (isRange ? "起" : "");
    }


    // 1 when the tickets have different prices, otherwise 0
    public int getTicketPriceMode() {
        float min = -1f;
        boolean isFree = true;
        boolean isRange = false;

        if(publishParty.ticketComponents != null) {
            for(TicketComponent component : publishParty.ticketComponents) {
                float price = component.isFree() ? 0 : component.price;
                // Like getTicketPriceText, this writes 0 into the price of each free ticket.
                component.price = component.isFree() ? 0 : component.price;
                isFree = isFree ? !component.isFree() ? false: true : isFree;
                // Same range rule as getTicketPriceText. Prices 10, 10, 15 keep isRange false
                // until the third ticket, so the mode is 1; 10, 10 gives 0.
                isRange = !isRange ? min == price || min == -1 ? false: true : isRange;
                min = price < min || min == -1 ? price : min;
            }
        }

        return isRange ? 1 : 0;
    }

    /**
     * Province and city each get a trailing space when present, and street is left out. Province
     * "X", city "Y", area "Z" give "X Y Z"; with no city the result is "X Z".
     */
    public String getFullAddress() {

        return joinNonEmpty(
                TextUtils.isEmpty(publishParty.province) ? "" : publishParty.province + " ",
                TextUtils.isEmpty(publishParty.city) ? "" : publishParty.city + " ",
                publishParty.area
        );
    }

    /**
     * Lazily stores an empty ArrayList, so callers get the stored list itself and can fill it in
     * place.
     */
    public List<EnrollTypeItem> getEnrollTypes() {
        enrollTypes = enrollTypes != null ? enrollTypes : new ArrayList<>();
        return enrollTypes;
    }

    public String getStreet() {
        return publishParty.street;
    }

    public List<TicketComponent> getTicketComponents() {
        return publishParty.ticketComponents;
    }

    public PublishParty getPublishParty() {
        return publishParty;
    }

    public Sponsor getSponsor() {
        return publishParty.sponsor;
    }

    public List<UiComponent> getDetails() {
        return publishParty.details;
    }

    public long getSignEndTime() {
        return publishParty.signEndTime;
    }

    public List<String> getSignKeys() {
        return publishParty.signKeys;
    }


    public SignOther getSignOther() {
        return publishParty.getSignOther();
    }

    public long getStartTime() {
        return publishParty.startTime;
    }

    public PublishPartySuccess getPartySuccess() {
        return partySuccess;
    }
}
