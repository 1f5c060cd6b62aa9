package vng.com.gtsdk.core.model.aiHelp;

/**
 * The AIHelp operation screen: the tab it opens on, the conversation tab's title, and how that
 * conversation opens.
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
