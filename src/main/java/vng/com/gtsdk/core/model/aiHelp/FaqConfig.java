/*
 * Immutable options: the AIHelp moment for offering a conversation, and the ConversationConfig
 * that conversation opens with.
 */
package vng.com.gtsdk.core.model.aiHelp;

import net.aihelp.config.enums.ShowConversationMoment;

/**
 * How AIHelp FAQs show, and when they offer a conversation.
 */
public class FaqConfig {
    public final ShowConversationMoment showConversationMoment;
    public final ConversationConfig conversationConfig;

    public FaqConfig(ShowConversationMoment showConversationMoment, ConversationConfig conversationConfig) {
        this.showConversationMoment = showConversationMoment;
        this.conversationConfig = conversationConfig;
    }
}
