/*
 * Stand-in for the AIHelp client (a customer-support service that can't be had here). It shows no screen: it keeps
 * what it is told, the player it was given and the support screen last asked for with that screen's settings.
 */
package net.aihelp;

import net.aihelp.config.enums.ConversationIntent;
import net.aihelp.config.enums.ShowConversationMoment;

import org.json.JSONObject;

import java.util.LinkedHashMap;
import java.util.Map;

public final class AIHelp {

    /** How a conversation opens. */
    public static final class Conversation {
        final ConversationIntent intent;
        final boolean showHumanSupport;
        final String welcomeMessage;
        final String storyNode;

        public Conversation(ConversationIntent intent, boolean showHumanSupport, String welcomeMessage, String storyNode) {
            this.intent = intent;
            this.showHumanSupport = showHumanSupport;
            this.welcomeMessage = welcomeMessage;
            this.storyNode = storyNode;
        }
    }

    /** The player: userId, userName, serverId, userTags, customData. */
    public static final Map<String, Object> user = new LinkedHashMap<>();
    /** The screen last asked for: conversation, allFAQSections, faqSection, singleFAQ or operation. */
    public static String screen;
    /** Its settings: the conversation's (intent, showHumanSupport, welcomeMessage, storyNode) and the screen's own. */
    public static final Map<String, Object> settings = new LinkedHashMap<>();

    public static void updateUserInfo(String userId, String userName, String serverId, String userTags, JSONObject customData) {
        user.clear();
        keep(user, "userId", userId, "userName", userName, "serverId", serverId, "userTags", userTags, "customData", customData);
    }

    public static void showConversation(Conversation conversation) {
        show("conversation", conversation);
    }

    public static void showAllFAQSections(ShowConversationMoment moment, Conversation conversation) {
        show("allFAQSections", conversation, "moment", moment);
    }

    public static void showFAQSection(String sectionId, ShowConversationMoment moment, Conversation conversation) {
        show("faqSection", conversation, "sectionId", sectionId, "moment", moment);
    }

    public static void showSingleFAQ(String faqId, ShowConversationMoment moment, Conversation conversation) {
        show("singleFAQ", conversation, "faqId", faqId, "moment", moment);
    }

    public static void showOperation(int selectIndex, String conversationTitle, Conversation conversation) {
        show("operation", conversation, "selectIndex", selectIndex, "conversationTitle", conversationTitle);
    }

    private static void show(String name, Conversation conversation, Object... values) {
        screen = name;
        settings.clear();
        keep(settings, values);
        keep(settings, "intent", conversation.intent, "showHumanSupport", conversation.showHumanSupport,
                "welcomeMessage", conversation.welcomeMessage, "storyNode", conversation.storyNode);
    }

    private static void keep(Map<String, Object> into, Object... pairs) {
        for (int i = 0; i < pairs.length; i += 2) into.put((String) pairs[i], pairs[i + 1]);
    }
}
