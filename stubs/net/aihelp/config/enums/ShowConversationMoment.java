/* Stand-in for the AIHelp client (a support service that can't be had here): when FAQs offer a conversation. */
package net.aihelp.config.enums;

public enum ShowConversationMoment { AFTER_MARKING_UNHELPFUL, ONLY_IN_ANSWER_PAGE, ALWAYS, NEVER }
