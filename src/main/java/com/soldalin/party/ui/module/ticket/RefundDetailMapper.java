package com.soldalin.party.ui.module.ticket;

import com.soldalin.party.model.TicketDetail;

import rx.functions.Func1;

/**
 * Rx map step that stores a loaded TicketDetail in the presenter and returns the same object.
 */
public final class RefundDetailMapper
  implements Func1 {
  public final RefundDetailPresent presenter;
  
  public RefundDetailMapper(RefundDetailPresent presenter) {  
    this.presenter = presenter;
  }

  
  // Hands the loaded detail to the presenter and passes it on unchanged.
  @Override
  public final Object call(Object p1) {  
    // The input must be a TicketDetail, or the cast throws ClassCastException.
    TicketDetail detail = (TicketDetail) p1;
    presenter.saveTicketDetail(detail);
    return detail;
  }
  
  
}
