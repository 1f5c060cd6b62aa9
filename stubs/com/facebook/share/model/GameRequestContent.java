/* Stand-in for the Facebook SDK's GameRequestContent (social service): a game request's message and how many friends get it. */
package com.facebook.share.model;

/**
 * Carries only a message and maxRecipients, unlike Facebook's class, which also has recipients,
 * title, data and filters.
 */
public final class GameRequestContent {
    private final String message;
    private final int maxRecipients;

    private GameRequestContent(String message, int maxRecipients) {
        this.message = message;
        this.maxRecipients = maxRecipients;
    }

    public String getMessage() {
        return message;
    }

    public int getMaxRecipients() {
        return maxRecipients;
    }

    public static final class Builder {
        private String message;
        private int maxRecipients;

        public Builder setMessage(String message) {
            this.message = message;
            return this;
        }

        public Builder setMaxRecipients(int maxRecipients) {
            this.maxRecipients = maxRecipients;
            return this;
        }

        public GameRequestContent build() {
            return new GameRequestContent(message, maxRecipients);
        }
    }
}
