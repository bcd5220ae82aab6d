/*
 * Abstraction over where an emoticon set comes from; load may throw CodedApiException.
 */
package app.emoticon.store;

import app.core.error.CodedApiException;

public interface EmoticonSource {
     EmoticonSet load() throws CodedApiException;
}
