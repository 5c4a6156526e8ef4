// Stand-in for Google Analytics v4's HitBuilders (see Tracker): builds a hit as a map of parameters.
package com.google.android.gms.analytics;

import java.util.HashMap;
import java.util.Map;

public class HitBuilders {
    public static class ScreenViewBuilder {
        public Map<String, String> build() {
            Map<String, String> hit = new HashMap<>();
            // Plain key here, whereas the library's builders key the hit type as "&t".
            hit.put("type", "screenview");
            return hit;
        }
    }

    public static class ExceptionBuilder {
        private String description;

        public ExceptionBuilder setDescription(String description) {
            this.description = description;
            return this;
        }

        public Map<String, String> build() {
            Map<String, String> hit = new HashMap<>();
            hit.put("type", "exception");
            hit.put("description", description);
            return hit;
        }
    }
}
