/*
 * JSON model for a person with a display name and email, each mapped through Key to the JSON key
 * of the same name. Setters return the object itself, letting calls chain, as in new
 * EventCreator().setEmail(a).setDisplayName(b).
 */
package com.google.api.services.calendar.model;

import com.google.api.client.json.GenericJson;
import com.google.api.client.util.Key;

/**
 * <p> The creator of the event. </p>
 */
public final class EventCreator extends GenericJson {

  

  @Key("displayName")
  private String displayName;

  @Key("email")
  private String email;

  public String getDisplayName() {
    return displayName;
  }

  public EventCreator setDisplayName(String displayName) {
    this.displayName = displayName;
    return this;
  }

  public String getEmail() {
    return email;
  }

  public EventCreator setEmail(String email) {
    this.email = email;
    return this;
  }

}
