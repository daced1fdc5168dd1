/*
 * JSON model holding two string-to-string maps, one under the JSON key shared and one under
 * private. Both setters keep the given map reference and return this for chaining.
 */
package com.google.api.services.calendar.model;

import com.google.api.client.json.GenericJson;
import com.google.api.client.util.Key;

import java.util.Map;

/**
 * <p> Extended properties of the event. </p>
 */
public final class EventExtendedProperties extends GenericJson {

  

  @Key("shared")
  private Map<String, String> shared;

  /**
   * The Java field cannot be named private, a reserved word, so the Key annotation maps
   * calendarPrivate to the JSON key private.
   */
  @Key("private")
  private Map<String, String> calendarPrivate;

  public Map<String, String> getShared() {
    return shared;
  }

  public EventExtendedProperties setShared(Map<String, String> shared) {
    this.shared = shared;
    return this;
  }

  public Map<String, String> getCalendarPrivate() {
    return calendarPrivate;
  }

  public EventExtendedProperties setCalendarPrivate(Map<String, String> calendarPrivate) {
    this.calendarPrivate = calendarPrivate;
    return this;
  }

}
