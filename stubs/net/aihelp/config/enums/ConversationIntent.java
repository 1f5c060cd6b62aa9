/* Stand-in for the AIHelp client (a customer-support service that can't be had here): whom the conversation opens with. */
package net.aihelp.config.enums;

public enum ConversationIntent {
    HUMAN_SUPPORT,
    BOT_SUPPORT
}
