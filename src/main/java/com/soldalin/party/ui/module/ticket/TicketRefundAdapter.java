/*
 * Abstract base for RefundItem list adapters; its constructor passes null for both
 * MultiItemTypeAdapter arguments.
 */
package com.soldalin.party.ui.module.ticket;

import com.soldalin.party.model.RefundItem;
import com.soldalin.party.ui.listgroup.MultiItemTypeAdapter;

public abstract class TicketRefundAdapter extends MultiItemTypeAdapter<RefundItem> {


    protected TicketRefundAdapter() {
        super(null, null);
    }
}
