/*
 * JSON model for a gadget's settings: display, height, width, icon link, link, preferences map,
 * title and type, each bound by Key to the JSON key of the same name. Height and width are boxed
 * Integer, so an unset value stays null instead of defaulting to zero. Each setter stores its
 * argument and returns this, so a gadget can be built in one chained expression.
 */
package com.google.api.services.calendar.model;

import com.google.api.client.json.GenericJson;
import com.google.api.client.util.Key;

import java.util.Map;

/**
 * <p> A gadget that extends this event. </p>
 */
public final class EventGadget extends GenericJson {

  

  @Key("display")
  private String display;

  @Key("height")
  private Integer height;

  @Key("iconLink")
  private String iconLink;

  @Key("link")
  private String link;

  @Key("preferences")
  private Map<String, String> preferences;

  @Key("title")
  private String title;

  @Key("type")
  private String type;

  @Key("width")
  private Integer width;

  public Map<String, String> getPreferences() {
    return preferences;
  }

  /**
   * Keeps the caller's map itself; later edits to that map change this gadget's preferences.
   */
  public EventGadget setPreferences(Map<String, String> preferences) {
    this.preferences = preferences;
    return this;
  }

  public String getTitle() {
    return title;
  }

  public EventGadget setTitle(String title) {
    this.title = title;
    return this;
  }

  public Integer getHeight() {
    return height;
  }

  public EventGadget setHeight(Integer height) {
    this.height = height;
    return this;
  }

  public Integer getWidth() {
    return width;
  }

  public EventGadget setWidth(Integer width) {
    this.width = width;
    return this;
  }

  public String getLink() {
    return link;
  }

  public EventGadget setLink(String link) {
    this.link = link;
    return this;
  }

  public String getType() {
    return type;
  }

  public EventGadget setType(String type) {
    this.type = type;
    return this;
  }

  public String getDisplay() {
    return display;
  }

  public EventGadget setDisplay(String display) {
    this.display = display;
    return this;
  }

  public String getIconLink() {
    return iconLink;
  }

  public EventGadget setIconLink(String iconLink) {
    this.iconLink = iconLink;
    return this;
  }

}
