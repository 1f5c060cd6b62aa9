/* Stand-in for the AIHelp client (a customer-support service that can't be had here): when an FAQ screen offers the conversation. */
package net.aihelp.config.enums;

public enum ShowConversationMoment {
    AFTER_MARKING_UNHELPFUL,
    ONLY_IN_ANSWER_PAGE,
    ALWAYS,
    NEVER
}
