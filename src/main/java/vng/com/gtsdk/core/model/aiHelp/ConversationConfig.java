/*
 * All fields are final, so one instance can be shared; FaqConfig and OperationConfig each embed
 * one to set how a conversation they open starts.
 */
package vng.com.gtsdk.core.model.aiHelp;

import net.aihelp.config.enums.ConversationIntent;

/**
 * How an AIHelp conversation opens.
 */
public class ConversationConfig {
    public final ConversationIntent intent;
    public final boolean showHumanSupport;
    public final String welcomeMessage;
    public final String storyNode;

    public ConversationConfig(ConversationIntent intent, boolean showHumanSupport, String welcomeMessage, String storyNode) {
        this.intent = intent;
        this.showHumanSupport = showHumanSupport;
        this.welcomeMessage = welcomeMessage;
        this.storyNode = storyNode;
    }
}
