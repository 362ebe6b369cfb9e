/*
 * Wraps SearchPresent.applyStepFromSearch as an RxJava Func1, so mapping a Response stream through
 * it updates the presenter's step from each page.
 */
package com.soldalin.party.ui.module.search;

import com.soldalin.party.model.Response;

import rx.functions.Func1;

public final class SearchResultFunc implements Func1<Response, Response> {
  public SearchResultFunc(SearchPresent presenter) {
    this.presenter = presenter;
  }

  public final SearchPresent presenter;

  @Override public Response call(Response response) {
    return presenter.applyStepFromSearch(response);
  }
}
