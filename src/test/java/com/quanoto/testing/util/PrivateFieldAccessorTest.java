/*
 * PrivateFieldAccessor reads and writes private fields by name. A field declared as CharSequence
 * is found when a String is asked for or written. An Integer throws NoSuchFieldException for both
 * get and set, and a failed set leaves the field's value unchanged.
 */
package com.quanoto.testing.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import org.junit.Test;

public class PrivateFieldAccessorTest {

  static class Holder {
    /**
     * Declared as CharSequence rather than String, so the tests show how the requested type is
     * matched against the declared one.
     */
    private CharSequence text = "old";
  }

  @Test
  public void readsAndWritesAPrivateField() throws Exception {
    Holder holder = new Holder();
    PrivateFieldAccessor.setValue(holder, "text", "new");
    assertEquals("new", PrivateFieldAccessor.getValue(holder, "text", String.class));
  }

  @Test
  public void aFieldOfAnotherTypeIsNotFound() throws Exception {
    Holder holder = new Holder();
    try {
      PrivateFieldAccessor.getValue(holder, "text", Integer.class);
      fail();
    } catch (NoSuchFieldException expected) {
    }
    try {
      PrivateFieldAccessor.setValue(holder, "text", 1);
      fail();
    } catch (NoSuchFieldException expected) {
    }
    // The failed setValue above did not change the field.
    assertEquals("old", holder.text);
  }
}
