/*
 * Immutable options; selectIndex is a tab position, and the embedded ConversationConfig sets how
 * the conversation opened from that page starts.
 */
package vng.com.gtsdk.core.model.aiHelp;

/**
 * How the AIHelp operation page shows: the tab selected first and the conversation tab.
 */
public class OperationConfig {
    public final int selectIndex;
    public final String conversationTitle;
    public final ConversationConfig conversationConfig;

    public OperationConfig(int selectIndex, String conversationTitle, ConversationConfig conversationConfig) {
        this.selectIndex = selectIndex;
        this.conversationTitle = conversationTitle;
        this.conversationConfig = conversationConfig;
    }
}
