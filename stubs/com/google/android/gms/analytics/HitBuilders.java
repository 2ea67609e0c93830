/*
 * Stand-in for Google Analytics' hit builders (see GoogleAnalytics): each builds the hit's fields.
 */
package com.google.android.gms.analytics;

import java.util.HashMap;
import java.util.Map;

public class HitBuilders {

	protected static class HitBuilder<T extends HitBuilder> {
		private final Map<String, String> fields = new HashMap<String, String>();

		protected HitBuilder(String hitType) {
			// Plain field names here, while the real builders store Measurement Protocol keys such
			// as &t, &ec and &ea.
			fields.put("hitType", hitType);
		}

		@SuppressWarnings("unchecked")
		protected T set(String name, String value) {
			fields.put(name, value);
			return (T) this;
		}

		public Map<String, String> build() {
			return new HashMap<String, String>(fields);
		}
	}

	public static class AppViewBuilder extends HitBuilder<AppViewBuilder> {
		public AppViewBuilder() {
			super("screenview");
		}
	}

	public static class EventBuilder extends HitBuilder<EventBuilder> {
		public EventBuilder() {
			super("event");
		}

		public EventBuilder setCategory(String category) {
			return set("category", category);
		}

		public EventBuilder setAction(String action) {
			return set("action", action);
		}

		public EventBuilder setLabel(String label) {
			return set("label", label);
		}

		public EventBuilder setValue(long value) {
			return set("value", Long.toString(value));
		}
	}

	public static class SocialBuilder extends HitBuilder<SocialBuilder> {
		public SocialBuilder() {
			super("social");
		}

		public SocialBuilder setNetwork(String network) {
			return set("network", network);
		}

		public SocialBuilder setAction(String action) {
			return set("action", action);
		}

		public SocialBuilder setTarget(String target) {
			return set("target", target);
		}
	}
}
