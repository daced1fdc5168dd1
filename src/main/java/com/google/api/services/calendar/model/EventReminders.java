/*
 * JSON model pairing a useDefault flag with a list of EventReminder overrides, bound to the keys
 * useDefault and overrides. Setters store the given references and return this for chaining.
 */
package com.google.api.services.calendar.model;

import com.google.api.client.json.GenericJson;
import com.google.api.client.util.Key;

import java.util.List;

/**
 * <p> Information about the event's reminders. </p>
 */
public final class EventReminders extends GenericJson {

  

  @Key("overrides")
  private List<EventReminder> overrides;

  /**
   * Boxed Boolean, so an unset flag is null; unboxing that null to boolean throws
   * NullPointerException.
   */
  @Key("useDefault")
  private Boolean useDefault;

  public List<EventReminder> getOverrides() {
    return overrides;
  }

  public EventReminders setOverrides(List<EventReminder> overrides) {
    this.overrides = overrides;
    return this;
  }

  public Boolean getUseDefault() {
    return useDefault;
  }

  public EventReminders setUseDefault(Boolean useDefault) {
    this.useDefault = useDefault;
    return this;
  }

}
