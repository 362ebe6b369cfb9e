/*
 * Adapts SearchPresent.applyStepFromHot to an RxJava Func1, so a Response passing through it
 * updates the presenter's paging step.
 */
package com.soldalin.party.ui.module.search;

import com.soldalin.party.model.Response;

import rx.functions.Func1;

public final class HotSearchFunc implements Func1<Response, Response> {
  public HotSearchFunc(SearchPresent presenter) {
    this.presenter = presenter;
  }

  public final SearchPresent presenter;

  @Override public Response call(Response response) {
    return presenter.applyStepFromHot(response);
  }
}
