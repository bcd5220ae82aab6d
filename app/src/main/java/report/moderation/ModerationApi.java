/*
 * Contract for the moderation backend: fetch a batch of items to review, and cast a vote on one
 * item.
 */
package report.moderation;

import app.feed.data.Item;
import app.core.error.ApiException;

import java.util.List;

public interface ModerationApi {

	enum VoteType {
		REPORT(-2),
		DOWNVOTE(-1),
		SKIP(0),
		UPVOTE(1);

		/**
		 * Integer sent to the server, from -2 for REPORT up to 1 for UPVOTE.
		 */
		public final int value;

		VoteType(int value) {
			this.value = value;
		}

	}

	List<Item> fetchItems(int quantity, int language) throws ApiException;

	void vote(long itemId, VoteType vote) throws ApiException;

}
