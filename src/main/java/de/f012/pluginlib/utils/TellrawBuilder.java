/*
 * Builds the JSON array of chat components used with tellraw: one pending element receives click
 * and hover events, append commits it and starts a new one, and create commits the last one and
 * serializes the list with Gson. Events attach to the pending element unless an 'All' variant is
 * used, so call order decides which text a hover or click belongs to.
 */
package de.f012.pluginlib.utils;

import com.google.gson.Gson;

import java.util.ArrayList;

public class TellrawBuilder {

	private ArrayList<JsonElement> jsonElements = new ArrayList<>();
	private JsonElement lastElement;

	public TellrawBuilder(String text) {
		lastElement = new JsonElement(text);
	}

	public TellrawBuilder onClick(ClickEvent event) {
		this.lastElement.clickEvent(event);
		return this;
	}

	/**
	 * Applies to every element committed so far and to the pending one.
	 */
	public TellrawBuilder onClickAll(ClickEvent event) {
		for (JsonElement element : jsonElements) {
			element.clickEvent(event);
		}
		onClick(event);
		return this;
	}

	public TellrawBuilder onHover(HoverEvent event) {
		this.lastElement.hoverEvent(event);
		return this;
	}

	public TellrawBuilder onHoverAll(HoverEvent event) {
		for (JsonElement element : jsonElements) {
			element.hoverEvent(event);
		}
		onHover(event);
		return this;
	}

	public TellrawBuilder append(String text) {
		this.jsonElements.add(lastElement);
		this.lastElement = new JsonElement(text);
		return this;
	}

	/**
	 * Meant as the final call: the pending element is cleared, so a later onClick or onHover would
	 * throw a NullPointerException.
	 */
	public String create() {
		if (lastElement != null) {
			this.jsonElements.add(lastElement);
			lastElement = null;
		}
		Gson gson = new Gson();
		return gson.toJson(jsonElements);
	}

	private class JsonElement {

		/**
		 * Gson writes these private fields by name and, by default, leaves out null events.
		 */
		private String text;
		private ClickEvent clickEvent;
		private HoverEvent hoverEvent;

		public JsonElement(String text) {
			this.text = text;
		}

		public void clickEvent(ClickEvent event) {
			this.clickEvent = event;

		}

		public void hoverEvent(HoverEvent event) {
			this.hoverEvent = event;
		}

		public String getText() {
			return this.text;
		}

		public ClickEvent getClickEvent() {
			return this.clickEvent;
		}

		public HoverEvent getHoverEvent() {
			return this.hoverEvent;
		}
	}

	public static class ClickEvent {

		private ClickAction action;
		private String value;

		public ClickEvent(ClickAction action, String value) {
			this.action = action;
			this.value = value;
		}

		public ClickAction getClickAction() {
			return this.action;
		}

		public String getValue() {
			return this.value;
		}
	}

	public static class HoverEvent {

		private HoverAction action;
		private String value;

		public HoverEvent(HoverAction action, String value) {
			this.action = action;
			this.value = value;
		}

		public HoverAction getHoverAction() {
			return this.action;
		}

		public String getValue() {
			return this.value;
		}
	}

	/**
	 * Gson writes enum constants by name, so these identifiers appear verbatim in the JSON.
	 */
	public enum ClickAction {
		run_command, suggest_command, open_url;
	}

	public enum HoverAction {
		show_text, show_item, show_entity, show_achievement;
	}
}
