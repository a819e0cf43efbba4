/*
 * AutoInjector.all fills only the fields that the target's own class declares and whose declared
 * type is exactly Repository, SlingRepository, ResourceResolver or Session. An inherited field
 * stays null, and so do fields typed as a subtype or a supertype of these types.
 */
package com.quanoto.testing.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import javax.jcr.Repository;
import javax.jcr.Session;

import org.apache.jackrabbit.api.JackrabbitSession;
import org.apache.sling.api.resource.ResourceResolver;
import org.apache.sling.jcr.api.SlingRepository;
import org.junit.Test;

public class AutoInjectorTest {

  /**
   * Declares a Session field that Target inherits, to show that inherited fields are skipped.
   */
  static class Base {
    Session inherited;
  }

  static class Target extends Base {
    private Repository repository;
    private SlingRepository slingRepository;
    private ResourceResolver resourceResolver;
    private Session session;
    /**
     * A subtype of Session: left null because the type does not match exactly.
     */
    private JackrabbitSession subtype;
    /**
     * Object is a supertype of every injected type, and this field is still left null.
     */
    private Object supertype;
  }

  @Test
  public void fillsOnlyOwnFieldsOfExactlyTheTypes() throws Exception {
    Target target = new Target();
    AutoInjector.all(target);

    assertNotNull(target.repository);
    // Both repository fields receive the same repository, compared by equals.
    assertEquals(target.repository, target.slingRepository);
    assertNotNull(target.resourceResolver.getResource("/"));
    assertEquals("admin", target.session.getUserID());
    assertNull(target.inherited);
    assertNull(target.subtype);
    assertNull(target.supertype);
  }
}
