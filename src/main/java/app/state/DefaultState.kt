/*
 * A BaseState typed on ConversationEvent that adds no members.
 */
package app.state

import app.base.BaseState
import conversation.events.ConversationEvent

class DefaultState : BaseState<ConversationEvent>()
