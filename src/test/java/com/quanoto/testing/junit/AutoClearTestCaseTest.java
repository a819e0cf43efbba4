/*
 * Two tests import the same XML page under /content, and each first asserts that /content is
 * absent. They can both pass only if nothing from one test is left in the repository when the next
 * one starts, which they expect from the AutoClearTestCase base class. The resolver is injected
 * before each test and closed after it.
 */
package com.quanoto.testing.junit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.quanoto.testing.sling.jcr.util.XmlImporter;
import com.quanoto.testing.util.AutoInjector;

import java.io.ByteArrayInputStream;

import org.apache.sling.api.resource.ResourceResolver;
import org.apache.sling.api.resource.ValueMap;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;

/**
 * The README's example: each test imports the same page and finds the repository empty first.
 */
public class AutoClearTestCaseTest extends AutoClearTestCase {

  /**
   * Filled by AutoInjector before each test and closed in close(), so every test works with its
   * own resolver.
   */
  private ResourceResolver resourceResolver;

  @Before
  public void inject() {
    AutoInjector.resourceResolver(this);
  }

  @After
  public void close() {
    resourceResolver.close();
  }

  private void importPage(String title) throws Exception {
    // Precondition: if /content is left over from the other test, the test fails here, before the
    // import runs.
    assertNull(resourceResolver.getResource("/content"));
    String xml = "<page title=\"" + title + "\"/>";
    // The null third argument means no import type is given.
    XmlImporter.load("/content", new ByteArrayInputStream(xml.getBytes("UTF-8")), null);
    // Read back through the resolver, so the imported node must be visible to it right after load
    // returns.
    ValueMap page = resourceResolver.getResource("/content/page").adaptTo(ValueMap.class);
    assertEquals(title, page.get("title", String.class));
  }

  @Test
  public void importsHome() throws Exception {
    importPage("Home");
  }

  @Test
  public void importsAbout() throws Exception {
    importPage("About");
  }
}
