/*
 * Stateless mapping function shared through INSTANCE: it hands each Response to
 * PartyRepository.unwrapData and then emits that same Response object.
 */
package app.data;

import com.soldalin.party.model.Response;

import rx.functions.Func1;

public final class ResponseUnwrapFunc implements Func1 {
    public static final ResponseUnwrapFunc INSTANCE = new ResponseUnwrapFunc();

    private ResponseUnwrapFunc() { }

    @Override
    public final Object call(Object obj) {
        Response response = (Response) obj;
        PartyRepository.unwrapData(response);
        return response;
    }
}
