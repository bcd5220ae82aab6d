/*
 * Turns API errors into display text by copying only their numeric code into a fresh
 * DefaultResponse and letting ErrorMessageResolver pick the message. Two errors with the same code
 * therefore get the same text.
 */
package app.di;

import android.content.Context;

import app.core.error.ApiException;
import app.core.error.ErrorWithCode;
import app.error.message.ErrorMessageResolver;

import net.rentarex.DefaultResponse;

public class ErrorMessageProvider implements app.core.error.ErrorMessageProvider {

    public final Context context;
    /**
     * One resolver per provider, shared by both methods.
     */
    public final ErrorMessageResolver converter = new ErrorMessageResolver();

    public ErrorMessageProvider(Context context) {
        this.context = context;
    }

    @Override
    public String describeError(ApiException error) {
        int errorCode = error.errorCode;
        DefaultResponse response = new DefaultResponse();
        response.statusCode = errorCode;

        return converter.resolveErrorMessage(context, response);
    }

    @Override
    public String describeResponse(ErrorWithCode response) {
        int errorCode = response.getErrorCode();
        DefaultResponse defaultResponse = new DefaultResponse();
        defaultResponse.statusCode = errorCode;

        return converter.resolveErrorMessage(context, defaultResponse);
    }
}
