/*
 * JSON model for a display name and email, each mapped by Key to the JSON key of the same name.
 * Setters return this, so both values can be set in one chained call such as
 * setEmail(a).setDisplayName(b).
 */
package com.google.api.services.calendar.model;

import com.google.api.client.json.GenericJson;
import com.google.api.client.util.Key;

/** <p> The organizer of the event. </p> */
public final class EventOrganizer extends GenericJson {

  

  @Key("displayName")
  private String displayName;

  @Key("email")
  private String email;

  public String getDisplayName() {
    return displayName;
  }

  public EventOrganizer setDisplayName(String displayName) {
    this.displayName = displayName;
    return this;
  }

  public String getEmail() {
    return email;
  }

  public EventOrganizer setEmail(String email) {
    this.email = email;
    return this;
  }

}
