package vng.com.gtsdk.core.model.aiHelp;

import net.aihelp.config.enums.ShowConversationMoment;

/**
 * An AIHelp FAQ screen: when it offers the conversation, and how that conversation opens.
 */
public class FaqConfig {
    public final ShowConversationMoment moment;
    public final ConversationConfig conversationConfig;

    public FaqConfig(ShowConversationMoment moment, ConversationConfig conversationConfig) {
        this.moment = moment;
        this.conversationConfig = conversationConfig;
    }
}
