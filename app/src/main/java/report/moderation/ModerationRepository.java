/*
 * Serves as the FeedService for moderation by delegating to ModerationApi. Votes are translated
 * from one enum to the other, and fetches add the user's desired language and map the raw items to
 * models inside an ItemList.
 */
package report.moderation;

import app.feed.data.Item;
import app.feed.data.ItemMapper;
import app.item.task.ItemList;
import feed.vote.task.FeedService;
import app.settings2.ChatSettings;
import app.core.error.ApiException;

import java.util.List;

public class ModerationRepository implements FeedService {

	public final ChatSettings settings;

	public final ModerationApi api;

	public final ItemMapper mapper;

	public ModerationRepository(ChatSettings settings, ModerationApi api, ItemMapper mapper) {
		this.settings = settings;
		this.api = api;
		this.mapper = mapper;
	}

	@Override
	public void vote(long itemId, VoteAction vote) throws ApiException {
		ModerationApi.VoteType moderationVote;
		switch (vote) {
			case REPORT:
				moderationVote = ModerationApi.VoteType.REPORT;
				break;

			case DOWNVOTE:
				moderationVote = ModerationApi.VoteType.DOWNVOTE;
				break;

			case UPVOTE:
				moderationVote = ModerationApi.VoteType.UPVOTE;
				break;

			case SKIP:
			default:
				moderationVote = ModerationApi.VoteType.SKIP;
				break;
		}

		api.vote(itemId, moderationVote);
	}

	@Override
	public ItemList fetchItems(int count) throws ApiException {
		final List<Item> items = api.fetchItems(count, settings.getDesiredLanguage());
		return new ItemList(mapper.toModels(items));
	}

}
