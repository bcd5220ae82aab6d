/*
 * Sorts incoming push payloads: it claims only those whose type parameter parses to 2, and for
 * those starts the chat event source for the named room when the payload's recipient is the
 * signed-in user. Returning true tells the caller the payload was consumed, even when it is then
 * dropped.
 */
package app.chat.factory;

import app.account.AccountService;
import app.auth.model.LoginResult2;
import app.auth.session.PrefsSession;
import app.cache.tasks.ChatEventSource;
import app.push.domain.EventHandler;
import net.prilenor.Payload;

import java.util.Objects;

public class MessageHandler extends EventHandler {

   public final ChatEventSource roomManager;
   public final AccountService sessionManager;

   public MessageHandler(ChatEventSource roomManager, AccountService sessionManager) {
      this.roomManager = roomManager;
      this.sessionManager = sessionManager;
   }

   @Override
   public boolean handle(Payload payload) {
      Objects.requireNonNull(payload);
      int type = 0;
      // A missing or non-numeric type throws inside the try and leaves 0, so the payload is passed
      // on (false) instead of failing.
      try { type = Integer.parseInt(payload.params.get("type")); } catch (Exception ignored) {}

      if (type != 2) {
         return false;
      }

      long recipientId = 0;
      try {
         recipientId = Long.parseLong(payload.params.get("recipient_id"));
      } catch (Exception ignored) { }

      LoginResult2 session = sessionManager.getSession();
      // With no session, or with a recipient_id that is absent or unparsable (left at 0) and so
      // differs from the user id, the payload is claimed but dropped.
      if (session == null || ((PrefsSession) session).userId != recipientId) {
         return true; // event is for someone else
      }

      long roomId = 0;
      try {
         roomId = Long.parseLong(payload.params.get("room_id"));
      } catch (Exception ignored) { }

      if (roomId == 0) {
         return true;
      }

      String senderName = payload.params.get("room_name");
      roomManager.startService(roomId, senderName);
      return true;
   }
}
