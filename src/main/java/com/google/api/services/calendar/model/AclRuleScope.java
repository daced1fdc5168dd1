/*
 * Two-field JSON model, type and value, bound to JSON keys of the same names through the Key
 * annotation that GenericJson reads. Setters return this, so calls can be chained.
 */
package com.google.api.services.calendar.model;

import com.google.api.client.json.GenericJson;
import com.google.api.client.util.Key;

/** <p> The scope of the rule. </p> */
public final class AclRuleScope extends GenericJson {

  

  @Key("type")
  private String type;

  @Key("value")
  private String value;

  public String getType() {
    return type;
  }

  public AclRuleScope setType(String type) {
    this.type = type;
    return this;
  }

  public String getValue() {
    return value;
  }

  public AclRuleScope setValue(String value) {
    this.value = value;
    return this;
  }

}
