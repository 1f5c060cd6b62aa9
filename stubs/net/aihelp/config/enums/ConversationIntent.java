/* Stand-in for the AIHelp client (a support service that can't be had here): who answers a conversation. */
package net.aihelp.config.enums;

public enum ConversationIntent { HUMAN_SUPPORT, BOT_SUPPORT }
