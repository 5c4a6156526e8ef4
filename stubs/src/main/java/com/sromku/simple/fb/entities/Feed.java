// Stand-in for sromku simple-fb (com.sromku:simple-fb), which no served repository has; only the
// members the app names. A feed post, built with its Builder.
package com.sromku.simple.fb.entities;

public class Feed {
    private String message, name, caption, description;

    public static class Builder {
        private final Feed feed = new Feed();

        public Builder setMessage(String message) {
            feed.message = message;
            return this;
        }

        public Builder setName(String name) {
            feed.name = name;
            return this;
        }

        public Builder setCaption(String caption) {
            feed.caption = caption;
            return this;
        }

        public Builder setDescription(String description) {
            feed.description = description;
            return this;
        }

        public Feed build() {
            return feed;
        }
    }
}
